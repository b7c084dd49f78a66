/*
 * Text view that can pulse. startBreathing builds the animator set from AnimatorHelper on the
 * first call and reuses it afterwards, so repeated calls restart one animation instead of stacking
 * new ones.
 */
package com.obbevel.kdvideo.my;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.helpers.AnimatorHelper;
import com.obbevel.mygold.view.baseView.ShapeTextView;

public class MyBreathView extends ShapeTextView {

    public AnimatorSet breathAnimator;

    public MyBreathView(Context context) {
        this(context, null);
    }

    public MyBreathView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyBreathView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startBreathing() {
        // Lazy creation keeps one animator per view.
        if (breathAnimator == null){
            breathAnimator = AnimatorHelper.pulseAnimator(this);
        }
        breathAnimator.start();
    }
}
