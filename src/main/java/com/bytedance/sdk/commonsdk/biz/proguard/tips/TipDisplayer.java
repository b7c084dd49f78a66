package com.bytedance.sdk.commonsdk.biz.proguard.tips;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small bubble with a tip next to a view. The text may carry simple HTML.
 */
public final class TipDisplayer {
    /** Where the bubble goes, relative to the anchor. */
    public static final int ABOVE = 0;
    public static final int BELOW = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;

    private TipDisplayer() {
    }

    /**
     * Shows text in a bubble on the given side of anchor (ABOVE, BELOW, LEFT or RIGHT), centred on
     * it. The bubble goes away after seconds (0 keeps it), when touched, or when the anchor leaves
     * the window. Nothing is shown for an empty text, a finishing activity or an anchor that is not
     * in a window; null is returned then.
     */
    public static PopupWindow showTip(Context context, View anchor, String text, int position, int seconds) {
        if (anchor == null || TextUtils.isEmpty(text) || anchor.getWindowToken() == null) {
            return null;
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return null;
        }
        Context viewContext = anchor.getContext();
        float density = viewContext.getResources().getDisplayMetrics().density;

        TextView bubble = new TextView(viewContext);
        bubble.setText(Html.fromHtml(text));
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bubble.setMaxWidth((int) (240 * density));
        bubble.setPadding((int) (10 * density), (int) (6 * density), (int) (10 * density), (int) (6 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(8 * density);
        bubble.setBackground(background);

        PopupWindow window = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(false);
        bubble.setOnClickListener(v -> window.dismiss());

        bubble.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = bubble.getMeasuredWidth();
        int h = bubble.getMeasuredHeight();
        int gap = (int) (4 * density);
        int x;
        int y;
        switch (position) {
            case ABOVE:
                x = (anchor.getWidth() - w) / 2;
                y = -(anchor.getHeight() + h + gap);
                break;
            case LEFT:
                x = -(w + gap);
                y = -(anchor.getHeight() + h) / 2;
                break;
            case RIGHT:
                x = anchor.getWidth() + gap;
                y = -(anchor.getHeight() + h) / 2;
                break;
            case BELOW:
            default:
                x = (anchor.getWidth() - w) / 2;
                y = gap;
                break;
        }
        window.showAsDropDown(anchor, x, y);

        View.OnAttachStateChangeListener detachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                window.dismiss();
            }
        };
        anchor.addOnAttachStateChangeListener(detachListener);
        window.setOnDismissListener(() -> anchor.removeOnAttachStateChangeListener(detachListener));
        if (seconds > 0) {
            anchor.postDelayed(window::dismiss, seconds * 1000L);
        }
        return window;
    }
}
