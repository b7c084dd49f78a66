// Stand-in for Kongzue DialogV3's OnNotificationClickListener, relocated to ic.OnNotificationClickListener.
package com.bytedance.sdk.commonsdk.biz.proguard.ic;

/**
 * The notification was tapped.
 */
public interface OnNotificationClickListener {
    void onClick();
}
