// Stand-in for Kongzue DialogV3's obfuscated dialog base com.kongzue.dialog.util.a_2: the type button listeners get.
package com.kongzue.dialog.util;

/**
 * A BaseDialog that knows whether it is up (f_3).
 */
public abstract class a_2 extends BaseDialog {

    /** isShow: true from the moment the dialog is up until it is dismissed. */
    public boolean f_3;

    @Override
    protected void onDialogShow() {
        f_3 = true;
    }

    @Override
    protected void onDialogDismiss() {
        f_3 = false;
    }
}
