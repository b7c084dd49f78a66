package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class u0 {

    /**
     * True when the app holds the permission.
     */
    public static boolean c(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
