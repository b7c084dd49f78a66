// Stand-in for the ad network's server-side reward callback (no class of the SDK itself): the network tells the app's backend of a verified reward.
package com.bytedance.sdk.openadsdk;

/**
 * The backend that takes the callback sets the receiver; a reward video watched to its end tells it
 * the slot's user id and code id. An ad closed early tells nothing.
 */
public final class RewardServerCallback {
    public interface Receiver {
        void onRewardVerified(String userId, String codeId);
    }

    public static volatile Receiver receiver;

    private RewardServerCallback() {
    }

    static void verified(String userId, String codeId) {
        Receiver r = receiver;
        if (r != null) {
            r.onRewardVerified(userId, codeId);
        }
    }
}
