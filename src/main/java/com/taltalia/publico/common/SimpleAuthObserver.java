/*
 * RxJava observer base for user-auth calls. Subclasses supply onNext, while this class turns every
 * error into an int code for the wrapped BaseCallBack. Subscription and completion are ignored.
 */
package com.taltalia.publico.common;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.LogUtil;

import java.util.concurrent.TimeoutException;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Observer for user-auth requests that hands an error to the callback as a code: a timeout gives
 * -10015, an error whose message is a number gives that number, anything else -1.
 */
public abstract class SimpleAuthObserver<T> implements Observer<T> {
    /**
     * Receives the failure code, and here it is called only from onError.
     */
    private final QvUserAuthCore.BaseCallBack callBack;

    public SimpleAuthObserver(QvUserAuthCore.BaseCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onError(@NonNull Throwable e) {
        LogUtil.printStackTrace(e);
        int errorCode;
        if (e instanceof TimeoutException) {
            errorCode = -10015;
        } else {
            try {
                // A message such as "20001" gives 20001. A null or non-numeric message throws, and
                // the catch turns it into -1.
                errorCode = Integer.parseInt(e.getMessage());
            } catch (Exception ex) {
                errorCode = -1;
            }
        }
        callBack.onFail(errorCode);
    }

    @Override
    public void onComplete() {
    }
}
