// Stand-in for Umeng's com.umeng.analytics.MobclickAgent (not served): analytics calls that record nothing outside the app.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
