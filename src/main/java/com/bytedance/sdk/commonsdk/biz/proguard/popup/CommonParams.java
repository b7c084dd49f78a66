package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import com.bytedance.sdk.commonsdk.biz.proguard.utils.TimeUtils;

/**
 * Time values that go with every report: when the process started, and "now", which callers pass
 * as the end time of Reporter.report* calls.
 */
public final class CommonParams {

    /**
     * Set once by init(), at Application.onCreate. 0 until then.
     */
    public static long startTime;

    private CommonParams() {
    }

    /**
     * Runs before MMKV is initialized, so it keeps to memory.
     */
    public static void init() {
        startTime = TimeUtils.now();
    }

    /**
     * The end time of a report: the current time in milliseconds.
     */
    public static long getParams() {
        return TimeUtils.now();
    }

    public static long get() {
        return getParams();
    }

    public static long getTime() {
        return getParams();
    }

    public static long getDuration() {
        return getParams();
    }
}
