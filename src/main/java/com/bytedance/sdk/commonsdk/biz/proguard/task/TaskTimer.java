package com.bytedance.sdk.commonsdk.biz.proguard.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Runs its tasks side by side and waits for them on the main looper. The callback hears onResult once every task
 * has finished, or onTimeout with the same list when the time runs out first; whichever comes first wins.
 */
public class TaskTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long timeoutMillis;
    private final ArrayList<AdTask> tasks = new ArrayList<>();
    private TaskResultCallback<ArrayList<AdTask>> callback;
    private boolean finished;

    private TaskTimer(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public static TaskTimer create(long timeoutMillis) {
        return new TaskTimer(timeoutMillis);
    }

    public TaskTimer add(AdTask task) {
        tasks.add(task);
        return this;
    }

    public void start(TaskResultCallback<ArrayList<AdTask>> callback) {
        this.callback = callback;
        handler.postDelayed(this::onTimeout, timeoutMillis);
        for (AdTask task : new ArrayList<>(tasks)) {
            task.run(() -> handler.post(this::checkDone));
        }
        handler.post(this::checkDone);
    }

    private void checkDone() {
        if (finished) {
            return;
        }
        for (AdTask task : tasks) {
            if (!task.isDone()) {
                return;
            }
        }
        finished = true;
        handler.removeCallbacksAndMessages(null);
        if (callback != null) {
            callback.onResult(tasks);
        }
    }

    private void onTimeout() {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacksAndMessages(null);
        if (callback != null) {
            callback.onTimeout(tasks);
        }
    }
}
