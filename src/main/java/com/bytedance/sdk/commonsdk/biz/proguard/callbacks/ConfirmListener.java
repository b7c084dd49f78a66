package com.bytedance.sdk.commonsdk.biz.proguard.callbacks;

/**
 * The confirm button of a confirm popup was clicked.
 */
public interface ConfirmListener {
    void onConfirm();
}
