/*
 * Callback contract for a confirm event and a dismiss event.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.listener;

public interface ActionCallback {
    void onConfirm();

    void onDismiss();
}
