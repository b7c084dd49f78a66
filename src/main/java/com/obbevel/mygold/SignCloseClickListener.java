/*
 * Close button listener for the sign-in dialog; a click dismisses the dialog it was given and does
 * nothing else.
 */
package com.obbevel.mygold;

import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;

public class SignCloseClickListener implements View.OnClickListener {
    public final SignV3DialogBinder binder;
    public final DialogBuilder dialog;

    public SignCloseClickListener(SignV3DialogBinder signV3DialogBinder, DialogBuilder dialog) {
        this.binder = signV3DialogBinder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
