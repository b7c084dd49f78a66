/*
 * Base drawable that paints a filled shape with one shared anti-aliased Paint, which starts as
 * opaque grey. Subclasses build their shape in draw and paint it with this paint, and color, alpha
 * and color-filter changes all go straight to it.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.drawable;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public abstract class FillDrawable extends Drawable {

    public Paint paint;

    public FillDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
