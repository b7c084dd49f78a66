/*
 * Fills the permission dialog with the room's title and description and wires its three buttons to
 * listeners that share this binder. Each listener reaches the chat fragment through clickListener
 * and reads reqPms, the permission code captured when the dialog was opened.
 */
package com.obbevel.mygold.chat;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.google.common.base.Strings;
import com.shupingshijie.dj02.R;

public class PermissionDialogBinder implements DialogBuilder.ViewBinder {
    public final RequirePermissionClickListener clickListener;
    public final  String pmsTitle;
    public final  String pmsDesc;
    public final  int reqPms;

    public PermissionDialogBinder(RequirePermissionClickListener clickListener, String pmsTitle, String pmsDesc, int reqPms) {
        this.clickListener = clickListener;
        this.pmsTitle = pmsTitle;
        this.pmsDesc = pmsDesc;
        this.reqPms = reqPms;
    }

    @Override
    public void bindView(DialogBuilder dialog, View view) {
        ((TextView) view.findViewById(com.shupingshijie.dj02.R.id.title)).setText(Html.fromHtml(Strings.nullToEmpty(pmsTitle)));
        ((TextView) view.findViewById(R.id.desc)).setText(Html.fromHtml(Strings.nullToEmpty(pmsDesc)));
        // Each listener also gets the dialog so it can dismiss it; the second, default and close
        // buttons map to decline, act and close handling.
        view.findViewById(R.id.second_btn).setOnClickListener(new PermissionSecondButtonListener(this, dialog));
        view.findViewById(R.id.default_btn).setOnClickListener(new PermissionDefaultButtonListener(this, dialog));
        view.findViewById(R.id.close_button).setOnClickListener(new PermissionCloseButtonListener(this, dialog));
    }
}
