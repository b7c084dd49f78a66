package com.obbevel.mygold;

import com.bytedance.sdk.commonsdk.biz.proguard.ic.h;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.kongzue.dialog.util.a_2;

/**
 * Passed to F of the delete-account dialog. Sets the "deleteUserDialog" flag that
 * DeleteDialogDismissListener clears.
 */
public class DeleteDialogConfirmListener implements h {
    final DeleteAccountClickListener owner;

    public DeleteDialogConfirmListener(DeleteAccountClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void a(a_2 dialog) {
        ActivityStack.getInstance().recordDialog(true, "deleteUserDialog");
    }
}
