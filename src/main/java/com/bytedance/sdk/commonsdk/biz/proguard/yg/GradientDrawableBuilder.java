package com.bytedance.sdk.commonsdk.biz.proguard.yg;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Builds a rounded background filled with a colour gradient and edged with a stroke that is a
 * gradient of its own. Orientations are GradientDrawable.Orientation in declaration order: 0 top to
 * bottom, 1 top-right to bottom-left, 2 right to left, 3 bottom-right to top-left, 4 bottom to top,
 * 5 bottom-left to top-right, 6 left to right, 7 top-left to bottom-right.
 */
public class GradientDrawableBuilder {
    private int[] colors = {0, 0};
    private int[] strokeColors = {0, 0};
    private int strokeWidth;
    private int cornerRadius;
    private int orientation;
    private int strokeOrientation;

    /**
     * The fill's gradient colours, two or more.
     */
    public GradientDrawableBuilder setColors(int[] colors) {
        this.colors = colors;
        return this;
    }

    /**
     * The stroke's gradient colours, two or more.
     */
    public GradientDrawableBuilder setStrokeColors(int[] strokeColors) {
        this.strokeColors = strokeColors;
        return this;
    }

    /**
     * In pixels.
     */
    public GradientDrawableBuilder setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /**
     * The fill's corner radius in pixels; the stroke's outer corners are wider by the stroke width.
     */
    public GradientDrawableBuilder setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public GradientDrawableBuilder setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public GradientDrawableBuilder setStrokeOrientation(int strokeOrientation) {
        this.strokeOrientation = strokeOrientation;
        return this;
    }

    public Drawable build() {
        GradientDrawable fill = new GradientDrawable(orientationOf(orientation), colors);
        fill.setCornerRadius(cornerRadius);
        if (strokeWidth <= 0) {
            return fill;
        }
        GradientDrawable stroke = new GradientDrawable(orientationOf(strokeOrientation), strokeColors);
        stroke.setCornerRadius(cornerRadius + strokeWidth);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{stroke, fill});
        layers.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        return layers;
    }

    private static GradientDrawable.Orientation orientationOf(int code) {
        GradientDrawable.Orientation[] all = GradientDrawable.Orientation.values();
        return code >= 0 && code < all.length ? all[code] : GradientDrawable.Orientation.TOP_BOTTOM;
    }
}
