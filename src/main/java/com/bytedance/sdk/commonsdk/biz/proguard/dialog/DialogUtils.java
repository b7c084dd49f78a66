package com.bytedance.sdk.commonsdk.biz.proguard.dialog;

import android.app.Activity;

import com.bytedance.sdk.commonsdk.biz.proguard.ic.OnDialogButtonClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog;

/**
 * Message dialogs with a title, a message and up to two buttons (the Kongzue message dialog under readable names).
 * The alert methods put the dialog up on the next main-loop turn, so the options chained on the returned object
 * apply. A button listener returns true to keep the dialog open.
 */
public class DialogUtils {
    private final MessageDialog dialog;

    private DialogUtils(MessageDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * With one OK button.
     */
    public static DialogUtils alertMsg(Activity activity, String title, CharSequence message) {
        return new DialogUtils(MessageDialog.show(activity, title, message));
    }

    /**
     * With one button of the given text.
     */
    public static DialogUtils alertOk(Activity activity, String title, CharSequence message, String okText) {
        return new DialogUtils(MessageDialog.show(activity, title, message, okText));
    }

    /**
     * With an OK and a cancel button of the given texts.
     */
    public static DialogUtils alertOkCancel(Activity activity, String title, CharSequence message, String okText, String cancelText) {
        return new DialogUtils(MessageDialog.show(activity, title, message, okText, cancelText));
    }

    public DialogUtils setOkButtonClickListener(OnDialogButtonClickListener listener) {
        dialog.setOkButton(listener);
        return this;
    }

    public DialogUtils setCancelButtonClickListener(OnDialogButtonClickListener listener) {
        dialog.setCancelButton(listener);
        return this;
    }

    public DialogUtils setMessageTextStyle(com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo style) {
        dialog.setMessageTextInfo(style);
        return this;
    }

    public DialogUtils setOkButtonTextStyle(com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo style) {
        dialog.setOkTextInfo(style);
        return this;
    }

    public DialogUtils setCancelButtonTextStyle(com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo style) {
        dialog.setCancelTextInfo(style);
        return this;
    }
}
