/*
 * Adapts QvUserAuthCore's device-list callback to an RxJava emitter. A failure code is turned into
 * an error through EmitterUtils. A received list is emitted once, and the stream is then
 * completed.
 */
package com.taltalia.core;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;

import io.reactivex.ObservableEmitter;

import java.util.List;

class QvUserAuthDevListCallback implements QvUserAuthCore.GetDevListCallBack{
    final QvUserAuthCore core;
    final ObservableEmitter emitter;

    QvUserAuthDevListCallback(QvUserAuthCore core, ObservableEmitter emitter) {
        this.core = core;
        this.emitter = emitter;
    }

    @Override
    public void onFail(int error) {
        EmitterUtils.onError(emitter, error);
    }

    @Override
    public void onGetDevList(List<QvDevice> devList) {
        emitter.onNext(devList);
        emitter.onComplete();
    }
}
