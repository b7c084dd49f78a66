// Stand-in for Kongzue DialogV3's DialogLifeCycleListener (relocated to dialog.DialogLifecycleListener).
package com.bytedance.sdk.commonsdk.biz.proguard.dialog;

import com.kongzue.dialog.util.BaseDialog;

/**
 * Hears every dialog's life: created, shown, dismissed. Set it once in DialogSettings.dialogLifeCycleListener.
 */
public interface DialogLifecycleListener {
    void onCreate(BaseDialog dialog);

    void onShow(BaseDialog dialog);

    void onDismiss(BaseDialog dialog);
}
