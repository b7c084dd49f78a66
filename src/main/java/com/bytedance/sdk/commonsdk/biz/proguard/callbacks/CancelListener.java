package com.bytedance.sdk.commonsdk.biz.proguard.callbacks;

/**
 * The cancel button of a confirm popup was clicked.
 */
public interface CancelListener {
    void onCancel();
}
