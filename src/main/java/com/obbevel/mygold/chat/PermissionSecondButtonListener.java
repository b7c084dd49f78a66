/*
 * Handles the secondary permission-dialog button as a decline. It closes the dialog, reports a
 * cancel event, stores the decline time in multi-process MMKV, and hides the note box.
 */
package com.obbevel.mygold.chat;

import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.google.common.collect.ImmutableMap;
import com.shupingshijie.dj02.R;
import com.tencent.mmkv.MMKV;

public class PermissionSecondButtonListener implements View.OnClickListener {
    public final PermissionDialogBinder binder;
    public final DialogBuilder dialog;

    public PermissionSecondButtonListener(PermissionDialogBinder binder, DialogBuilder dialog) {
        this.binder = binder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        binder.clickListener.fragment.reportState("cancel", "requirePermission", ImmutableMap.of("type", binder.reqPms + ""));
        // Remember when the permission prompt was dismissed
        String kTag = "checkPermissionTime:" + binder.reqPms;
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putLong(kTag, System.currentTimeMillis()).commit();

        View inputContainer = binder.clickListener.fragment.contentView2;
        inputContainer.findViewById(R.id.note_box).setVisibility(View.GONE);
    }
}
