/*
 * Runs a seconds count-down on RxJava. The Observable emits the seconds left and switches delivery
 * to the main thread before calling the listener. The Disposable is kept so that stop, start and
 * release can end a run.
 */
package com.taltalia.qvlib.util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * A count down by seconds on the main thread: onCount gets the seconds left, from the time-out
 * down to 0 one second apart, then onComplete runs.
 */
public class QvCountDownUtil {
    /**
     * Read only when start runs; changing it during a run does not affect that run.
     */
    private int timeOut;
    private Listener listener;
    private Disposable disposable;

    public interface Listener {
        void onCount(int second);

        void onComplete();
    }

    /**
     * @param timeOut seconds
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Starts from the full time-out again, stopping a count still running.
     */
    public void start() {
        stop();
        // The time-out is copied so the lambdas use the value from this start.
        final int total = timeOut;
        // interval(0, 1 s) ticks at once and then every second on RxJava's computation scheduler.
        // take(total + 1) with total 3 gives ticks 0 to 3, mapped to 3, 2, 1, 0, with completion
        // right after 0 at about 3 s. A time-out below -1 makes take reject its negative count.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(total + 1)
                .map(passed -> total - passed.intValue())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(second -> {
                    // The listener field is read on every tick, so release() also mutes a tick
                    // that is already queued.
                    if (listener != null) listener.onCount(second);
                }, LogUtil::printStackTrace, () -> {
                    if (listener != null) listener.onComplete();
                });
    }

    /**
     * Stops the count; neither onCount nor onComplete runs afterwards.
     */
    public void stop() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Stops the count and drops the listener.
     */
    public void release() {
        stop();
        listener = null;
    }
}
