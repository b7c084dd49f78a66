package com.bytedance.sdk.commonsdk.biz.proguard.task;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;

/**
 * One piece of work a TaskTimer runs beside others. execute does the work and calls the callback once it has
 * finished, whatever the outcome; from then on the task is done.
 */
public abstract class AdTask {
    private boolean done;

    public abstract void execute(ResultCallback<Boolean> callback);

    public boolean isDone() {
        return done;
    }

    /**
     * Runs the task and tells onFinished the first time it reports back.
     */
    final void run(Runnable onFinished) {
        execute(result -> {
            if (!done) {
                done = true;
                onFinished.run();
            }
        });
    }
}
