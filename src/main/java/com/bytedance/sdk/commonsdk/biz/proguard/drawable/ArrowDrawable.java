/*
 * Draws a filled downward arrow that fills its bounds, with the tip at bottom centre and the shaft
 * reaching the top edge.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public class ArrowDrawable extends FillDrawable {

    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public Path path = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        final int width = bounds.width();
        final int height = bounds.height();

        // The path is rebuilt only when the bounds size changes. Stroke width is 30/225 of the
        // width in integer maths, and 0.70710677 (half of √2) turns it into an offset along the
        // 45° wings. For width 225 this gives a 30px shaft from x 97.5 to 127.5 and wing offsets
        // of about 21.2.
        if (cachedWidth != width || cachedHeight != height) {
            int strokeWidth = 30 * width / 225;
            float strokeLinearWidth = strokeWidth * 0.70710677f;

            path.reset();
            path.moveTo(width / 2f, height);
            path.lineTo(0, height / 2f);
            path.lineTo(strokeLinearWidth, height / 2f - strokeLinearWidth);
            path.lineTo(width / 2f - strokeWidth / 2f, height - strokeWidth / 0.70710677f - strokeWidth / 2f);
            path.lineTo(width / 2f - strokeWidth / 2f, 0);

            path.lineTo(width / 2f + strokeWidth / 2f, 0);
            path.lineTo(width / 2f + strokeWidth / 2f, height - strokeWidth / 0.70710677f - strokeWidth / 2f);
            path.lineTo(width - strokeLinearWidth, height / 2f - strokeLinearWidth);
            path.lineTo(width, height / 2f);

            path.close();

            cachedWidth = width;
            cachedHeight = height;
        }

        canvas.drawPath(path, paint);
    }
}
