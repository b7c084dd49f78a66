// Stand-in for the DJX short-drama SDK's com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode (not served): who runs the unlock of a locked episode.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode {
    /** The app runs the unlock through its IDJXDramaUnlockListener. */
    MODE_SPECIFIC
}
