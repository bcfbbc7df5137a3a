/*
 * Keeps a stop flag, an optional RxJava Disposable and an optional stop listener, and stop() ties
 * them together. stop() sets the flag, disposes the held Disposable if it is not yet disposed, and
 * then notifies the listener. attachCompositeDisposable adds a wrapper to a CompositeDisposable,
 * so disposing that composite runs stop(), and the wrapper reports itself disposed from the stop
 * flag.
 */
package com.taltalia.publico.entity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class QvObservable {

    private Disposable disposable;
    private StopListener stopListener;

    private boolean isStop = false;

    public void attachCompositeDisposable(CompositeDisposable disposable) {
        disposable.add(new Disposable() {
            @Override
            public void dispose() {
                stop();
            }

            @Override
            public boolean isDisposed() {
                return isStop();
            }
        });
    }

    public boolean isStop() {
        return isStop;
    }

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public void setStopListener(StopListener stopListener) {
        this.stopListener = stopListener;
    }

    /**
     * The flag is set first, so isStop() is already true inside dispose() and onStop(). A second
     * call skips the disposed Disposable but invokes the listener again.
     */
    public void stop() {
        this.isStop = true;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (stopListener != null) {
            stopListener.onStop();
        }
    }

    public interface StopListener {
        void onStop();
    }
}
