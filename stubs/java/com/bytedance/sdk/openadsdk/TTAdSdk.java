// Stand-in for the Pangle/CSJ ad SDK entry point (com.bytedance.sdk.openadsdk.TTAdSdk): init and start succeed, reported on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSdkManager;

public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    static Context appContext;
    private static TTAdConfig config;
    private static boolean started;
    private static TTAdManager adManager;
    private static MediationSdkManager mediationManager;

    public static void init(Context context, TTAdConfig adConfig) {
        appContext = context.getApplicationContext();
        config = adConfig;
        mediationManager = new MediationSdkManager();
    }

    /**
     * Answers on the main looper. Without an earlier init there is nothing to start, so it fails.
     */
    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null) {
                callback.fail(-1, "init was not called");
                return;
            }
            started = true;
            callback.success();
        });
    }

    public static boolean isSdkReady() {
        return started;
    }

    public static boolean isInitSuccess() {
        return started;
    }

    public static TTAdManager getAdManager() {
        if (adManager == null) {
            adManager = new TTAdManager();
        }
        return adManager;
    }

    /**
     * Takes the data string of the given config into the config passed to init.
     */
    public static void updateAdConfig(TTAdConfig adConfig) {
        if (config != null && adConfig != null) {
            config.data = adConfig.data;
        }
    }

    /**
     * Null until init has run.
     */
    public static MediationSdkManager getMediationManager() {
        return mediationManager;
    }
}
