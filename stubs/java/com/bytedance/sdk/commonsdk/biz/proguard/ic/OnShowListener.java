// Stand-in for Kongzue DialogV3's OnShowListener, relocated to ic.OnShowListener.
package com.bytedance.sdk.commonsdk.biz.proguard.ic;

import com.kongzue.dialog.util.a_2;

/**
 * The dialog is up.
 */
public interface OnShowListener {
    void onShow(a_2 dialog);
}
