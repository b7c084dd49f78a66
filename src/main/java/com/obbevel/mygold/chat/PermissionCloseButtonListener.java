/*
 * Handles the close button on the permission prompt. It stores the dismissal time in multi-process
 * MMKV under a key built from the room's permission code, then hides the note box in the chat
 * input area. After that it dismisses the dialog and reports a cancel event.
 */
package com.obbevel.mygold.chat;

import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.google.common.collect.ImmutableMap;
import com.shupingshijie.dj02.R;
import com.tencent.mmkv.MMKV;

public class PermissionCloseButtonListener implements View.OnClickListener {
    public final PermissionDialogBinder binder;
    public final DialogBuilder dialog;

    public PermissionCloseButtonListener(PermissionDialogBinder binder, DialogBuilder dialog) {
        this.binder = binder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Without room info there is no permission code to key on, so the click does nothing, not
        // even closing the dialog.
        if(ChatRoomFragment.getRoomInfo(binder.clickListener.fragment) == null) {
            return;
        }
        // Remember when the permission prompt was dismissed
        String kTag = "checkPermissionTime:" + ChatRoomFragment.getRoomInfo(binder.clickListener.fragment).reqPms;
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putLong(kTag, System.currentTimeMillis()).commit();

        View inputContainer = binder.clickListener.fragment.contentView2;
        inputContainer.findViewById(R.id.note_box).setVisibility(View.GONE);

        dialog.dismiss();

        // The reported type is the code bound into the dialog, turned into a string by
        // concatenation.
        binder.clickListener.fragment.reportState("cancel", "requirePermission", ImmutableMap.of("type", binder.reqPms + ""));
    }
}
