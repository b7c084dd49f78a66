// Stand-in for Kongzue DialogV3's OnInputDialogButtonClickListener, relocated to ic.OnInputDialogButtonClickListener.
package com.bytedance.sdk.commonsdk.biz.proguard.ic;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/**
 * An input dialog button was clicked with the text typed so far. Return true to keep the dialog open.
 */
public interface OnInputDialogButtonClickListener {
    boolean onClick(BaseDialog dialog, View v, String inputText);
}
