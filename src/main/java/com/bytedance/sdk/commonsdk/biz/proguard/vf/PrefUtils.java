package com.bytedance.sdk.commonsdk.biz.proguard.vf;

import android.content.Context;

/**
 * Flags of the lucky-draw grid kept in the app's preferences: whether a draw was started, and
 * whether its result was seen.
 */
public final class PrefUtils {
    private static final String PREFS = "lottery";
    private static final String KEY_LOTTERY_STARTED = "lotteryStarted";
    private static final String KEY_LOTTERY_DONE = "lotteryDone";

    private PrefUtils() {
    }

    public static void setLotteryStarted(Context context, boolean started) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_LOTTERY_STARTED, started).apply();
    }

    public static void setLotteryDone(Context context, boolean done) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_LOTTERY_DONE, done).apply();
    }
}
