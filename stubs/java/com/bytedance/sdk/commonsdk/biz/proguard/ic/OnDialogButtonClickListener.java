// Stand-in for Kongzue DialogV3's OnDialogButtonClickListener, relocated to ic.OnDialogButtonClickListener.
package com.bytedance.sdk.commonsdk.biz.proguard.ic;

import android.view.View;

import com.kongzue.dialog.util.ShowStateDialog;

/**
 * A dialog button was clicked. Return true to keep the dialog open, false to let it close.
 */
public interface OnDialogButtonClickListener {
    boolean onClick(ShowStateDialog dialog, View v);
}
