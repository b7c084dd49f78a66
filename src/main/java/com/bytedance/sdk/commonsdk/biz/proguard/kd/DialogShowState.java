/*
 * Lists shown and dismissed states, each with an in-progress counterpart.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kd;

public enum DialogShowState {
    Show, Showing, Dismiss, Dismissing
}
