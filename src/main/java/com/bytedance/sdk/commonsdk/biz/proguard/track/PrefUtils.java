package com.bytedance.sdk.commonsdk.biz.proguard.track;

import android.app.Application;

import com.tencent.mmkv.MMKV;

/**
 * The preference store (MMKV) the tracking counters are kept in.
 */
public final class PrefUtils {
    private PrefUtils() {
    }

    /**
     * Makes the store ready; calling it again, or after the application already did, changes
     * nothing.
     */
    public static void init(Application application) {
        MMKV.initialize(application);
    }
}
