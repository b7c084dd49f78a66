// Stand-in for the app's relocated executor factory (taskimpl.ExecutorFactory, missing from the tree): thread pools for tasks.TaskExecutors.
package com.bytedance.sdk.commonsdk.biz.proguard.taskimpl;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorFactory {

    private ExecutorFactory() {
    }

    /**
     * Grows with demand and lets idle threads go; the threads are daemons so they never keep
     * the process alive.
     */
    public static ExecutorService newBackgroundExecutor() {
        return Executors.newCachedThreadPool(namedDaemons("task-background"));
    }

    /**
     * One thread, for short jobs that run in order.
     */
    public static Executor newLightweightExecutor() {
        return Executors.newSingleThreadExecutor(namedDaemons("task-lightweight"));
    }

    private static ThreadFactory namedDaemons(String prefix) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, prefix + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }
}
