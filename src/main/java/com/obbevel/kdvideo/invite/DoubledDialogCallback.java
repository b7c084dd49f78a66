/*
 * Binds the multiplied-reward dialog that InviteActivity.showDoubledDialog opens. It keeps the
 * content hidden until the Lottie animation passes 350 ms, and it fills two styled texts from the
 * multiplier. It also starts a pulse on the button and a short countdown that closes the dialog at
 * zero. The pulse animator and the countdown disposable are stored on the activity, so the
 * activity's dismiss handler, onDoubledDialogDismissed, can cancel both.
 */
package com.obbevel.kdvideo.invite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.helpers.AnimatorHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.TypefaceProvider;
import com.bytedance.sdk.commonsdk.biz.proguard.span.RichTextBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.span.TextStyle;
import com.shupingshijie.dj02.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Holds the activity that owns the shared animator and disposable fields, and the multiplier shown
 * in both texts.
 */
public class DoubledDialogCallback implements DialogBuilder.ViewBinder {
    private final InviteActivity inviteActivity;
    private final int multiple;

    public DoubledDialogCallback(InviteActivity activity, int multiple) {
        this.inviteActivity = activity;
        this.multiple = multiple;
    }

    @Override
    public void bindView(DialogBuilder dialog, View view) {
        final ConstraintLayout contentView = (ConstraintLayout) view.findViewById(R.id.cl_dialog_content);
        final LottieAnimationView imageAnimate = view.findViewById(R.id.img_animate);
        final ImageView imageClose = view.findViewById(R.id.img_dialog_close);
        // Runs on every animation frame. The content and close button stay hidden until the
        // elapsed time (duration times the animated value) exceeds 350 ms. For example, a 1000 ms
        // animation at 0.36 gives 360, which reveals them; once visible, the early return skips
        // the rest.
        imageAnimate.addAnimatorUpdateListener(animator -> {
            if (contentView.getVisibility() == View.VISIBLE) {
                return;
            }
            float t = (float) animator.getAnimatedValue();
            float duration = animator.getDuration() * t;
            if ((int) duration > 350) {
                contentView.setVisibility(View.VISIBLE);
                imageClose.setVisibility(View.VISIBLE);
            }
        });
        TextView textDesc = view.findViewById(R.id.tv_desc);
        RichTextBuilder.StyleBuilder builder = RichTextBuilder.newBuilder()
                .setText("优质用户限时福利").setColorRes(R.color.color_8B1E00).setTextSizeRes(16)
                .setText("\n")
                .setText("现在邀请新用户").setColorRes(R.color.color_8B1E00).setTextSizeRes(20)
                .setStyle(TextStyle.BOLD)
                .setText("奖金x" + multiple + "倍").setColorRes(R.color.color_FE3B55).setTextSizeRes(20)
                .setStyle(TextStyle.BOLD);
        // The description is built as separate spans: a smaller first line, then a bold line that
        // ends with the multiplier in the highlight colour.
        textDesc.setText(builder.build());
        TextView textNumber = view.findViewById(R.id.tv_multiple_num);
        RichTextBuilder numBuilder = RichTextBuilder.newBuilder()
                .setText(multiple + "")
                .setTypeface(TypefaceProvider.getInstance(inviteActivity).getTypeface())
                .build();
        textNumber.setText(numBuilder);
        imageClose.setOnClickListener(v -> this.onCloseClick(dialog, v));
        TextView buttonView = view.findViewById(R.id.tv_bt);
        buttonView.setOnClickListener(v -> this.onBtClick(dialog, v));
        // The pulse animator is kept on the activity, because the dismiss listener there cancels
        // it; no other code stops it.
        inviteActivity.doubleAnimator = AnimatorHelper.pulseAnimator(buttonView);
        inviteActivity.doubleAnimator.start();

        // Any earlier countdown is removed before the shared field is overwritten, so a rebind
        // never leaves two timers that can dismiss the dialog.
        inviteActivity.removeDispose(inviteActivity.doubleCountdownDisposable);
        // intervalRange(1, 4, 0, 1 s) emits 1 to 4, starting at once and one second apart. The map
        // turns these into 3, 2, 1, 0, so the button reads 3s down to 0s and the dialog closes
        // about three seconds after binding.
        inviteActivity.doubleCountdownDisposable = Flowable.intervalRange(1, 4, 0, 1, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .map(time -> 4 - time)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> updateCountdownText(buttonView, dialog, tick));
        inviteActivity.addDispose(inviteActivity.doubleCountdownDisposable);
        // Playback starts only after the update listener is attached, so the 350 ms reveal check
        // sees every frame.
        imageAnimate.playAnimation();
    }

    private void onCloseClick(DialogBuilder dialog, View view) {
        inviteActivity.report("InviteDoubledDialog", "clickClose", null);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onBtClick(DialogBuilder dialog, View view) {
        inviteActivity.report("InviteDoubledDialog", "clickBt", null);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Writes the remaining seconds into the button label and dismisses the dialog on the final 0
     * tick.
     */
    private static void updateCountdownText(TextView textButton, DialogBuilder dialog, Long tick) throws Exception {
        textButton.setText(String.format("开心收下 %ds", tick));
        if (tick == 0) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
