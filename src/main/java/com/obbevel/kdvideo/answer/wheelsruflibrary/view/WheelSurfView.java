package com.obbevel.kdvideo.answer.wheelsruflibrary.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.mf.WheelRotateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The lottery turntable: typeNum segments in the given colours, each with its icon and
 * description, segment 0 at the top and the others clockwise, under a fixed pointer at the top.
 * startRotate spins the wheel several turns and stops with the asked segment under the pointer,
 * then tells the listener.
 */
public class WheelSurfView extends View {
    public static final int TURNS = 5;
    public static final long ROTATE_MS = 4000L;

    public Builder config;
    public WheelRotateListener rotateListener;
    public float rotateAngle;
    public ValueAnimator rotateAnimator;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();
    public final Path pointer = new Path();

    public WheelSurfView(@NonNull Context context) {
        this(context, null);
    }

    public WheelSurfView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Each icon turned by the angle of its segment (icon i of n by i * 360 / n degrees), so that it
     * faces outwards where it is drawn.
     */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> bitmaps) {
        List<Bitmap> rotated = new ArrayList<>();
        int count = bitmaps.size();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = bitmaps.get(i);
            Matrix matrix = new Matrix();
            matrix.postRotate(i * 360f / count);
            rotated.add(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
        return rotated;
    }

    public void setConfig(Builder config) {
        this.config = config;
        invalidate();
    }

    public void setRotateListener(WheelRotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    /**
     * Spins to the segment at position (from 0, clockwise from the top; taken modulo the count).
     */
    public void startRotate(int position) {
        if (config == null || config.typeNum <= 0) {
            return;
        }
        final int target = ((position % config.typeNum) + config.typeNum) % config.typeNum;
        float sweep = 360f / config.typeNum;
        float start = rotateAngle % 360f;
        // Segment i sits at i * sweep clockwise from the top; turning the wheel back by that much
        // brings it under the pointer.
        float end = TURNS * 360f + (360f - target * sweep) % 360f;
        if (rotateAnimator != null) {
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
        }
        rotateAnimator = ValueAnimator.ofFloat(start, end);
        rotateAnimator.setDuration(ROTATE_MS);
        rotateAnimator.setInterpolator(new DecelerateInterpolator());
        rotateAnimator.addUpdateListener(animation -> {
            rotateAngle = (Float) animation.getAnimatedValue();
            invalidate();
            if (rotateListener != null) {
                rotateListener.onAnimationUpdate(animation);
            }
        });
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotateAngle = end % 360f;
                invalidate();
                if (rotateListener != null) {
                    String des = config.descriptions != null && target < config.descriptions.length ? config.descriptions[target] : "";
                    rotateListener.onRotateEnd(target, des);
                }
            }
        });
        rotateAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimator != null) {
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (config == null || config.typeNum <= 0) {
            return;
        }
        int count = config.typeNum;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - 4f;
        if (radius <= 0) {
            return;
        }
        float sweep = 360f / count;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        canvas.save();
        canvas.rotate(rotateAngle, cx, cy);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            paint.setColor(config.colors != null && i < config.colors.length && config.colors[i] != null ? config.colors[i] : Color.WHITE);
            canvas.drawArc(arcBounds, -90f - sweep / 2f + i * sweep, sweep, true, paint);
        }
        for (int i = 0; i < count; i++) {
            double angle = Math.toRadians(-90f + i * sweep);
            if (config.icons != null && i < config.icons.size() && config.icons.get(i) != null) {
                Bitmap icon = config.icons.get(i);
                float size = radius * 0.3f;
                float ix = cx + (float) (Math.cos(angle) * radius * 0.6f);
                float iy = cy + (float) (Math.sin(angle) * radius * 0.6f);
                canvas.drawBitmap(icon, null, new RectF(ix - size / 2f, iy - size / 2f, ix + size / 2f, iy + size / 2f), paint);
            }
            if (config.descriptions != null && i < config.descriptions.length && config.descriptions[i] != null) {
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(radius * 0.1f);
                float tx = cx + (float) (Math.cos(angle) * radius * 0.85f);
                float ty = cy + (float) (Math.sin(angle) * radius * 0.85f);
                canvas.drawText(config.descriptions[i], tx, ty, paint);
            }
        }
        canvas.restore();

        // The pointer stays at the top.
        paint.setColor(Color.parseColor("#FE3B55"));
        pointer.reset();
        pointer.moveTo(cx - radius * 0.08f, cy - radius - 2f);
        pointer.lineTo(cx + radius * 0.08f, cy - radius - 2f);
        pointer.lineTo(cx, cy - radius * 0.8f);
        pointer.close();
        canvas.drawPath(pointer, paint);
    }

    /**
     * What the wheel shows. type 1 is the wheel drawn from colours, icons and descriptions.
     */
    public static class Builder {
        public Integer[] colors;
        public String[] descriptions;
        public List<Bitmap> icons;
        public int type;
        public int typeNum;

        public Builder setColors(Integer[] colors) {
            this.colors = colors;
            return this;
        }

        public Builder setDescriptions(String[] descriptions) {
            this.descriptions = descriptions;
            return this;
        }

        public Builder setIcons(List<Bitmap> icons) {
            this.icons = icons;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTypeNum(int typeNum) {
            this.typeNum = typeNum;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
