package com.bytedance.sdk.commonsdk.biz.proguard.player;

import com.obbevel.mygold.drama.DramaItem;

/**
 * Hears the playback of a drama video card.
 */
public interface DramaPlayListener {
    /**
     * The item is still locked (itemViewLock) and was tapped: it waits for an unlock instead of starting.
     */
    void onVideoReady(DramaItem item);

    /**
     * The first frame of the item was shown.
     */
    void onVideoPlay(DramaItem item);

    /**
     * Playback stopped running (paused or interrupted).
     */
    void onVideoPause(DramaItem item);

    /**
     * Playback reached the end; videoProgress holds where it stopped.
     */
    void onVideoComplete(DramaItem item);

    /**
     * Playback is running again, or was started by a tap.
     */
    void onVideoResume(DramaItem item);
}
