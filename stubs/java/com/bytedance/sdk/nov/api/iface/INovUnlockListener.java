// Stand-in for the novel SDK's INovUnlockListener (not served): the app's part in unlocking a locked page.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.NovRewardAdResult;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;

/**
 * Order of one unlock: onUnlockStart, onShowCustomAd, the app answers through
 * CustomAdCallback.onRewardVerify, onUnlockEnd.
 */
public interface INovUnlockListener {

    void onShowCustomAd(CustomAdCallback callback);

    void onUnlockStart(NovStory story, NovPage page);

    void onUnlockEnd(boolean isUnlock, UnlockErrorStatus errorStatus, NovStory story, NovPage page);

    interface CustomAdCallback {
        void onShow(String adInfo);

        void onRewardVerify(NovRewardAdResult result);
    }

    enum UnlockErrorStatus {
        /** The ad ended without earning its reward. */
        REWARD_NOT_VERIFIED,
        /** The reader was left before the unlock ended. */
        CANCELLED
    }
}
