package com.bytedance.sdk.commonsdk.biz.proguard.stats;

import com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler;
import com.obbevel.mygold.utils.Reporter;

/**
 * Sends the queued report events every minute while the app runs (going to the background flushes
 * them as well).
 */
public final class StatsHelper {
    private static final long FLUSH_INTERVAL_MS = 60_000L;

    private static final Runnable FLUSH_TASK = new Runnable() {
        @Override
        public void run() {
            Reporter.flush();
            AppHandler.get().postDelayed(this, FLUSH_INTERVAL_MS);
        }
    };

    private StatsHelper() {
    }

    /**
     * (Re)starts the periodic flush: the next one comes a minute from now.
     */
    public static void start() {
        AppHandler.get().removeCallbacks(FLUSH_TASK);
        AppHandler.get().postDelayed(FLUSH_TASK, FLUSH_INTERVAL_MS);
    }
}
