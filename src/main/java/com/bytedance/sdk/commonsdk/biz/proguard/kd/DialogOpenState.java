/*
 * Enumerates open and closed, plus the two in-between states.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kd;

public enum DialogOpenState {
    Open,
    Close,
    Opening,
    Closing
}
