// Stand-in for the Pangle/CSJ reward video ad (com.bytedance.sdk.openadsdk.TTRewardVideoAd): shown in the stand-in ad activity, rewarded once it ran to its end.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd extends StandInVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;
    private final String userId;
    private final String codeId;

    TTRewardVideoAd(String codeId, String userId) {
        super(codeId);
        this.codeId = codeId;
        this.userId = userId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        show(activity);
    }

    @Override
    void onShown() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * The server-side callback goes out first, as the network verifies the reward before the app
     * hears of it. The slot names no reward, so the amount is 0, the name empty and the extra bundle empty.
     */
    @Override
    void onRanToEnd() {
        RewardServerCallback.verified(userId, codeId);
        if (listener != null) {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 0, "", 0, "");
            listener.onRewardArrived(true, 0, new Bundle());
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
