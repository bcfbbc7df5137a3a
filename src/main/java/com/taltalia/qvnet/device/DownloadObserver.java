/*
 * Forwards each integer a download Observable emits to a SimpleLoadListener and reports -1 on
 * error. It stores the subscription in the shared QvFileCore so that its stop() can dispose it.
 */
package com.taltalia.qvnet.device;

import com.taltalia.publico.common.SimpleLoadListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class DownloadObserver implements Observer<Integer> {

    final QvFileCore core;
    final SimpleLoadListener listener;

    DownloadObserver(QvFileCore fileM, SimpleLoadListener listener) {
        super();
        this.core = fileM;
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        listener.onResult(-1);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Lets QvFileCore.stop() end this subscription early.
        core.disposable = d;
    }

    @Override
    public void onNext(Integer in) {
        listener.onResult(in);
    }
}
