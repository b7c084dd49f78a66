package com.bytedance.sdk.commonsdk.biz.proguard.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in an app market (for rating or updating).
 */
public final class MarketUtils {
    private MarketUtils() {
    }

    /**
     * Does nothing when no market app is installed.
     */
    public static void openMarket(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No market app on this device.
        }
    }
}
