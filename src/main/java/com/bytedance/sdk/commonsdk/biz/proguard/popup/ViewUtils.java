package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

/**
 * Size, margin, padding and outline changes on a view's existing layout params.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * For a view at the top of a page drawn under the status bar (a title bar or a status bar
     * placeholder): its top padding grows by the status bar height, and so does a fixed height.
     */
    public static void addStatusBarPadding(View view) {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(view.getContext());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
    }

    /**
     * Rounds the view's corners by clipping it to a round rect outline.
     */
    public static void setCornerRadius(View view, float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * Needs margin layout params; other params are left as they are.
     */
    public static void setTopMargin(View view, int topMargin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
            view.setLayoutParams(params);
        }
    }

    /**
     * Needs margin layout params; other params are left as they are.
     */
    public static void setBottomMargin(View view, int bottomMargin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = bottomMargin;
            view.setLayoutParams(params);
        }
    }

    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            view.setLayoutParams(params);
        }
    }

    public static void adaptTitleBar(View view) {
        addStatusBarPadding(view);
    }

    public static void setupTitleBar(View view) {
        addStatusBarPadding(view);
    }

    public static void setStatusBarPadding(View view) {
        addStatusBarPadding(view);
    }

    public static void setMarginTop(View view, int topMargin) {
        setTopMargin(view, topMargin);
    }
}
