/*
 * Callback that is given the completed Task, typed by TResult, through onComplete.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.tasks;

import com.huawei.hmf.tasks.Task;

/**
 * 用于监听任务完成情况
 */
public interface OnCompleteListener<TResult extends Object> {
    void onComplete(Task<TResult> task);
}
