/*
 * Shared base for the lottery popups. show() builds a full-screen, non-cancelable dialog from the
 * subclass layout. When the builder hands back the inflated view, onContentReady forwards show and
 * dismiss to the optional DismissListener, stores the view and calls the subclass's createContent.
 * findView only works once contentView has been stored, so subclasses use it from createContent
 * onward. Subclasses assign their own fields before calling show() in their constructors, so those
 * fields are ready when createContent runs.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kf;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.CommonParams;
import com.bytedance.sdk.commonsdk.biz.proguard.yf.DismissListener;
import com.obbevel.mygold.utils.Reporter;

import java.util.Map;

public abstract class BaseLotteryDialog implements View.OnClickListener {
    public AppCompatActivity activity;
    public int layoutId;
    public DialogBuilder dialog;
    public View contentView;
    public long startTime;
    public DismissListener listener;

    public BaseLotteryDialog(AppCompatActivity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    /**
     * The dialog field is assigned from the builder chain, and every subclass's onClick dismisses
     * through it.
     */
    public void show() {
        (dialog = DialogBuilder.build(activity, layoutId, (builder, view) -> onContentReady(builder, view))
                .setCancelable(false)
                .setFullScreen(true))
                .show();

        // Reports with the subclass's simple name as the tag, so each popup type is reported
        // separately.
        report("doShow", null);
    }

    public abstract void createContent(DialogBuilder builder, View content);

    public <T extends View> T findView(@IdRes int id) {
        return contentView.findViewById(id);
    }

    /**
     * The listener field is read inside the callbacks rather than captured here, so a listener set
     * after show() still gets the dismiss event, as QuickWithdrawDialog's caller relies on.
     */
    public void onContentReady(DialogBuilder builder, View contentView) {
        builder.setOnShowListener(dlg -> {
            if (listener != null) {
                listener.onShow();
            }
        });
        builder.setOnDismissListener(() -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });

        // Must be stored before createContent, because findView reads contentView.
        this.contentView = contentView;
        createContent(builder, contentView);
    }

    public void report(String action, Map<String, String> param) {
        Reporter.report("", "", startTime, CommonParams.get(), action, getClass().getSimpleName(), param);
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public Resources getResources() {
        return activity.getResources();
    }
}
