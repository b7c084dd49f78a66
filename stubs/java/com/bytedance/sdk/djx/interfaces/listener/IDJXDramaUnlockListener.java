// Stand-in for the DJX short-drama SDK's IDJXDramaUnlockListener (not served): the app's part in unlocking a locked episode.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;

import java.util.Map;

/**
 * Order of one flow: unlockFlowStart, the app confirms through UnlockCallback; an ad unlock then
 * gets showCustomAd and waits for CustomAdCallback.onRewardVerify; unlockFlowEnd closes the flow,
 * with a null status when the episode was opened.
 */
public interface IDJXDramaUnlockListener {

    void showCustomAd(DJXDrama drama, CustomAdCallback callback);

    void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map<String, ?> map);

    void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus errorStatus, Map<String, ?> map);

    interface UnlockCallback {
        void onConfirm(DJXDramaUnlockInfo info);
    }

    interface CustomAdCallback {
        void onShow(String adInfo);

        void onRewardVerify(DJXRewardAdResult result);
    }

    enum UnlockErrorStatus {
        /** The app gave the unlock up, or left the episode before it ended. */
        CANCELLED,
        /** The ad ended without earning its reward. */
        REWARD_NOT_VERIFIED,
        /** A member unlock found no signed-in user. */
        NOT_LOGGED_IN,
        /** The answer opened no episode. */
        NOTHING_UNLOCKED
    }
}
