package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores clicks coming within 500 ms of the last one it passed on, so a
 * double tap opens a page or sends a request once.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL_MS = 500;

    private long lastPassedClickTime = -MIN_CLICK_INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastPassedClickTime < MIN_CLICK_INTERVAL_MS) {
            return;
        }
        lastPassedClickTime = now;
        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
