/*
 * Lets RxJava subscribers implement only onNext, while subscription, completion and errors fall
 * back to the defaults here.
 */
package com.taltalia.qvfun.publico.base;

import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer whose callbacks but onNext do nothing by default; errors are logged.
 */
public abstract class SimpleObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onError(Throwable e) {
        // Only the throwable's toString is logged, not its stack trace; subclasses override this
        // to react to failures.
        LogUtil.e("SimpleObserver onError: " + e);
    }

    @Override
    public void onComplete() {

    }
}
