package com.bytedance.sdk.commonsdk.biz.proguard.task;

/**
 * The outcome of a TaskTimer: every task finished in time, or the time ran out first. Only one of the two is
 * called, once.
 */
public interface TaskResultCallback<T> {
    void onResult(T tasks);

    void onTimeout(T tasks);
}
