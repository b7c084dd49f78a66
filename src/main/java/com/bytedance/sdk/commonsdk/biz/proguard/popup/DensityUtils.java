package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/px conversions and screen size. The forms without a Context use the system display metrics.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }
}
