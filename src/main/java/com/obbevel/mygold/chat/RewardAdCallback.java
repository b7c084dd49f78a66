/*
 * Reacts to a reward ad started from the sign-in dialog. When the ad completes or fails to show,
 * it clears the fragment's ad-shown flag. If the ad cannot be shown, the sign-in request is made
 * directly with the stored message and response.
 */
package com.obbevel.mygold.chat;

import android.widget.Toast;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.obbevel.mygold.ad.RewardAd;

public class RewardAdCallback extends RewardAd.AdListener {
    public final SignInButtonListener button;
    public final Toast toast;

    public RewardAdCallback(SignInButtonListener button, Toast toast) {
        super();
        this.button = button;
        this.toast = toast;
    }

    @Override
    public void onComplete(boolean success) {
        // The loading toast is no longer needed once the ad has finished, whatever the outcome.
        toast.cancel();

        // Both outcomes show a toast on the fragment's activity, and then the ad-shown flag is
        // reset.
        if(!success) {
            ToastUtils.showToast(button.binder.callback.fragment.getActivity(), "广告还没有准备好，请稍后再试");
        } else {
            ToastUtils.showToast(button.binder.callback.fragment.getActivity(), "广告播放完才能打开红包哦");
        }

        ChatRoomFragment.setAdShown(button.binder.callback.fragment, false);
    }

    @Override
    public void onShowError(String s) {
        // Without an ad on screen, the sign-in request goes ahead using the same message and
        // server response.
        ChatRoomFragment.callRequestSignIn(
                button.binder.callback.fragment,
                button.binder.callback.message,
                button.binder.res
        );

        ChatRoomFragment.setAdShown(button.binder.callback.fragment, false);
    }

    @Override
    public void onShown() {
        toast.cancel();
        // The loading toast is canceled as soon as the ad appears, and the fragment's
        // isInputVisible flag is set.
        button.binder.callback.fragment.isInputVisible = true;
    }
}
