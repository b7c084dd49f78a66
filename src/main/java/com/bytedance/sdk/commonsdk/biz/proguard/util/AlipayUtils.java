package com.bytedance.sdk.commonsdk.biz.proguard.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for the Alipay app, which opens the sign (recurring payment) links.
 */
public class AlipayUtils {
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isAlipayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
