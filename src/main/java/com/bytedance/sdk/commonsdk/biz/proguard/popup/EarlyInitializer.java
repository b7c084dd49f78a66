package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.app.Application;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Set-up that must come before any other code of the app runs.
 */
public final class EarlyInitializer {

    private EarlyInitializer() {
    }

    /**
     * RxJava hands an error that no subscriber can take any more (e.g. from a timer disposed with
     * its page) to this handler, which logs it instead of crashing the app.
     */
    public static void init(Application application) {
        RxJavaPlugins.setErrorHandler(e -> Logger.info("RxJava", "undeliverable error: " + e));
    }
}
