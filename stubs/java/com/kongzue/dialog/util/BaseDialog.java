// Stand-in for Kongzue DialogV3's com.kongzue.dialog.util.BaseDialog: shows a plain Dialog and tells the lifecycle listener.
package com.kongzue.dialog.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

/**
 * Base of the dialogs. showDialog(d) shows d, calls onDialogShow()/onDialogDismiss() as it comes and goes and tells
 * DialogSettings.dialogLifeCycleListener (create, show, dismiss).
 */
public abstract class BaseDialog {

    protected Dialog dialog;

    protected void showDialog(Dialog shown) {
        dialog = shown;
        notifyCreate();
        shown.setOnShowListener(d -> {
            onDialogShow();
            notifyShow();
        });
        shown.setOnDismissListener(d -> {
            onDialogDismiss();
            notifyDismiss();
        });
        shown.show();
        Window window = shown.getWindow();
        if (window != null) {
            View decor = window.getDecorView();
            Drawable background = decor.getBackground();
            if (background != null) {
                background.mutate().setAlpha(Math.max(0, Math.min(255, DialogSettings.blurAlpha)));
            }
        }
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void onDialogShow() {
    }

    protected void onDialogDismiss() {
    }

    protected void notifyCreate() {
        if (DialogSettings.dialogLifeCycleListener != null) {
            DialogSettings.dialogLifeCycleListener.onCreate(this);
        }
    }

    protected void notifyShow() {
        if (DialogSettings.dialogLifeCycleListener != null) {
            DialogSettings.dialogLifeCycleListener.onShow(this);
        }
    }

    protected void notifyDismiss() {
        if (DialogSettings.dialogLifeCycleListener != null) {
            DialogSettings.dialogLifeCycleListener.onDismiss(this);
        }
    }

    /** The dialog theme; DialogSettings.style has the iOS look only, which is the light theme. */
    protected static int theme() {
        return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }

    /** The activity behind a context, or null; a dialog is shown only over a live activity. */
    protected static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return activity.isFinishing() || activity.isDestroyed() ? null : activity;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
