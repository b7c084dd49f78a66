package com.obbevel.mygold;

import android.text.TextUtils;

import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.mygold.ad.DialogAdManagerV2.DialogAdListener;

/**
 * Listener for the dialog-style ad (adType 1). The platform recorded in onShow decides on close
 * whether the ad counts as watched.
 */
public class AdLoadCallback implements DialogAdListener {
    public final UnlockDialogListener listener;
    public final BasePopupView popup;

    public AdLoadCallback(UnlockDialogListener listener, BasePopupView popup) {
        this.listener = listener;
        this.popup = popup;
    }

    @Override
    public void onLoaded(boolean success) {
    }

    @Override
    public void onClosed(boolean video) {
        if (popup != null) popup.r();
        // onConfirm resets the last action to "" before showing, so it is non-empty only if onShow
        // ran for this ad.
        if (!TextUtils.isEmpty(RewardMainCoverView.getLastAction(listener.callback.home))) {
            listener.callback.req.adCompleted = true;
        }
        listener.callback.req.ad = RewardMainCoverView.getLastAction(listener.callback.home);
        RewardMainCoverView.unlockDramaAfterDelay(listener.callback.home, listener.callback.req, 0);
    }

    @Override
    public void onShow(String platformType) {
        if (RewardMainCoverView.getToast(listener.callback.home) != null) {
            RewardMainCoverView.getToast(listener.callback.home).cancel();
        }
        RewardMainCoverView.setToast(listener.callback.home, null);
        // Read back in onClosed and sent as the request's ad value.
        RewardMainCoverView.setLastAction(listener.callback.home, platformType);
    }
}
