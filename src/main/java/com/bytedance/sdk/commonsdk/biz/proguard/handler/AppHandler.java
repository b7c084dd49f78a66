package com.bytedance.sdk.commonsdk.biz.proguard.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's one Handler on the main looper, for posting work to the UI thread now or later.
 */
public final class AppHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AppHandler() {
    }

    public static Handler get() {
        return MAIN;
    }

    public static Handler getHandler() {
        return get();
    }

    public static Handler getInstance() {
        return get();
    }
}
