/*
 * Schedules Runnables onto the Android main thread through RxJava, and logs an exception thrown by
 * a Runnable instead of letting it propagate.
 */
package com.taltalia.qvlib.util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class QvRxJavaUtils {
    /**
     * Runs the call on the main thread after the given number of seconds.
     */
    public static void Wait(long seconds, Runnable call) {
        // The Disposable is dropped, so a scheduled call cannot be cancelled and keeps its
        // Runnable until it runs.
        Observable.timer(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignore -> call.run(), LogUtil::printStackTrace);
    }

    /**
     * Runs the call on the main thread, later when called from another thread.
     */
    public static void CallInMainThread(Runnable call) {
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignore -> call.run(), LogUtil::printStackTrace);
    }
}
