/*
 * Shows a short-lived floating label reading "+" followed by a given name, with an icon on its
 * left, centered over a target view. The label is added to the activity's decor view and plays a
 * fade-in and rise, then a slow drift, then a fade-out. It is removed when that sequence ends.
 * measureView supplies the label's natural size for its pivot and centering. dp2px and dp2pxFloat
 * turn dp offsets into pixels using the target view's display density.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.actions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.common.TextSpans;

public class RewardToast {
    // 使用动画显示提示
    public static void showRewardToast(Activity activity, String name,View view,int iconResId) {
        // 设置提示文字内容和样式
        TextView toastView = new TextView(activity);

        // 设置 + 、积分 和 xx 分别设置样式
        int plusEnd = 1;
        // The "+" covers [0,1) and the name covers [1, 1+length). For example, name "50" gives
        // scoreEnd = nameEnd = 3, which is the whole text.
        int scoreStart = plusEnd;
        int scoreEnd = name.length() + plusEnd;
        int nameEnd = name.length() + plusEnd;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("+");
        stringBuilder.setSpan(TextSpans.get(activity).plusSpan(), 0, plusEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        stringBuilder.append(name);
        stringBuilder.setSpan(TextSpans.get(activity).textSpan(), scoreStart, scoreEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        // A size of 24 with dip=true is read as 24dp, not pixels.
        stringBuilder.setSpan(new AbsoluteSizeSpan(24, true), 0, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // 整段文字设置粗体
        stringBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, nameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setCompoundDrawables only draws drawables that already have bounds, so the icon is given
        // a 20dp square here first.
        Drawable mDrawable = activity.getResources().getDrawable(iconResId);
        int size = DensityUtils.dp2px(activity, 20.0F);
        mDrawable.setBounds(0, 0, size, size);

        toastView.setCompoundDrawables(mDrawable,null,null,null);
        // 设置样式
        toastView.setText(stringBuilder);
        toastView.setTextColor(Color.parseColor("#FFFC5A31"));
        toastView.setGravity(Gravity.CENTER_VERTICAL);
        // 添加 Toast View 到 Decor View


        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The label is added with wrap-content size. The later cast to FrameLayout.LayoutParams
        // depends on these params.
        decorView.addView(toastView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // 获取  View 的位置信息
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toastView.getLayoutParams();
        // The label has not been laid out yet, so it is measured with UNSPECIFIED specs to get its
        // natural width and height, icon included.
        int[] size11 = measureView(toastView);
        // 测得的高度加上 3dp,后续的中心点和位置计算都使用加高后的值
        layoutParams.height = size11[1] += (int) dp2pxFloat(view, 3.0F);
        toastView.setLayoutParams(layoutParams);
        // A centered pivot makes the scale-in grow outward from the middle of the label.
        toastView.setPivotX((float) size11[0] / 2);
        toastView.setPivotY((float) size11[1] / 2);
        int[] location = new int[2];
        // The target's screen position plus half its size, minus half the label's size, gives the
        // label's margins. For example, a target at (100, 400) sized 200x80 with a 120x40 label
        // gives margins of 140 and 420.
        view.getLocationOnScreen(location);


        // 设置提示 View 的位置,居中于目标 View
        layoutParams.setMargins(location[0] + view.getWidth() / 2 - size11[0] / 2, location[1] + view.getHeight() / 2 - size11[1] / 2, 0, 0);

        // The label stays hidden until the start listener shows it, so it does not flash at its
        // resting spot before animating.
        toastView.setVisibility(View.GONE);

        // 创建放大、缩小动画以及消失动画
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet scaleInSet = new AnimatorSet();
        AnimatorSet scaleOutSet = new AnimatorSet();

        // Phase one fades in, scales from 30% to full size and rises 50dp.
        scaleInSet.play(ObjectAnimator.ofFloat(toastView, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(toastView, "scaleX", 0.3f, 1f))
                .with(ObjectAnimator.ofFloat(toastView, "scaleY", 0.3f, 1f))
                .with(ObjectAnimator.ofFloat(toastView, "translationY", 0, -dp2px(view, 50)));
        scaleInSet.setDuration(231);//透明度变为1的结束时长和大小动画结束时长
        // Phase two holds for 1188ms while drifting from -50dp to -60dp. It starts where phase one
        // ended, so there is no jump.
        ObjectAnimator stay = ObjectAnimator.ofFloat(toastView, "translationY", -dp2px(view, 50), -dp2px(view, 60));
        stay.setDuration(1188);
        // Phase three fades out while rising from -60dp to -80dp. The total run is 231 + 1188 +
        // 231 = 1650ms.
        scaleOutSet.play(ObjectAnimator.ofFloat(toastView, "alpha", 1f, 0f))
                .with(ObjectAnimator.ofFloat(toastView, "translationY", -dp2px(view, 60), -dp2px(view, 80)));
        scaleOutSet.setDuration(231);//透明度变为0的结束时长和大小动画结束时长

        // Each phase starts only after the previous one ends.
        animatorSet.playSequentially(scaleInSet, stay, scaleOutSet);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                activity.runOnUiThread(() -> toastView.setVisibility(View.VISIBLE));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                activity.runOnUiThread(() -> decorView.removeView(toastView));//动画结束后移除
            }
        });

        // 启动动画
        animatorSet.start();
    }
    // 测量  View
    public static int[] measureView(View view) {
        // Size 0 with UNSPECIFIED lets the view choose its own desired size. The result is {width,
        // height}.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    // dp 转 px
    public static int dp2px(View view, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 50dp at density
        // 2.75 is 137.5, which becomes 138.
        final float scale = view.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    public static float dp2pxFloat(View view, float dp) {
        // Returns the unrounded value, and the caller truncates it. For example, 3dp at density
        // 2.75 is 8.25, which becomes 8.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
    }
}
