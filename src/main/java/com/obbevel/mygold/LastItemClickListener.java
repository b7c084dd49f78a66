/*
 * Debounced click handler for the last sign-in item, which is shown apart from the list: it holds
 * the dialog binder, the dialog, the root view and that item, and on click asks
 * SignV3DialogBinder.bindTaskItem to fill the task title, description, progress text and animation
 * with that item.
 */
package com.obbevel.mygold;

import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DebouncedClickListener;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;

public class LastItemClickListener extends DebouncedClickListener {
    public final SignV3DialogBinder binder;
    public final DialogBuilder dialog;
    public final View rootView;
    public final ChatsServiceBackend.SignV3Item item;

    public LastItemClickListener(SignV3DialogBinder signV3DialogBinder, DialogBuilder dialog, View rootView, ChatsServiceBackend.SignV3Item lastOne) {
        this.binder = signV3DialogBinder;
        this.dialog = dialog;
        this.rootView = rootView;
        this.item = lastOne;
    }

    @Override
    public void onDebouncedClick(View v) {
        binder.bindTaskItem(dialog, rootView, item);
    }
}
