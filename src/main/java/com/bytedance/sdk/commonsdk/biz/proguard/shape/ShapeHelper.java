package com.bytedance.sdk.commonsdk.biz.proguard.shape;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Changes the filled shape behind a view: set the fill colour, then apply. A view whose background is
 * already a shape keeps its corners and stroke; any other background is replaced by a plain filled
 * shape.
 */
public class ShapeHelper {
    private final View view;
    private int solidColor;

    public ShapeHelper(View view) {
        this.view = view;
    }

    /**
     * colorRes is a colour resource id.
     */
    public ShapeHelper setSolidColor(int colorRes) {
        this.solidColor = ContextCompat.getColor(view.getContext(), colorRes);
        return this;
    }

    public void apply() {
        Drawable background = view.getBackground();
        GradientDrawable shape;
        if (background instanceof GradientDrawable) {
            shape = (GradientDrawable) background.mutate();
        } else {
            shape = new GradientDrawable();
        }
        shape.setColor(solidColor);
        view.setBackground(shape);
    }
}
