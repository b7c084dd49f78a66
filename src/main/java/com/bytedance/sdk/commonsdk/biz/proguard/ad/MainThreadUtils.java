package com.bytedance.sdk.commonsdk.biz.proguard.ad;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, else posted to the main looper.
 */
public final class MainThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainThreadUtils() {
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
