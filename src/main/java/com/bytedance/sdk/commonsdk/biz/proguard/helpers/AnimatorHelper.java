/*
 * Builds Android property animators for common view effects (fades, scale in and out, translation,
 * pulsing, spinning) and returns them unstarted, so the caller attaches listeners and calls
 * start(). Paired X and Y effects go into an AnimatorSet through play().with(), so both axes start
 * together. Where the set gets a duration, that duration overrides each child's. The pulse and
 * rotate animators repeat indefinitely and keep running until the caller cancels them.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.helpers;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AnimatorHelper {

    /**
     * The values are keyframes passed straight to ofFloat. With a single value, the animation runs
     * from the view's current alpha to that value.
     */
    public static ObjectAnimator alphaAnimator(View v,long duration,float ...values){
        ObjectAnimator oba = ObjectAnimator.ofFloat(v, View.ALPHA.getName(), values);
        oba.setDuration(duration);
        oba.setInterpolator(new LinearInterpolator());
        return oba;
    }

    public static AnimatorSet scaleInAnimator(View view,long duration){
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1f);

        animatorSet.play(animatorX).with(animatorY);
        // A duration set on the set is applied to both child animators, so the X and Y scaling
        // finish together.
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    public static AnimatorSet scaleOutAnimator(View view,long duration){
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f,0.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY",  1f,0.0f);

        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    public static AnimatorSet translateToAnimator(View view,long duration,int x,int y){
        AnimatorSet animatorSet = new AnimatorSet();

        // Each axis starts from the view's current translation, and x and y are absolute offsets
        // in pixels, not deltas. For example, with translationX at 20 and x = 100, the view moves
        // a further 80 px.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X.getName(), view.getTranslationX(), x);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y.getName(), view.getTranslationY(), y);

        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setDuration(duration);

        return animatorSet;
    }

    public static AnimatorSet pulseAnimator(View view){
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.05f,0.95f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY",  1.05f,0.95f);

        // REVERSE combined with INFINITE makes the scale swing 1.05 to 0.95 and back, taking 400
        // ms each way. The durations are set on the children because the set itself has none.
        animatorX.setRepeatMode(ValueAnimator.REVERSE);
        animatorY.setRepeatMode(ValueAnimator.REVERSE);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorX.setDuration(400);
        animatorY.setDuration(400);
        animatorSet.play(animatorX).with(animatorY);

        return animatorSet;
    }

    public static  ObjectAnimator rotateAnimator(View view){
        // The animation ends at 359 degrees, so each 4000 ms linear lap stops one degree short of
        // a full turn and then restarts at 0.
        ObjectAnimator oba  = ObjectAnimator.ofFloat(view, View.ROTATION.getName(), 0.0f,359f);
        oba.setRepeatCount(ValueAnimator.INFINITE);
        oba.setDuration(4000);
        oba.setInterpolator(new LinearInterpolator());
        return oba;
    }

    public static AnimatorSet scaleXYAnimator(View view,float value1,float value2,long duration){
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, View.SCALE_X.getName(), value1,value2);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y.getName(), value1,value2);

        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setDuration(duration);

        return animatorSet;
    }

    public static ObjectAnimator translateAxisAnimator(View v,int axis,int repeat,long duration,float ...values){
        // axis 为 1 时沿 X 方向平移，否则沿 Y 方向
        String property = axis == 1?View.TRANSLATION_X.getName():View.TRANSLATION_Y.getName();
        ObjectAnimator oba = ObjectAnimator.ofFloat(v,  property, values);
        // The repeat value is used directly as the repeat count: 0 plays once, and
        // ValueAnimator.INFINITE loops.
        oba.setRepeatCount(repeat);
        oba.setInterpolator(new LinearInterpolator());
        oba.setDuration(duration);
        return oba;
    }
}
