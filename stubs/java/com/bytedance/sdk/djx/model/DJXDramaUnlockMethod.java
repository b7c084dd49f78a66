// Stand-in for the DJX short-drama SDK's com.bytedance.sdk.djx.model.DJXDramaUnlockMethod (not served): how an episode is unlocked.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockMethod {
    /** Unlocked by watching an ad, which the app shows on showCustomAd. */
    METHOD_AD,
    /** Unlocked as a paying member; needs a signed-in user. */
    METHOD_PAY_MEMBER
}
