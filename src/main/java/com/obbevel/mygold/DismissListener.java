package com.obbevel.mygold;

import com.bytedance.sdk.commonsdk.biz.proguard.events.j;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.yf.a_2;

/**
 * Posts a new j when the dialog is dismissed; the stored activity is not used here.
 */
public class  DismissListener implements a_2 {
    public final BaseActivity activity;
    public DismissListener(BaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        EventBus.getDefault().post(new j());
    }
}
