/*
 * Records the delete-account dialog as shown under the tag deleteUserDialog in the shared
 * ActivityStack; DeleteDialogDismissListener records the matching false entry when it closes.
 */
package com.obbevel.mygold;

import com.bytedance.sdk.commonsdk.biz.proguard.ic.OnShowListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.kongzue.dialog.util.ShowStateDialog;

public class DeleteDialogConfirmListener implements OnShowListener {
    final DeleteAccountClickListener owner;

    public DeleteDialogConfirmListener(DeleteAccountClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(ShowStateDialog dialog) {
        ActivityStack.getInstance().recordDialog(true, "deleteUserDialog");
    }
}
