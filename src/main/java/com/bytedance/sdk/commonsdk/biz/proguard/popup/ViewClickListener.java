package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.view.View;

/**
 * Implemented by pages that handle their views' clicks in one onClick.
 */
public interface ViewClickListener extends View.OnClickListener {

    /**
     * Makes this the click listener of each given view; null views are skipped.
     */
    default void viewClick(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }
}
