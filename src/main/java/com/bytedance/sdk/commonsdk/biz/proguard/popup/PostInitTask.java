package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.content.Context;

/**
 * Work that waits for the ad SDK: AdSdkInitializer runs it once the ad SDK has started.
 */
public final class PostInitTask {

    private static final PostInitTask instance = new PostInitTask();

    private PostInitTask() {
    }

    public static PostInitTask getInstance() {
        return instance;
    }

    /**
     * Starts the drama and novel SDKs, which need the ad SDK up (a start tried before it was
     * ready gave up).
     */
    public void run(Context context) {
        DjxSdkManager.start("PostInitTask");
    }
}
