package com.obbevel.mygold.message;

/**
 * Posted after an unlock request for the episode at dramaPos. The preload fields come from the
 * server's answer and name the ad to load for the next unlock.
 */
public class DramaUnlockMessage {
    public String dramaPos;
    public String preloadAd;
    public int preloadTADV;
    public int preloadAdType;

    public DramaUnlockMessage(String dramaPos) {
        this.dramaPos = dramaPos;
    }
}
