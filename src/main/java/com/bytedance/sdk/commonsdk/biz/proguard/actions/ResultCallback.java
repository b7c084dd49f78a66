/*
 * Generic callback that receives one result value of type T through onResult.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.actions;

public interface ResultCallback<T> {
    void onResult(T result);
}
