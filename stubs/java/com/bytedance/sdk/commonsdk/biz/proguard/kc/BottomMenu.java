// Stand-in for Kongzue DialogV3's BottomMenu, relocated to kc.BottomMenu: a list of choices with a cancel button.
package com.bytedance.sdk.commonsdk.biz.proguard.kc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.ic.OnDialogButtonClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ic.OnDismissListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ic.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * show shows the menu (it comes up on the next main-loop turn, so the options chained on the returned menu apply).
 * Choosing an item calls the item listener with its text and index and closes the menu; the cancel button calls
 * its listener and closes the menu unless the listener returns true.
 */
public class BottomMenu extends com.kongzue.dialog.util.ShowStateDialog {
    private static final String CANCEL = "取消";

    private final Activity activity;
    private final List<String> items;
    private final OnMenuItemClickListener itemListener;
    private OnDialogButtonClickListener cancelListener;
    private String title;
    private OnDismissListener dismissListener;

    private BottomMenu(Activity activity, List<String> items, OnMenuItemClickListener itemListener) {
        this.activity = activity;
        this.items = new ArrayList<>(items);
        this.itemListener = itemListener;
        new Handler(Looper.getMainLooper()).post(this::showNow);
    }

    public static BottomMenu show(AppCompatActivity activity, List<String> items, OnMenuItemClickListener itemListener) {
        return new BottomMenu(activity, items, itemListener);
    }

    public static BottomMenu show(AppCompatActivity activity, String[] items, OnMenuItemClickListener itemListener) {
        return new BottomMenu(activity, Arrays.asList(items), itemListener);
    }

    /** setOnCancelButtonClickListener */
    public BottomMenu setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /** setTitle */
    public BottomMenu setTitle(String title) {
        this.title = title;
        return this;
    }

    /** setOnDismissListener */
    public BottomMenu setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    private void showNow() {
        Activity host = activityOf(activity);
        if (host == null) {
            return;
        }
        AlertDialog alert = new AlertDialog.Builder(host, theme())
                .setTitle(title)
                .setItems(items.toArray(new String[0]), (dialogInterface, which) -> {
                    if (itemListener != null) {
                        itemListener.onClick(items.get(which), which);
                    }
                })
                .setNegativeButton(CANCEL, null)
                .create();
        showDialog(alert);
        Button cancel = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (cancel != null) {
            cancel.setOnClickListener(v -> {
                if (cancelListener == null || !cancelListener.onClick(this, v)) {
                    dismissDialog();
                }
            });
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
