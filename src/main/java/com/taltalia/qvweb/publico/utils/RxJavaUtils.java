/*
 * Schedules callbacks: after a delay on the Android main thread, or as work on the IO pool with
 * the outcome reported on the main thread. The timer helpers return a QvObservable that receives
 * the timer's Disposable, and the callback is skipped if that object reports it is stopped when
 * the tick arrives. Wait, Wait2 and RunOnMainThread are overloads that delegate to the two timer
 * helpers. Overload choice sets the unit: an int argument goes to WaitEx and means seconds, and a
 * long goes to WaitEx2 and means milliseconds. For example, Wait(3, cb) waits three seconds, while
 * Wait(3L, cb) waits three milliseconds.
 */
package com.taltalia.qvweb.publico.utils;

import android.annotation.SuppressLint;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.common.QvSimpleObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxJavaUtils {
    public interface WaitCallBack{
        void onWait();
    }

    public interface RunCallback{
        void onRun();
    }

    @SuppressLint("CheckResult")
    public static QvObservable WaitEx(int milliseconds, final WaitCallBack callBack){
        final QvObservable observable = new QvObservable();
        // A zero or negative delay posts the callback straight to the main thread. The returned
        // QvObservable never gets a Disposable on this path, and isStop is not checked.
        if (milliseconds <= 0){
            Observable.just(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new QvSimpleObserver<Integer>() {
                        @Override
                        public void onNext(@NonNull Integer integer) {
                            callBack.onWait();
                        }
                    });

            return observable;
        }
        Observable.timer(milliseconds, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.e("onError "+e.getMessage());
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Hands the timer's Disposable to the returned QvObservable so the caller
                        // can reach the pending timer through it.
                        observable.setDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // Checked on the main thread at delivery time, so a stop recorded after
                        // the timer fired but before this runs still suppresses the callback.
                        if (!observable.isStop()){
                            callBack.onWait();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return observable;
    }

    /**
     * Has no shortcut for zero, so a delay of 0 still hops through the IO scheduler before landing
     * on the main thread.
     */
    public static QvObservable WaitEx2(long milliseconds, final WaitCallBack callBack){
        final QvObservable observable = new QvObservable();
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.e("onError "+e.getMessage());
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        observable.setDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (!observable.isStop()){
                            callBack.onWait();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return observable;
    }

    /**
     * The literal 0 is an int, so this calls Wait(int) and then WaitEx's zero path. The callback
     * is posted to the main thread rather than run inline, even when the caller is already on it.
     */
    public static void RunOnMainThread(final WaitCallBack callBack){
        Wait(0, callBack);
    }


    public static void RunOnSubThread(final RunCallback callBack){
        RunOnSubThread(null, callBack);
    }

    /**
     * onRun executes on an IO thread. If it throws, Observable.create routes the exception to
     * onError, and the listener gets -1; otherwise it gets 0. Either result arrives on the main
     * thread, and a null listener just drops it.
     */
    public static void RunOnSubThread(final SimpleLoadListener listener, final RunCallback runCallback){
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                runCallback.onRun();
                emitter.onNext(0);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.printStackTrace(e);
                        if (listener != null){
                            listener.onResult(-1);
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        if (listener != null){
                            listener.onResult(0);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The delay is in milliseconds; the QvObservable from WaitEx2 is discarded, so the caller
     * cannot stop this wait.
     */
    public static void Wait2(long milliseconds, final WaitCallBack callBack){
        WaitEx2(milliseconds, callBack);
    }

    /**
     * The int overload counts seconds; Wait(500, cb) waits 500 seconds, not half a second.
     */
    public static void Wait(int second, final WaitCallBack callBack){
        WaitEx(second, callBack);
    }

    /**
     * Chosen only for long arguments, such as Wait(500L, cb), which waits 500 milliseconds.
     */
    public static void Wait(long milliseconds, final WaitCallBack callBack){
        WaitEx2(milliseconds, callBack);
    }


}
