/*
 * Handles the main button of the permission prompt. It closes the dialog, reports the click, and
 * then routes to a system setting chosen by the permission code.
 */
package com.obbevel.mygold.chat;

import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.google.common.collect.ImmutableMap;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NotificationPermission;
import com.obbevel.mygold.Application;

public class PermissionDefaultButtonListener implements View.OnClickListener {
    public final PermissionDialogBinder binder;
    public final DialogBuilder dialog;

    public PermissionDefaultButtonListener(PermissionDialogBinder binder, DialogBuilder dialog) {
        this.binder = binder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        binder.clickListener.fragment.reportState("onClick1", "requirePermission", ImmutableMap.of("type", binder.reqPms + ""));

        // Code 1 opens notification settings for the fragment's activity and code 2 asks the
        // application for install permission. Any other code only closes the dialog and reports
        // the click.
        if(binder.reqPms == 1) {
            NotificationPermission.openNotificationSettings(binder.clickListener.fragment.getActivity());
        } else if(binder.reqPms == 2) {
            Application.doRequireInstallPermission();
        }
    }
}
