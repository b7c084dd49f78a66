/*
 * Creates one TaskImpl at construction and exposes it as a Task through getTask. setResult and
 * setException complete that same task by forwarding to TaskImpl, so producers keep the source
 * while consumers hold the task.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.tasks;

import com.bytedance.sdk.commonsdk.biz.proguard.taskimpl.TaskImpl;
import com.huawei.hmf.tasks.Task;

public class TaskCompletionSource<TResult> {

    public final TaskImpl<TResult> task;

    public TaskCompletionSource() {
        task = new TaskImpl<>();
    }

    public Task<TResult> getTask() {
        return task;
    }

    /**
     * 将任务结果设为异常
     */
    public void setException(Exception e) {
        task.setException(e);
    }

    public void setResult(TResult resultResult) {
        task.setResult(resultResult);
    }
}
