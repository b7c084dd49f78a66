package com.obbevel.mygold.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.nl.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The line under the selected title of a navigator. Mode MODE_MATCH_EDGE and MODE_WRAP_CONTENT
 * make it as wide as the title, MODE_EXACTLY as wide as setLineWidth, centred under the title. It
 * sits at the bottom, setLineHeight high, with each corner rounded as setCornerRadii says.
 */
public class MyLinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF lineRect = new RectF();
    private final float[] radii = new float[8];
    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    private float lineHeight;
    private List<Integer> colors = new ArrayList<>();
    private List<Rect> titleBounds = new ArrayList<>();
    private int selectedIndex;

    public MyLinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /**
     * One colour, or one per title (used in turn).
     */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    /**
     * Radii in px of the top-left, top-right, bottom-right and bottom-left corners.
     */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
        invalidate();
    }

    @Override
    public void onPageSelected(int index) {
        selectedIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleBounds == null || selectedIndex < 0 || selectedIndex >= titleBounds.size()) {
            return;
        }
        Rect title = titleBounds.get(selectedIndex);
        float left;
        float right;
        if (mode == MODE_EXACTLY) {
            float center = title.exactCenterX();
            left = center - lineWidth / 2;
            right = center + lineWidth / 2;
        } else {
            left = title.left;
            right = title.right;
        }
        float bottom = getHeight();
        lineRect.set(left, bottom - lineHeight, right, bottom);
        if (!colors.isEmpty()) {
            paint.setColor(colors.get(selectedIndex % colors.size()));
        }
        path.reset();
        path.addRoundRect(lineRect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
