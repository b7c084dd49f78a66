package com.obbevel.mygold.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewbinding.ViewBinding;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ReportingHost;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.yf.DismissListener;

import java.util.Locale;

/**
 * A dialog over the whole window whose content is a view binding. showDialog inflates the layout,
 * hands the view to bindView for the binding, shows the dialog and then calls showContent to fill
 * it. The layout is the one given to the constructor; with 0 it is the layout the binding class
 * that bindView returns is generated from (DialogHomeInviteBinding: layout/dialog_home_invite).
 * The back key closes the dialog like closeDialog().
 */
public abstract class BaseFullScreenViewBindingDialog<VB extends ViewBinding> implements ViewClickListener, ReportingHost {

    public Context context;
    public VB binding;
    private final int layoutId;
    private Dialog dialog;
    private DismissListener dialogListener;

    public BaseFullScreenViewBindingDialog(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract VB bindView(View view);

    /**
     * Fills the bound views; called each time the dialog is shown.
     */
    public abstract void showContent();

    /**
     * Told when the dialog comes up and when it goes away.
     */
    public void setDialogListener(DismissListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Does nothing while the dialog is up, or when the context is not a live activity.
     */
    public void showDialog() {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(resolveLayoutId(activity), null);
        binding = bindView(view);
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnShowListener(d -> {
            if (dialogListener != null) {
                dialogListener.onShow();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (dialogListener != null) {
                dialogListener.onDismiss();
            }
        });
        dialog.show();
        showContent();
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private int resolveLayoutId(Context activity) {
        if (layoutId != 0) {
            return layoutId;
        }
        Class<?> bindingClass;
        try {
            bindingClass = getClass().getMethod("bindView", View.class).getReturnType();
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
        String name = bindingClass.getSimpleName().replaceAll("Binding$", "");
        String layout = name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.US);
        return activity.getResources().getIdentifier(layout, "layout", activity.getPackageName());
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
