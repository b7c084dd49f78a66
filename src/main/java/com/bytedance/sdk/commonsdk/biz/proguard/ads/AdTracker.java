package com.bytedance.sdk.commonsdk.biz.proguard.ads;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.UUID;

/**
 * Follows one ad from its request: made with the request (and handed to mediation as its "ref"), told when the ad
 * has loaded and which ad it is; AdReportParams.track reports each stage with what it knows.
 */
public class AdTracker {
    private final String trackId = UUID.randomUUID().toString();
    private final long startTime = System.currentTimeMillis();
    private long loadedTime;
    private Object ad;

    public void onLoaded() {
        loadedTime = System.currentTimeMillis();
    }

    public void bindAd(CSJSplashAd splashAd) {
        ad = splashAd;
    }

    public void bindAd(TTFullScreenVideoAd fullScreenAd) {
        ad = fullScreenAd;
    }

    public void bindAd(TTRewardVideoAd rewardAd) {
        ad = rewardAd;
    }

    public String getTrackId() {
        return trackId;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Milliseconds from the request to the load, or -1 before the ad has loaded.
     */
    public long getLoadDuration() {
        return loadedTime == 0 ? -1 : loadedTime - startTime;
    }

    /**
     * The kind of ad bound, or "" before one is.
     */
    public String getAdName() {
        return ad == null ? "" : ad.getClass().getSimpleName();
    }
}
