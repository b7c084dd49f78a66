package com.bytedance.sdk.commonsdk.biz.proguard.yf;

/**
 * Hears a dialog go away, and optionally come up.
 */
public interface DismissListener {
    void onDismiss();

    default void onShow() {
    }
}
