/*
 * Base class that gives implementations inherited helper methods. Each helper is a one-line
 * pass-through to the static method of the same name on QvOpenComHelper, so subclasses can call it
 * without naming that class. The overloads differ only in listener type: SimpleLoadListener
 * versions report a bare code, and LoadListener versions report a typed result.
 */
package com.taltalia.openapi.base;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.openapi.QvOpenComHelper;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class QvBaseImpl {
    protected QvUserAuthCore.CallBack dealWithCommonResult(final SimpleLoadListener listener) {
        return QvOpenComHelper.dealWithCommonResult(listener);
    }

    protected QvUserAuthCore.ResponseCallBack dealWithCommonResult2(final SimpleLoadListener listener) {
        return QvOpenComHelper.dealWithCommonResult2(listener);
    }

    protected void dealWithError(Throwable throwable, SimpleLoadListener callback) {
        QvOpenComHelper.dealWithError(throwable, callback);
    }

    protected <T> Observer<T> dealWithResult(final LoadListener<T> callback) {
        return QvOpenComHelper.dealWithResult(callback);
    }

    protected Observer<Integer> dealWithSimpleResult(final SimpleLoadListener callback) {
        return QvOpenComHelper.dealWithSimpleResult(callback);
    }

    /**
     * Accepts only an Observable of Integer, pairing the simple listener with a stream of codes;
     * the generic overload below handles typed results.
     */
    protected void doRxJavaFunction(SimpleLoadListener callback, Observable<Integer> observable) {
        QvOpenComHelper.doRxJavaFunction(callback, observable);
    }

    protected <T> void dealWithError(Throwable throwable, LoadListener<T> callback) {
        QvOpenComHelper.dealWithError(throwable, callback);
    }

    /**
     * T is inferred from the call site, so a typed stream can report to a listener that only takes
     * a code.
     */
    protected <T> Observer<T> dealWithResult(final SimpleLoadListener callback) {
        return QvOpenComHelper.dealWithResult(callback);
    }

    protected <T> void doRxJavaFunction(LoadListener<T> callback, Observable<T> observable) {
        QvOpenComHelper.doRxJavaFunction(callback, observable);
    }
}
