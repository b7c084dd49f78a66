// Stand-in for Kongzue DialogV3's OnDismissListener, relocated to ic.OnDismissListener.
package com.bytedance.sdk.commonsdk.biz.proguard.ic;

/**
 * The dialog was dismissed.
 */
public interface OnDismissListener {
    void onDismiss();
}
