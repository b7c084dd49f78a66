// Stand-in for Kongzue DialogV3's MessageDialog, relocated to kc.MessageDialog: a title, a message and up to two buttons.
package com.bytedance.sdk.commonsdk.biz.proguard.kc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.ic.OnDialogButtonClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ic.OnShowListener;
import com.kongzue.dialog.util.ShowStateDialog;

/**
 * The show overloads show the dialog (it comes up on the next main-loop turn, so the options chained on the returned dialog
 * apply). A button click calls its listener; the dialog closes unless the listener returns true.
 */
public class MessageDialog extends ShowStateDialog {
    private static final String DEFAULT_OK = "确定";

    private final Activity activity;
    private CharSequence title;
    private CharSequence message;
    private CharSequence okText;
    private CharSequence cancelText;
    private OnDialogButtonClickListener okListener;
    private OnDialogButtonClickListener cancelListener;
    private com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo messageStyle;
    private com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo okStyle;
    private com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo cancelStyle;
    private OnShowListener showListener;
    private com.bytedance.sdk.commonsdk.biz.proguard.ic.OnDismissListener dismissListener;

    private MessageDialog(Activity activity, CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        new Handler(Looper.getMainLooper()).post(this::showNow);
    }

    /** show with an OK button */
    public static MessageDialog show(Activity activity, CharSequence title, CharSequence message) {
        return new MessageDialog(activity, title, message, DEFAULT_OK, null);
    }

    /** show with the given OK text */
    public static MessageDialog show(Activity activity, CharSequence title, CharSequence message, CharSequence okText) {
        return new MessageDialog(activity, title, message, okText, null);
    }

    /** show with OK and cancel buttons */
    public static MessageDialog show(Activity activity, CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText) {
        return new MessageDialog(activity, title, message, okText, cancelText);
    }

    /** setOkButton(listener) */
    public MessageDialog setOkButton(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    /** setCancelButton(listener) */
    public MessageDialog setCancelButton(OnDialogButtonClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /** setMessageTextInfo */
    public MessageDialog setMessageTextInfo(com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo style) {
        messageStyle = style;
        applyStyles();
        return this;
    }

    /** setOkTextInfo */
    public MessageDialog setOkTextInfo(com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo style) {
        okStyle = style;
        applyStyles();
        return this;
    }

    /** setCancelTextInfo */
    public MessageDialog setCancelTextInfo(com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo style) {
        cancelStyle = style;
        applyStyles();
        return this;
    }

    /** setOkButton(text) */
    public MessageDialog setOkButtonText(String text) {
        okText = text;
        if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setText(text);
        }
        return this;
    }

    /** setOnShowListener */
    public MessageDialog setOnShowListener(OnShowListener listener) {
        showListener = listener;
        return this;
    }

    /** setOnDismissListener */
    public MessageDialog setOnDismissListener(com.bytedance.sdk.commonsdk.biz.proguard.ic.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    private void showNow() {
        Activity host = activityOf(activity);
        if (host == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(host, theme())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, null);
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, null);
        }
        AlertDialog alert = builder.create();
        showDialog(alert);
        Button ok = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        if (ok != null) {
            ok.setOnClickListener(v -> {
                if (okListener == null || !okListener.onClick(this, v)) {
                    dismissDialog();
                }
            });
        }
        Button cancel = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (cancel != null) {
            cancel.setOnClickListener(v -> {
                if (cancelListener == null || !cancelListener.onClick(this, v)) {
                    dismissDialog();
                }
            });
        }
        applyStyles();
    }

    private void applyStyles() {
        if (!(dialog instanceof AlertDialog)) {
            return;
        }
        AlertDialog alert = (AlertDialog) dialog;
        if (messageStyle != null) {
            messageStyle.applyTo((TextView) alert.findViewById(android.R.id.message));
        }
        if (okStyle != null) {
            okStyle.applyTo(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        if (cancelStyle != null) {
            cancelStyle.applyTo(alert.getButton(DialogInterface.BUTTON_NEGATIVE));
        }
    }

    @Override
    protected void onDialogShow() {
        super.onDialogShow();
        if (showListener != null) {
            showListener.onShow(this);
        }
    }

    @Override
    protected void onDialogDismiss() {
        super.onDialogDismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
