package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * The app's notification permission.
 */
public class s0 {

    /**
     * True when the user lets the app post notifications.
     */
    public static boolean a(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /**
     * Opens the system's notification settings of this app.
     */
    public static void b(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
