/*
 * Dismiss listener for the lottery grid dialog: when that dialog closes it posts LoginEventJ on
 * the default EventBus, and it keeps the activity it was built for.
 */
package com.obbevel.mygold;

import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginEventJ;
import org.greenrobot.eventbus.EventBus;

public class  DismissListener implements com.bytedance.sdk.commonsdk.biz.proguard.yf.DismissListener {
    public final BaseActivity activity;
    public DismissListener(BaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        EventBus.getDefault().post(new LoginEventJ());
    }
}
