/*
 * Turns each setPtz or movieOnce call into one blocking job that gets the device API, posts the
 * move and, for a step, the stop, then reduces the outcome to one int code. setDevice must come
 * first. Both entry points read the stored device and listener when they are called and pass them
 * into the job, so a later setDevice does not redirect jobs already queued. Because the pause
 * sleeps on the worker, a step holds back every later request by at least 300 ms.
 */
package com.taltalia.qvweb.device;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.requset.Envelope;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends pan/tilt requests to one device at a time, in order, on a single worker thread, so a stop
 * never overtakes the move it ends. Results reach the listener on the main thread.
 */
public class PTZHelper {
    /**
     * How long a single step moves before the stop is sent.
     */
    private static final long ONCE_STEP_MS = 300;

    private QvDevice device;
    private OnPTZRunningListener listener;

    public static PTZHelper getInstance() {
        return SingletonHolder.instance;
    }

    public void setDevice(QvDevice device, OnPTZRunningListener listener) {
        this.device = device;
        this.listener = listener;
    }

    /**
     * Starts a move that lasts until a stop request.
     */
    public void setPtz(Envelope move) {
        send(device, listener, move, null);
    }

    /**
     * Moves one step: the move, a short pause, then the stop. The stop is not sent when the move
     * failed.
     */
    public void movieOnce(Envelope move, Envelope stop) {
        send(device, listener, move, stop);
    }

    private void send(QvDevice device, OnPTZRunningListener listener, Envelope move, Envelope stop) {
        // Schedulers.single() is RxJava's shared single-thread scheduler, so any other work
        // scheduled on it also waits behind these jobs.
        Observable.fromCallable(() -> {
            DeviceApi api = RetrofitUtil.getDirectDeviceApi(device);
            // When no API can be obtained for the device, the job ends at once with -10000 and
            // sends no request.
            if (api == null) return -10000;
            int code = execute(api, move);
            // Only 0 counts as success; any other code skips the stop and is reported as it is.
            if (code == 0 && stop != null) {
                Thread.sleep(ONCE_STEP_MS);
                code = execute(api, stop);
            }
            return code;
        }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    if (listener != null) listener.onResult(code);
                }, e -> {
                    // Any exception in the job, such as a network failure or an interrupted sleep,
                    // reaches the listener as -1.
                    if (listener != null) listener.onResult(-1);
                });
    }

    private int execute(DeviceApi api, Envelope envelope) throws Exception {
        ComRes comRes = api.setPTZ(envelope).execute().body();
        // Retrofit's body() is null for a non-2xx status, so an HTTP failure also yields -1.
        return comRes == null || comRes.getBody() == null ? -1 : comRes.getBody().getError();
    }

    private PTZHelper() {
    }

    private static class SingletonHolder {
        private static final PTZHelper instance = new PTZHelper();
    }
}
