/*
 * Keeps one cached SharedPreferences file named aegis for string reads and writes.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AegisPrefs {
  public static SharedPreferences prefs;

  public static String getString(String key, String defaultValue, Context context) {
    SharedPreferences p = getPrefs(context);
    return p.getString(key, defaultValue);
  }

  /**
   * Synchronized lazy init; only the first caller's context is used, and later contexts are
   * ignored.
   */
  public static synchronized SharedPreferences getPrefs(Context context) {
    if (prefs == null) {
      // Device-protected storage stays readable before the user unlocks the device.
      context = context.createDeviceProtectedStorageContext();
      prefs = context.getSharedPreferences("aegis", 0);
    }
    return prefs;
  }

  public static void putString(String key, String value, Context context) {
    SharedPreferences p = getPrefs(context);
    p.edit().putString(key, value).apply();
  }
}
