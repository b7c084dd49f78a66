package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.graphics.Rect;
import android.view.View;

/**
 * How much of a view is on screen, in percent (0..100). A null, unlaid-out or hidden view is 0.
 */
public final class ViewVisibility {

    private ViewVisibility() {
    }

    public static int getVisiblePercentHeight(View view) {
        Rect rect = new Rect();
        if (view == null || view.getHeight() <= 0 || !view.isShown() || !view.getLocalVisibleRect(rect)) {
            return 0;
        }
        return rect.height() * 100 / view.getHeight();
    }

    public static int getVisiblePercentWidth(View view) {
        Rect rect = new Rect();
        if (view == null || view.getWidth() <= 0 || !view.isShown() || !view.getLocalVisibleRect(rect)) {
            return 0;
        }
        return rect.width() * 100 / view.getWidth();
    }
}
