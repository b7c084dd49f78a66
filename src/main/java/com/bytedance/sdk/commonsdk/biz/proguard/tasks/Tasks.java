/*
 * Static helpers that turn a Callable into a Task through one shared TaskRunner. callInBackground
 * hands the runner the background pool, while call passes the direct executor instead.
 * forException creates a TaskCompletionSource and fails it before returning, so that task is
 * already complete.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.tasks;

import com.bytedance.sdk.commonsdk.biz.proguard.taskimpl.TaskRunner;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Callable;

public class Tasks {
    // 执行任务的执行器
    public static TaskRunner taskRunner = new TaskRunner();


    public static <TResult> Task<TResult> callInBackground(Callable<TResult> runnable) {
        return taskRunner.call(TaskExecutors.getBackgroundExecutor(), runnable);
    }

    public static <TResult> Task<TResult> forException( Exception exception) {
        TaskCompletionSource<TResult> taskCompletionSource = new TaskCompletionSource<>();
        taskCompletionSource.setException(exception);
        return taskCompletionSource.getTask();
    }

    public static <TResult> Task<TResult> call(Callable<TResult> runnable) {
        return taskRunner.call(TaskExecutors.getDirectExecutor(),runnable);
    }

}
