/*
 * Wraps an error message in an Exception and sends it to an RxJava emitter, but only while that
 * emitter is not disposed.
 */
package com.taltalia.qvlib.util;

import io.reactivex.ObservableEmitter;

public class EmitterUtils {
    /**
     * Delivers the error only while the emitter is not disposed; what onError throws is logged.
     */
    public static void onError(ObservableEmitter emitter, String error) {
        if (!emitter.isDisposed()) {
            try {
                emitter.onError(new Exception(error));
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }
}
