package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Status and navigation bar settings of an activity's window.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * The system's status bar height in px, 0 if the system does not define one.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Dark status bar icons and text (for a light background) when true, light ones when false.
     */
    public static void setDarkText(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(dark);
    }

    public static void setNavigationBarVisible(Activity activity, boolean visible) {
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (visible) {
            controller.show(WindowInsetsCompat.Type.navigationBars());
        } else {
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.navigationBars());
        }
    }

    /**
     * A transparent status bar with the content laid out under it.
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * true lays the content out below the system bars again, false under them.
     */
    public static void setFitsSystemWindows(Activity activity, boolean fits) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), fits);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * For content laid out under the status bar: a view of the status bar's height and the given
     * colour on top of it, behind the bar.
     */
    public static void addStatusBarView(Activity activity, int color) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = new View(activity);
        statusBarView.setBackgroundColor(color);
        decorView.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
    }

    public static void setDarkMode(Activity activity, boolean dark) {
        setDarkText(activity, dark);
    }

    public static void setLightMode(Activity activity, boolean dark) {
        setDarkText(activity, dark);
    }

    public static void setLightStatusBar(Activity activity, boolean dark) {
        setDarkText(activity, dark);
    }
}
