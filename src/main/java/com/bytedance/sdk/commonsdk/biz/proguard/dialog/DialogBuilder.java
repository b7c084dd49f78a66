package com.bytedance.sdk.commonsdk.biz.proguard.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.commonsdk.biz.proguard.ic.OnDismissListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ic.OnShowListener;
import com.kongzue.dialog.util.ShowStateDialog;

/**
 * A dialog that shows the given layout (the Kongzue custom dialog). build(..) makes it, show(..) makes it and puts it
 * up on the next main-loop turn, so the options chained on the returned dialog apply; show() puts it up at once.
 * The binder gets the dialog and the inflated layout before the dialog comes up.
 */
public class DialogBuilder extends ShowStateDialog {

    /**
     * Binds the inflated layout: finds its views and sets their texts and clicks.
     */
    public interface ViewBinder {
        void bindView(DialogBuilder dialog, View view);
    }

    /**
     * The back key was pressed while the dialog is up. Return true to keep the dialog, false to let it close
     * (when it is cancelable).
     */
    public interface OnBackClickListener {
        boolean onBackClick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final int layoutId;
    private final ViewBinder binder;
    private boolean cancelable = true;
    private boolean fullScreen;
    private boolean backgroundDim = true;
    private int theme;
    private OnShowListener showListener;
    private OnDismissListener dismissListener;
    private OnBackClickListener backClickListener;
    private boolean shown;
    private boolean dismissed;

    private DialogBuilder(Activity activity, int layoutId, ViewBinder binder) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.binder = binder;
    }

    public static DialogBuilder build(Activity activity, int layoutId, ViewBinder binder) {
        return new DialogBuilder(activity, layoutId, binder);
    }

    public static DialogBuilder show(Activity activity, int layoutId, ViewBinder binder) {
        DialogBuilder dialog = new DialogBuilder(activity, layoutId, binder);
        dialog.handler.post(dialog::show);
        return dialog;
    }

    /**
     * Puts the dialog up; it comes up once, and not after dismiss().
     */
    public DialogBuilder show() {
        if (shown || dismissed) {
            return this;
        }
        Activity host = activityOf(activity);
        if (host == null) {
            return this;
        }
        shown = true;
        Dialog shownDialog = new Dialog(host, theme != 0 ? theme : android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        shownDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout container = new FrameLayout(host);
        View view = LayoutInflater.from(host).inflate(layoutId, container, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams && ((FrameLayout.LayoutParams) params).gravity == -1) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        container.addView(view);
        shownDialog.setContentView(container);
        dialog = shownDialog;
        if (binder != null) {
            binder.bindView(this, view);
        }
        shownDialog.setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && backClickListener != null && backClickListener.onBackClick());
        applyOptions();
        showDialog(shownDialog);
        return this;
    }

    public void dismiss() {
        dismissed = true;
        dismissDialog();
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        applyOptions();
        return this;
    }

    public DialogBuilder setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        applyOptions();
        return this;
    }

    /**
     * Whether the screen behind the dialog is dimmed.
     */
    public DialogBuilder setBackgroundDim(boolean backgroundDim) {
        this.backgroundDim = backgroundDim;
        applyOptions();
        return this;
    }

    /**
     * The dialog's theme (a style resource); it takes effect when the dialog comes up.
     */
    public DialogBuilder setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public DialogBuilder setOnShowListener(OnShowListener listener) {
        this.showListener = listener;
        return this;
    }

    public DialogBuilder setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public DialogBuilder setOnBackClickListener(OnBackClickListener listener) {
        this.backClickListener = listener;
        return this;
    }

    private void applyOptions() {
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (fullScreen) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (backgroundDim) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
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
        dismissed = true;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public static DialogBuilder create(Activity activity, int layoutId, ViewBinder binder) {
        return build(activity, layoutId, binder);
    }
}
