package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.content.Context;
import android.os.Build;

/**
 * Debug log lines about the device, written while the privacy dialog is up.
 */
public final class DeviceInfoLogger {

    public static final String TAG = "xxqMac";

    private DeviceInfoLogger() {
    }

    public static void log(String tag, Context context) {
        Logger.info(tag, "device: " + Build.MANUFACTURER + " " + Build.MODEL + ", sdk " + Build.VERSION.SDK_INT
                + ", package " + context.getPackageName());
    }

    /**
     * The privacy dialog's dismiss listener.
     */
    public static void onDialogDismissed() {
        Logger.info(TAG, "privacy dialog dismissed");
    }
}
