package com.bytedance.sdk.commonsdk.biz.proguard.mf;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * Events of the turntable wheel view: each frame of the spin, the end of a spin with the
 * segment it stopped on, and the wheel image being ready.
 */
public interface WheelRotateListener {
    void onRotateEnd(int position, String des);

    void onAnimationUpdate(ValueAnimator valueAnimator);

    void onPrepared(ImageView imageView);
}
