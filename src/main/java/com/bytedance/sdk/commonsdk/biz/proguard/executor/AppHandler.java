package com.bytedance.sdk.commonsdk.biz.proguard.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background executor: work handed to execute runs off the main thread, on a pool that
 * grows as needed and lets idle threads go.
 */
public final class AppHandler implements Executor {
    private static final AppHandler INSTANCE = new AppHandler();

    private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "app-bg-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private AppHandler() {
    }

    public static AppHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
