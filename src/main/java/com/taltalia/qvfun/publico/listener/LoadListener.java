/*
 * A callback contract with nine stages and no default methods, so every implementer must provide
 * all of them. onFail comes in two forms, one with a result and one without.
 */
package com.taltalia.qvfun.publico.listener;

/**
 * Stages of a load: started, under way, finished (success, failure, complete, partial results)
 * or cancelled by the user.
 */
public interface LoadListener<T> {
    void onStart();

    void onLoading();

    void onSuccess(T t);

    void onFail(T t);

    void onFail();

    void onComplete(T t);

    void onLittleData(T t);

    void onHalfLoad(T t);

    void onLoadCancel();
}
