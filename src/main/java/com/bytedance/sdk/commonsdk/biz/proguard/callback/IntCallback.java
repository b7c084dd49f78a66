/*
 * Callback that receives a single int value.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.callback;

public interface IntCallback {
    void onValue(int value);
}
