/*
 * Closes the sign-in result dialog and does nothing else, so no ad or sign-in request is started.
 */
package com.obbevel.mygold.chat;

import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;

public class SignInCloseButtonListener implements View.OnClickListener {
    public final SignInDialogBinder binder;
    public final DialogBuilder dialog;

    public SignInCloseButtonListener(SignInDialogBinder binder, DialogBuilder dialog) {
        this.binder = binder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
