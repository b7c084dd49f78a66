/*
 * Item click handler for the horizontal sign-in list: it reads the tapped SignV3Item from the
 * adapter by position and hands it, with the dialog's root view, to
 * SignV3DialogBinder.bindTaskItem, so the task panel shows that day. The list omits only the last
 * item, so positions match info.items indices directly.
 */
package com.obbevel.mygold;

import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;

public class SignV3ItemClickListener implements OnItemClickListener {
    public final SignV3DialogBinder binder;
    public final DialogBuilder dialog;
    public final View rootView;

    public SignV3ItemClickListener(SignV3DialogBinder binder, DialogBuilder dialog, View rootView) {

        this.binder = binder;
        this.dialog = dialog;
        this.rootView = rootView;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View v, int position) {
        ChatsServiceBackend.SignV3Item item = (ChatsServiceBackend.SignV3Item) adapter.getItem(position);
        binder.bindTaskItem(dialog, rootView, item);
    }
}
