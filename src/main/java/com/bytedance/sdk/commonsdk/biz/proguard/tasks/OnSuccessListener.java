/*
 * Callback that receives a successful task's result value of type T.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.tasks;

/**
 * 用于监听任务成功完成的情况
 */
public interface OnSuccessListener<T> {
    void onSuccess(T t);
}
