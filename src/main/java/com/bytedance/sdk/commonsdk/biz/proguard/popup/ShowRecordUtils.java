package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import com.tencent.mmkv.MMKV;

/**
 * How often something keyed by a name has been shown, kept in MMKV for the life of the install.
 */
public final class ShowRecordUtils {

    private static final String PREFIX = "show_record_";

    private ShowRecordUtils() {
    }

    public static boolean isLimitReached(String key, int max) {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt(PREFIX + key, 0) >= max;
    }

    public static void markShown(String key) {
        MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        mmkv.putInt(PREFIX + key, mmkv.getInt(PREFIX + key, 0) + 1).commit();
    }
}
