// Stand-in for Kongzue DialogV3's InputDialog, relocated to kc.InputDialog: a message, a text field and OK/cancel buttons.
package com.bytedance.sdk.commonsdk.biz.proguard.kc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import com.bytedance.sdk.commonsdk.biz.proguard.ic.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.ShowStateDialog;

/**
 * show shows the dialog (it comes up on the next main-loop turn, so the options chained on the returned dialog apply).
 * OK calls its listener with the typed text and closes the dialog unless the listener returns true; cancel closes it.
 */
public class InputDialog extends ShowStateDialog {
    private final Activity activity;
    private final CharSequence title;
    private final CharSequence message;
    private final CharSequence okText;
    private final CharSequence cancelText;
    private com.bytedance.sdk.commonsdk.biz.proguard.jc.InputInfo inputInfo;
    private OnInputDialogButtonClickListener okListener;

    private InputDialog(Activity activity, CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        new Handler(Looper.getMainLooper()).post(this::showNow);
    }

    public static InputDialog show(Activity activity, CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText) {
        return new InputDialog(activity, title, message, okText, cancelText);
    }

    /** setInputInfo */
    public InputDialog setInputInfo(com.bytedance.sdk.commonsdk.biz.proguard.jc.InputInfo info) {
        inputInfo = info;
        return this;
    }

    /** setOkButton(listener) */
    public InputDialog setOkButton(OnInputDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    private void showNow() {
        Activity host = activityOf(activity);
        if (host == null) {
            return;
        }
        EditText input = new EditText(host);
        if (inputInfo != null) {
            if (inputInfo.maxLength > 0) {
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputInfo.maxLength)});
            }
            if (inputInfo.multipleLines) {
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            } else {
                input.setSingleLine(true);
            }
        }
        AlertDialog alert = new AlertDialog.Builder(host, theme())
                .setTitle(title)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(okText, null)
                .setNegativeButton(cancelText, null)
                .create();
        showDialog(alert);
        Button ok = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        if (ok != null) {
            ok.setOnClickListener(v -> {
                if (okListener == null || !okListener.onClick(this, v, input.getText().toString())) {
                    dismissDialog();
                }
            });
        }
    }
}
