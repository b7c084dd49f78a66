/*
 * When the delete-account dialog closes, records deleteUserDialog as not shown in the shared
 * ActivityStack, pairing with the true entry DeleteDialogConfirmListener records on show.
 */
package com.obbevel.mygold;

import com.bytedance.sdk.commonsdk.biz.proguard.ic.OnDismissListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;

public class DeleteDialogDismissListener implements OnDismissListener {
    final DeleteAccountClickListener owner;

    public DeleteDialogDismissListener(DeleteAccountClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        ActivityStack.getInstance().recordDialog(false, "deleteUserDialog");
    }
}
