/*
 * Draws a twelve-dot loading spinner that turns in 30° steps while its animator runs. start
 * registers this drawable for updates, each update snaps the animated value to a multiple of 30
 * and invalidates, and draw rotates the whole ring by that amount.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class SpinnerDrawable extends FillDrawable implements Animatable,
        ValueAnimator.AnimatorUpdateListener {

    public ValueAnimator animator;
    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public int rotation = 0;
    public Path dotPath = new Path();

    public SpinnerDrawable() {
        // A null interpolator makes the value run linearly from 30 to 3600 over ten seconds, about
        // one turn per second, restarting forever.
        animator = ValueAnimator.ofInt(30, 360 * 10);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        final int width = bounds.width();
        final int height = bounds.height();
        float strokeWidth = Math.max(1f, width / 22f);

        if (cachedWidth != width || cachedHeight != height) {
            dotPath.reset();
            // Each dot is a capsule of radius strokeWidth on the horizontal centre line, running
            // from five to one stroke widths in from the right edge.
            dotPath.addCircle(width - strokeWidth, height / 2f, strokeWidth, Path.Direction.CW);
            dotPath.addRect(width - strokeWidth * 5, height / 2f - strokeWidth, width - strokeWidth, height / 2f + strokeWidth, Path.Direction.CW);
            dotPath.addCircle(width - strokeWidth * 5, height / 2f, strokeWidth, Path.Direction.CW);
            cachedWidth = width;
            cachedHeight = height;
        }

        canvas.save();
        canvas.rotate(rotation, width / 2f, height / 2f);
        for (int i = 0; i < 12; i++) {
            // Alpha rises by 17 per dot from 85 and overwrites any value stored through setAlpha.
            paint.setAlpha((5 + i) * 17);
            canvas.rotate(30, width / 2f, height / 2f);
            canvas.drawPath(dotPath, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void start() {
        // Registering the listener only when idle keeps repeated start calls from adding it twice.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Integer division snaps the value to the dot spacing, so 95 becomes 90 and the ring jumps
        // a whole dot at a time.
        rotation = ((int) animation.getAnimatedValue()) / 30 * 30;
        invalidateSelf();
    }
}
