package com.bytedance.sdk.commonsdk.biz.proguard.text;

/**
 * Null-safe string checks used across the app.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * "" for null, otherwise the text itself.
     */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    public static String format(String text) {
        return nullToEmpty(text);
    }
}
