package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A repeating timer: start(totalMs, intervalMs) calls the tick listener on the main thread every
 * intervalMs, for totalMs in all, with the milliseconds left; stop() stops it.
 */
public class RepeatingTimer {
    public final Consumer<Long> onTick;
    public Disposable disposable;

    public RepeatingTimer(Consumer<Long> onTick) {
        this.onTick = onTick;
    }

    /**
     * Example: start(3000, 100) ticks 30 times, with 2900, 2800, ... 0 ms left. A second call restarts
     * the timer. An interval of 0 or less counts as one interval of totalMs.
     */
    public void start(long totalMs, long intervalMs) {
        stop();
        long period = intervalMs > 0 ? intervalMs : totalMs;
        long count = Math.max(1, totalMs / period);
        disposable = Flowable.intervalRange(1, count, period, period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(n -> onTick.accept(totalMs - n * period));
    }

    public void stop() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
