package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Android toasts. They are shown on the main thread; a call from another thread is posted there.
 * A null context (e.g. a fragment that is no longer attached) shows nothing.
 */
public final class ToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showToast(Context context, CharSequence text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, CharSequence text) {
        showToastWithDuration(context, text, Toast.LENGTH_LONG);
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, duration).show();
        } else {
            mainHandler.post(() -> Toast.makeText(appContext, text, duration).show());
        }
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showLong(Context context, CharSequence text) {
        showLongToast(context, text);
    }
}
