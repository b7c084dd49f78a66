// Stand-in for Umeng's com.umeng.commonsdk.UMConfigure (not served): configuration calls that record nothing outside the app.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String PREFS = "umeng_standin";
    private static final String KEY_OAID = "oaid";

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    /**
     * Answers on the main looper. The id is made once and kept in the app's own preferences, so
     * it stays the same across restarts as a device id would.
     */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).post(() -> {
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String oaid = prefs.getString(KEY_OAID, null);
            if (oaid == null) {
                oaid = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_OAID, oaid).apply();
            }
            if (listener != null) {
                listener.onGetOaid(oaid);
            }
        });
    }
}
