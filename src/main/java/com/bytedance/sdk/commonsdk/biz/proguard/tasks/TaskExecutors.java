/*
 * Holds three executors on the shared INSTANCE: a background ExecutorService and a lightweight
 * Executor, both from ExecutorFactory, plus a DirectExecutor that runs commands synchronously on
 * the calling thread. The static getters return INSTANCE's fields, so all callers share the same
 * pools.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.tasks;

import com.bytedance.sdk.commonsdk.biz.proguard.taskimpl.ExecutorFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();
    public final ExecutorService backgroundExecutor = ExecutorFactory.newBackgroundExecutor();
    public final Executor directExecutor = new DirectExecutor();
    public final Executor lightweightExecutor = ExecutorFactory.newLightweightExecutor();

    /**
     * 用于异步线程的线程池
     */
    public static ExecutorService getBackgroundExecutor() {
        return INSTANCE.backgroundExecutor;
    }

    public static final class DirectExecutor implements Executor{

        /**
         * 直接在调用线程中执行任务
         */
        @Override
        public final void execute(Runnable command) {
            // Runs inline, so any exception from the command propagates straight to the caller of
            // execute.
            command.run();
        }
    }

    /**
     * 用于同步任务的执行
     */
    public static Executor getDirectExecutor() {
        return INSTANCE.directExecutor;
    }

    /**
     * 用于轻量级线程池
     */
    public static Executor getLightweightExecutor() {
        return INSTANCE.lightweightExecutor;
    }
}
