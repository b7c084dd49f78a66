/*
 * Shows a confirmation dialog that lists what account deletion erases. Confirming it sends a
 * delete-user request, and DeleteUserCallback handles the result. The dialog's show and dismiss
 * listeners record it in ActivityStack under deleteUserDialog.
 */
package com.obbevel.mygold;

import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DebouncedClickListener;
import com.kongzue.dialog.util.ShowStateDialog;
import com.obbevel.mygold.service.UsersServiceBackend;

public class DeleteAccountClickListener extends DebouncedClickListener {
    /**
     * The activity the dialog is shown on; DeleteUserCallback reads it through this field to toast
     * and to finish the screen.
     */
    final HelpActivity activity;

    public DeleteAccountClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    private static boolean keepDialogOpen(ShowStateDialog dialog, View view) {
        return false;
    }

    private boolean confirmDeleteAccount(ShowStateDialog dialog, View view) {
        // enqueue returns at once and DeleteUserCallback handles the outcome later, so this
        // method's return value never depends on whether deletion succeeded.
        NetworkClient.getApiClient().create(UsersServiceBackend.class).deleteUser()
                .enqueue(new DeleteUserCallback(this,activity));

        return false;
    }

    @Override
    public void onDebouncedClick(View v) {
        MessageDialog.show(activity, "确认是否注销帐号",
                        "注销后帐号相关数据将被永久删除，且无法恢复，包括但不限于:\n 1. 帐号上所有未提现金币将被永久清零\n 2. 收藏、评论、关注等数据将被永久删除\n 3. 同一微信帐号6个月内无法再次注册",
                        "确认永久删除", "取消")
                .setOkButton(this::confirmDeleteAccount)
                .setCancelButton(DeleteAccountClickListener::keepDialogOpen)
                .setOnShowListener(new DeleteDialogConfirmListener(DeleteAccountClickListener.this))
                .setOnDismissListener(new DeleteDialogDismissListener(DeleteAccountClickListener.this));
    }
}
