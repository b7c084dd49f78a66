/*
 * Opens the permission prompt when its view is tapped. The prompt's title, description and
 * permission code are read from the fragment's current room info.
 */
package com.obbevel.mygold.chat;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.shupingshijie.dj02.R;

public class RequirePermissionClickListener implements View.OnClickListener {
    public final ChatRoomFragment fragment;

    public RequirePermissionClickListener(ChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no room info there is nothing to ask for, so the note box is hidden and no dialog
        // appears.
        if(ChatRoomFragment.getRoomInfo(fragment) == null) {
            View inputContainer = fragment.contentView2;
            inputContainer.findViewById(R.id.note_box).setVisibility(View.GONE);
            return;
        }

        String pmsTitle = ChatRoomFragment.getRoomInfo(fragment).pmsTitle2;
        String pmsDesc = ChatRoomFragment.getRoomInfo(fragment).pmsDesc2;
        int reqPms = ChatRoomFragment.getRoomInfo(fragment).reqPms;

        // The fragment's activity must be an AppCompatActivity for this cast. The binder keeps
        // this listener so the dialog buttons can reach the fragment.
        DialogBuilder.show(((AppCompatActivity)fragment.getActivity()), R.layout.dialog_require_notify, new PermissionDialogBinder(this, pmsTitle, pmsDesc, reqPms));
    }
}
