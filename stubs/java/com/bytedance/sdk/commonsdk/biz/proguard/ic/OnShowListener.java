// Stand-in for Kongzue DialogV3's OnShowListener, relocated to ic.OnShowListener.
package com.bytedance.sdk.commonsdk.biz.proguard.ic;

import com.kongzue.dialog.util.ShowStateDialog;

/**
 * The dialog is up.
 */
public interface OnShowListener {
    void onShow(ShowStateDialog dialog);
}
