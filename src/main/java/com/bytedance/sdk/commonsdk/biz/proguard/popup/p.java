package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A repeating timer: i(totalMs, intervalMs) calls the tick listener on the main thread every
 * intervalMs, for totalMs in all, with the milliseconds left; j() stops it.
 */
public class p {
    public final Consumer<Long> onTick;
    public Disposable disposable;

    public p(Consumer<Long> onTick) {
        this.onTick = onTick;
    }

    /**
     * Example: i(3000, 100) ticks 30 times, with 2900, 2800, ... 0 ms left. A second call restarts
     * the timer. An interval of 0 or less counts as one interval of totalMs.
     */
    public void i(long totalMs, long intervalMs) {
        j();
        long period = intervalMs > 0 ? intervalMs : totalMs;
        long count = Math.max(1, totalMs / period);
        disposable = Flowable.intervalRange(1, count, period, period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(n -> onTick.accept(totalMs - n * period));
    }

    public void j() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
