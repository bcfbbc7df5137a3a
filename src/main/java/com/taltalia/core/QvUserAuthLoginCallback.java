/*
 * Adapts QvUserAuthCore's login callback to an RxJava emitter. A failure code becomes an error
 * through EmitterUtils.
 */
package com.taltalia.core;

import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.ObservableEmitter;

class QvUserAuthLoginCallback implements QvUserAuthCore.LoginCallBack {
    final QvUserAuthCore core;
    final ObservableEmitter emitter;

    QvUserAuthLoginCallback(QvUserAuthCore core, ObservableEmitter emitter) {
        this.core = core;
        this.emitter = emitter;
    }

    @Override
    public void onFail(int error) {
        EmitterUtils.onError(emitter, error);
    }

    @Override
    public void onSuccess(QvRespHeader headInfo, QvUser user) {
        // The user and response header are packed into one LoginRet so the stream emits a single
        // value before completing.
        emitter.onNext(new QvUserAuthCore.LoginRet(user, headInfo));
        emitter.onComplete();
    }
 
}
