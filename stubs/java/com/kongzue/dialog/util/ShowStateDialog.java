// Stand-in for Kongzue DialogV3's obfuscated dialog base com.kongzue.dialog.util.ShowStateDialog: the type button listeners get.
package com.kongzue.dialog.util;

/**
 * A BaseDialog that knows whether it is up (isShow).
 */
public abstract class ShowStateDialog extends BaseDialog {

    /** isShow: true from the moment the dialog is up until it is dismissed. */
    public boolean isShow;

    @Override
    protected void onDialogShow() {
        isShow = true;
    }

    @Override
    protected void onDialogDismiss() {
        isShow = false;
    }
}
