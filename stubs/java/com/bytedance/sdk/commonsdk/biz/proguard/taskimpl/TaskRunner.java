// Stand-in for the app's relocated task runner (taskimpl.TaskRunner, missing from the tree): runs a Callable on an Executor as a Task.
package com.bytedance.sdk.commonsdk.biz.proguard.taskimpl;

import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class TaskRunner {

    public TaskRunner() {
    }

    /**
     * The task ends with the callable's return value, or with the exception it threw. An
     * executor that refuses the work fails the task with the refusal.
     */
    public <TResult> Task<TResult> call(Executor executor, Callable<TResult> callable) {
        final TaskImpl<TResult> task = new TaskImpl<>();
        try {
            executor.execute(() -> {
                try {
                    task.setResult(callable.call());
                } catch (Exception e) {
                    task.setException(e);
                }
            });
        } catch (Exception e) {
            task.setException(e);
        }
        return task;
    }
}
