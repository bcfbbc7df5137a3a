/*
 * Base RxJava observer whose subscribe and complete callbacks do nothing, and whose error callback
 * passes the throwable to QvOpenComHelper.getQvErrorCode; subclasses supply onNext.
 */
package com.taltalia.qvweb.publico.common;

import com.taltalia.openapi.QvOpenComHelper;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * 添加统一错误码转换的Observer
 */
public abstract class QvSimpleObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onError(@NonNull Throwable e) {
        QvOpenComHelper.getQvErrorCode(e);
    }

    @Override
    public void onComplete() {

    }
}
