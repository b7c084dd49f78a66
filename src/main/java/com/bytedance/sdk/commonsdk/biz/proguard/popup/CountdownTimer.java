/*
 * Counts down whole seconds with an RxJava interval, delivering each value to one listener on the
 * Android main thread and stopping itself at 0. The last value seen is kept so resume can restart
 * from it, and the running subscription is tracked in a CompositeDisposable that start creates, so
 * stop and cancel act only after a start.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CountdownTimer {
    public Disposable timerDisposable;
    public CompositeDisposable disposables;
    public long remaining;
    public TickListener listener;
    public final void trackDisposable() {
        if (disposables != null && timerDisposable != null) {
            disposables.add(timerDisposable);
        }
    }

    public interface TickListener{
        /***
         * Receives the seconds left, counting down to 0.
         * @param tick
         */
        void onTick(long tick);
    }

    public CountdownTimer() {

    }
    /**
     * Runs on the main thread because of observeOn; the stored value is what resume restarts from,
     * and reaching 0 disposes the subscription.
     */
    public final void onTick(Long tick) throws Exception {
        remaining = tick;

        if (listener != null) listener.onTick(tick);
        if (tick <= 0){
            stopTimer();
        }
    }

    public void cancel() {
        stopTimer();
    }

    /**
     * Restarts from the last delivered value, which is emitted again at once since the interval
     * has no initial delay.
     */
    public void resume() {
        start((int) remaining, listener);
    }

    /**
     * Any running countdown is disposed first. Example: countDown 3 gives countDown1Ex 4, so
     * intervalRange emits 1..4 and the map turns them into 3, 2, 1, 0, one per second, starting
     * immediately.
     */
    public void start(int countDown, TickListener tick) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        listener = tick;
        stopTimer();

        int countDown1Ex = countDown + 1;
        timerDisposable = Flowable.intervalRange(1, countDown1Ex, 0, 1, TimeUnit.SECONDS)
                .map(aLong -> (countDown1Ex - aLong))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTick);

        trackDisposable();
    }

    /**
     * Removing the disposable from the CompositeDisposable also disposes it, which ends the ticks.
     */
    public void stopTimer() {
        if (disposables != null && timerDisposable != null) {
            disposables.remove(timerDisposable);
            timerDisposable = null;
        }
    }

}
