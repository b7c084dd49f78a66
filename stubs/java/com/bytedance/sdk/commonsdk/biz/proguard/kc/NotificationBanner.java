// Stand-in for Kongzue DialogV3's Notification, relocated to kc.NotificationBanner: a banner over the top of the activity.
package com.bytedance.sdk.commonsdk.biz.proguard.kc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.ic.OnNotificationClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogStyles;

/**
 * show(..) puts a banner (icon, title, message) across the top of the activity's window for the given duration.
 * Tapping it calls the click listener and takes it away.
 */
public class NotificationBanner extends BaseDialog {

    public enum DurationTime {
        LONG(3500);

        final long millis;

        DurationTime(long millis) {
            this.millis = millis;
        }
    }

    public enum ShowMode {
        /** Over the activity's own window. */
        FLOATING_WINDOW
    }

    /** Where notifications are shown. */
    public static ShowMode showMode = ShowMode.FLOATING_WINDOW;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View banner;
    private OnNotificationClickListener clickListener;

    /** show */
    public static NotificationBanner show(Context context, CharSequence title, CharSequence message, int icon, DialogStyles.Style style, DurationTime duration) {
        NotificationBanner notification = new NotificationBanner();
        notification.show(context, title, message, icon, duration);
        return notification;
    }

    /** setOnNotificationClickListener */
    public NotificationBanner setOnNotificationClickListener(OnNotificationClickListener listener) {
        clickListener = listener;
        return this;
    }

    private void show(Context context, CharSequence title, CharSequence message, int icon, DurationTime duration) {
        Activity activity = activityOf(context);
        if (activity == null) {
            return;
        }
        notifyCreate();
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        if (icon != 0) {
            ImageView iconView = new ImageView(activity);
            iconView.setImageResource(icon);
            int size = (int) (36 * density);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
            iconParams.rightMargin = padding;
            layout.addView(iconView, iconParams);
        }
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        texts.addView(titleView);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextColor(Color.DKGRAY);
        texts.addView(messageView);
        layout.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick();
            }
            dismiss();
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layout, params);
        banner = layout;
        notifyShow();
        handler.postDelayed(this::dismiss, duration.millis);
    }

    /** dismiss */
    public void doDismiss() {
        dismiss();
    }

    private void dismiss() {
        if (banner == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner = null;
        notifyDismiss();
    }
}
