package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.util.Log;

/**
 * The app's one debug log line: a tag and a message, written at info level.
 */
public final class Logger {

    private Logger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
