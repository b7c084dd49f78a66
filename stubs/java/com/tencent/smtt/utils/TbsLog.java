// Stand-in for Tencent X5's com.tencent.smtt.utils.TbsLog: the X5 log.
package com.tencent.smtt.utils;

import android.content.Context;
import android.util.Log;

/**
 * The X5 log; the stand-in writes to the Android log, so setting it up only notes that it was asked for.
 */
public class TbsLog {
    private static boolean initialized;

    public static void initIfNeed(Context context) {
        if (!initialized) {
            initialized = true;
            Log.i("TbsLog", "log ready for " + context.getPackageName());
        }
    }
}
