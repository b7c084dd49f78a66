/*
 * Handles the main button of the sign-in dialog: it first dismisses the dialog, then acts on the
 * action field of the loaded sign info. "showAd" sets the ad scene and shows a reward ad for the
 * "sign" slot with a loading toast, handing both to SignAdCallback. Any other non-empty action is
 * posted as a GotoPageMessage with param0 and param1, and an empty or null action only closes the
 * dialog.
 */
package com.obbevel.mygold;

import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DebouncedClickListener;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.message.GotoPageMessage;

public class SignButtonClickListener extends DebouncedClickListener {
    public final SignV3DialogBinder binder;
    public final DialogBuilder dialog;

    public SignButtonClickListener(SignV3DialogBinder signV3DialogBinder, DialogBuilder dialog) {
        this.binder = signV3DialogBinder;
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View view) {
        dialog.dismiss();
        if ("showAd".equals(binder.info.action)) {
            ActivityUtils.setAdScene(ImmutableMap.of("roomType", "sign", "msgId", "sign"));
            Toast toast = RewardAdManager.makeLoadingToast(binder.callback.activity);
            RewardAdManager.showRewardAd(binder.callback.activity, "sign", new SignAdCallback(this, toast));
        } else if (!Strings.isNullOrEmpty(binder.info.action)) {
            EventBus.getDefault().post(new GotoPageMessage(binder.info.action, binder.info.param0, binder.info.param1));
        }
    }
}
