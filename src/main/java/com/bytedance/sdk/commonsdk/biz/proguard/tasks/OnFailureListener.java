/*
 * Callback that receives the Exception describing a failed task through onFailure.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.tasks;

/**
 * 此方法用于监听任务失败的情况
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
