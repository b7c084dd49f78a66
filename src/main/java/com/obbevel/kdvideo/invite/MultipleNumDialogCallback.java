/*
 * Runs the number-roll dialog as three chained steps. First the content animates in over 500 ms,
 * then the number counts from from to to over 1000 ms, and finally the content animates out over
 * 200 ms and the dialog dismisses itself. Each step starts from the previous animator's end
 * listener, so the steps never overlap. fadeAnimator always holds the current in or out animation.
 */
package com.obbevel.kdvideo.invite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.helpers.AnimatorHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.TypefaceProvider;
import com.bytedance.sdk.commonsdk.biz.proguard.span.RichTextBuilder;
import com.shupingshijie.dj02.R;

public class MultipleNumDialogCallback implements DialogBuilder.ViewBinder {
    private final InviteActivity inviteActivity;
    private final int from;
    private final int to;
    /**
     * Holds the in animation first and then the out animation, since fadeOutContent overwrites it.
     */
    public AnimatorSet fadeAnimator;
    public ConstraintLayout contentLayout;
    public TextView numView;
    public TextView unitView;
    public RichTextBuilder numberText;
    /**
     * Kept from bindView so that the last end listener can dismiss the dialog.
     */
    public DialogBuilder dialog;

    public MultipleNumDialogCallback(InviteActivity activity, int from, int to) {
        this.inviteActivity = activity;
        this.from = from;
        this.to = to;
    }

    @Override
    public void bindView(DialogBuilder dialog, View view) {
        this.dialog = dialog;
        contentLayout = view.findViewById(R.id.cl_dialog_content);
        numView = view.findViewById(R.id.tv_num);
        unitView = view.findViewById(R.id.tv_unit);
        // The count and the final dismiss follow from this single call through the end listeners.
        fadeInContent();
    }

    public final void fadeInContent() {
        fadeAnimator = AnimatorHelper.scaleInAnimator(contentLayout, 500L);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                startCountAnimation();
            }
        });
        fadeAnimator.start();
    }

    public final void startCountAnimation() {
        // Interpolates whole numbers between the two values (for example, 2 to 6 passes through 3,
        // 4 and 5); frames may skip values, and a larger from counts down.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(Animator -> this.updateNumber(Animator));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOutContent();
            }
        });
        valueAnimator.start();
    }

    /**
     * Rebuilds the styled text on every frame with the animated integer in the number typeface.
     */
    public final void updateNumber(ValueAnimator valueAnimator) {
        numberText = RichTextBuilder.newBuilder()
                .setText("" + valueAnimator.getAnimatedValue())
                .setTypeface(TypefaceProvider.getInstance(inviteActivity).getTypeface())
                .build();
        if (numView != null) {
            numView.setText(numberText);
        }
    }

    public final void fadeOutContent() {
        fadeAnimator = AnimatorHelper.scaleOutAnimator(contentLayout, 200L);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The dismiss triggers the activity's listener, which resets the double card.
                if (MultipleNumDialogCallback.this.dialog != null) {
                    MultipleNumDialogCallback.this.dialog.dismiss();
                }
            }
        });
        fadeAnimator.start();
    }
}
