// Stand-in for the Pangle/CSJ full-screen (interstitial) video ad (com.bytedance.sdk.openadsdk.TTFullScreenVideoAd): shown in the stand-in ad activity.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd extends StandInVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        super(codeId);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        show(activity);
    }

    @Override
    void onShown() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    void onRanToEnd() {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    void onClicked() {
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    @Override
    void onClosed(boolean ranToEnd) {
        if (listener != null) {
            if (!ranToEnd) {
                listener.onSkippedVideo();
            }
            listener.onAdClose();
        }
    }
}
