package com.bytedance.sdk.commonsdk.biz.proguard.reward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler;
import com.shupingshijie.dj02.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The reward fly-in: "+gold" (with a coin) and "+exp" appear in the middle of the screen and fly to
 * their places (points in window coordinates, such as the centre of the balance and of the level
 * text), then the end callback runs. A value that is empty, or has no place, is not shown; the
 * callback runs in any case, once.
 */
public final class RewardAnimation {
    private static final RewardAnimation INSTANCE = new RewardAnimation();
    private static final long DURATION_MS = 900L;

    private RewardAnimation() {
    }

    public static RewardAnimation getInstance() {
        return INSTANCE;
    }

    /**
     * goldUnit and expUnit are put after their values ("" for none).
     */
    public void play(Activity activity, String gold, String goldUnit, int[] goldTarget,
                     String exp, String expUnit, int[] expTarget, Runnable onEnd) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()
                || !(activity.getWindow().getDecorView() instanceof FrameLayout)) {
            finish(onEnd);
            return;
        }
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        List<TextView> labels = new ArrayList<>();
        List<int[]> targets = new ArrayList<>();
        if (!TextUtils.isEmpty(gold) && goldTarget != null) {
            labels.add(makeLabel(activity, "+" + gold + nullToEmpty(goldUnit), true));
            targets.add(goldTarget);
        }
        if (!TextUtils.isEmpty(exp) && expTarget != null) {
            labels.add(makeLabel(activity, "+" + exp + nullToEmpty(expUnit), false));
            targets.add(expTarget);
        }
        if (labels.isEmpty()) {
            finish(onEnd);
            return;
        }

        List<Animator> flights = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            TextView label = labels.get(i);
            decor.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            label.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int halfW = label.getMeasuredWidth() / 2;
            int halfH = label.getMeasuredHeight() / 2;
            // Labels start one under the other around the middle of the screen.
            float startX = decor.getWidth() / 2f - halfW;
            float startY = decor.getHeight() / 2f - halfH + i * label.getMeasuredHeight();
            float endX = targets.get(i)[0] - halfW;
            float endY = targets.get(i)[1] - halfH;
            label.setTranslationX(startX);
            label.setTranslationY(startY);
            AnimatorSet flight = new AnimatorSet();
            flight.playTogether(
                    ObjectAnimator.ofFloat(label, View.TRANSLATION_X, startX, endX),
                    ObjectAnimator.ofFloat(label, View.TRANSLATION_Y, startY, endY),
                    ObjectAnimator.ofFloat(label, View.SCALE_X, 1f, 0.6f),
                    ObjectAnimator.ofFloat(label, View.SCALE_Y, 1f, 0.6f),
                    ObjectAnimator.ofFloat(label, View.ALPHA, 1f, 0.4f));
            flights.add(flight);
        }
        AnimatorSet all = new AnimatorSet();
        all.playTogether(flights);
        all.setDuration(DURATION_MS);
        all.setInterpolator(new AccelerateInterpolator());
        all.addListener(new AnimatorListenerAdapter() {
            private boolean done;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (done) {
                    return;
                }
                done = true;
                for (TextView label : labels) {
                    decor.removeView(label);
                }
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        all.start();
    }

    private static TextView makeLabel(Activity activity, String text, boolean withCoin) {
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextColor(0xFFFC5A31);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setGravity(Gravity.CENTER_VERTICAL);
        if (withCoin) {
            Drawable coin = ContextCompat.getDrawable(activity, R.mipmap.common_ic_coin_popup);
            if (coin != null) {
                int size = (int) (24 * activity.getResources().getDisplayMetrics().density);
                coin.setBounds(0, 0, size, size);
                label.setCompoundDrawables(coin, null, null, null);
                label.setCompoundDrawablePadding(size / 4);
            }
        }
        return label;
    }

    private static void finish(Runnable onEnd) {
        if (onEnd != null) {
            AppHandler.get().post(onEnd);
        }
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
