package com.bytedance.sdk.commonsdk.biz.proguard.utils;

/**
 * Wall-clock time for reports and idle checks. Every caller reads the same clock, so values taken
 * in different places can be compared.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Current time in milliseconds since the epoch.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return now();
    }
}
