// Stand-in for Kongzue DialogV3's OnMenuItemClickListener, relocated to ic.OnMenuItemClickListener.
package com.bytedance.sdk.commonsdk.biz.proguard.ic;

/**
 * A menu item was chosen: its text and its index in the list.
 */
public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
