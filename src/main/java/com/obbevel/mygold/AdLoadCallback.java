/*
 * Handles a dialog-style ad shown for a drama unlock. onShow clears the home view's toast and
 * records the ad platform in mLastAction; onClosed dismisses the popup, flags the request from
 * that value and resubmits it at once.
 */
package com.obbevel.mygold;

import android.text.TextUtils;

import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.mygold.ad.DialogAdManagerV2.DialogAdListener;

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
        if (popup != null) popup.dismiss();
        // mLastAction is set to "" just before this ad is requested, so a non-empty value means
        // onShow ran, and only then does the request count as ad-completed.
        if (!TextUtils.isEmpty(listener.callback.home.mLastAction)) {
            listener.callback.req.adCompleted = true;
        }
        listener.callback.req.ad = listener.callback.home.mLastAction;
        listener.callback.home.unlockDramaDelayed(listener.callback.req, 0);
    }

    @Override
    public void onShow(String platformType) {
        if (listener.callback.home.mToast != null) {
            listener.callback.home.mToast.cancel();
        }
        listener.callback.home.mToast = null;
        listener.callback.home.mLastAction = platformType;
    }
}
