/*
 * Handles reward-ad events for a drama unlock, reaching the home view and request through the
 * owning UnlockDialogListener. A show error resubmits the request marked as ad-completed after
 * 1000 ms. A completion that was not skipped resubmits it at once, and a skipped one only shows a
 * toast. Load errors are passed on to the home view's listener.
 */
package com.obbevel.mygold;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.mygold.ad.RewardAd;

public class AdRewardCallback extends RewardAd.AdListener {
    public final UnlockDialogListener listener;
    public final BasePopupView popup;

    public AdRewardCallback(UnlockDialogListener listener, BasePopupView popup) {
        this.listener = listener;
        this.popup = popup;
    }

    @Override
    public void onSkipped() {
        if (listener.callback.home.mToast != null) {
            listener.callback.home.mToast.cancel();
            listener.callback.home.mToast = null;
        }
    }

    @Override
    public void onComplete(boolean isSkipped) {
        if (popup != null) popup.dismiss();
        if (listener.callback.home.mToast != null) {
            listener.callback.home.mToast.cancel();
            listener.callback.home.mToast = null;
        }
        // A skipped ad only shows a toast; the request is not resubmitted.
        if (isSkipped) {
            ToastUtils.showLongToast(listener.callback.home.getContext(), "跳过广告无法获得奖励");
        } else {
            ToastUtils.showLongToast(listener.callback.home.getContext(), "加载广告失败，请稍候再试");
            // This path resubmits the request without setting adCompleted or ad.
            listener.callback.home.unlockDramaDelayed(listener.callback.req, 0);
        }
    }

    @Override
    public void onShowError(String errMsg) {
        if (popup != null) popup.dismiss();
        // The error text goes into req.ad and the request still counts as ad-completed, so a
        // failed show does not block the unlock. It is resubmitted after a 1000 ms delay rather
        // than at once.
        listener.callback.req.adCompleted = true;
        listener.callback.req.ad = errMsg;
        listener.callback.home.unlockDramaDelayed(listener.callback.req, 1000);
    }

    @Override
    public void onShown() {
        if (listener.callback.home.mToast != null) {
            listener.callback.home.mToast.cancel();
        }
        listener.callback.home.mToast = null;
    }

    @Override
    public void onLoadError(String errMsg) {
        if (listener.callback.home.mListener != null) {
            listener.callback.home.mListener.onAdLoadError(errMsg);
        }
    }
}
