/*
 * Runs control operations on a QvDevice on a background I/O thread and reports each outcome to a
 * listener on the Android main thread. Each public method passes a lambda to doDeviceControl,
 * which opens a fresh QvDeviceCtrlCore, runs the lambda only if opening returned 0, emits the
 * result, and then closes the device. The preset and alarm-out writes ask for a delayed close,
 * which keeps the connection open for a while after a successful call. A single shared instance is
 * reached through getInstance, and getRecord is handed to QvDeviceApi instead.
 */
package com.taltalia.openapi.impl;

import com.taltalia.core.QvDeviceCtrlCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class QvDeviceOldApi extends QvDeviceDefaultApi {
    /**
     * Milliseconds the background thread waits before closing the device when a delayed close is
     * requested: 8000 ms is eight seconds.
     */
    private static final int DELAY_CLOSE_TIMEOUT = 8000;

    /**
     * Typed operation that returns a QvResult; it is called only after openDevice returned 0.
     */
    interface DeviceControlCallback<T> {
        QvResult<T> onControl(QvDeviceCtrlCore core);
    }

    /**
     * Operation that returns a bare int status, where 0 counts as success for the delayed-close
     * check.
     */
    interface SimpleDeviceControlCallback {
        int onControl(QvDeviceCtrlCore core);
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and the JVM's class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static final QvDeviceOldApi instance = new QvDeviceOldApi();
    }

    public static QvDeviceOldApi getInstance() {
        return SingletonHolder.instance;
    }

    private QvDeviceOldApi() {
    }

    @Override
    public void addPreset(QvDevice device, int channel, int presetId, SimpleLoadListener listener) {
        doDeviceControl(device, channel, listener, true, (core) -> core.addPreset(channel, presetId));
    }

    @Override
    public void deletePreset(QvDevice device, int channel, int presetId, SimpleLoadListener listener) {
        doDeviceControl(device, channel, listener, true, (core) -> core.deletePreset(channel, presetId));
    }

    @Override
    public void getAlarmOutConfig(QvDevice device, LoadListener<List<QvAlarmOut>> listener) {
        // Uses channel -1, the same value that the channel-less doDeviceControl overloads pass.
        getAlarmOutConfig(device, -1, listener);
    }

    @Override
    public void getChannelNum(QvDevice device, LoadListener<Integer> listener){
        doDeviceControl(device, listener, QvDeviceCtrlCore::queryChannelNum);
    }

    @Override
    public void getChannelType(QvDevice device, int channel, LoadListener<Integer> listener){
        doDeviceControl(device, listener, core -> core.queryChannelType(channel));
    }

    @Override
    public void getRecord(QvDevice device, boolean isDate, QvSearchParam param,
                          LoadListener<QvSearchMedia> listener) {
        // This call does not go through doDeviceControl, so the open, close and threading here do
        // not apply to it.
        QvDeviceApi.getInstance().getRecord(device, isDate, param, listener);
    }

    @Override
    public void getAlarmOutConfig(QvDevice device, int channel, LoadListener<List<QvAlarmOut>> listener) {
        doDeviceControl(device, channel, listener, QvDeviceCtrlCore::queryAlarmOutConfig);
    }

    @Override
    public void setAlarmOutConfig(QvDevice device, QvAlarmOut qvAlarmOut, SimpleLoadListener listener) {
        setAlarmOutConfig(device, -1, qvAlarmOut, listener);
    }

    @Override
    public void setAlarmOutConfig(QvDevice device, int channel, QvAlarmOut qvAlarmOut, SimpleLoadListener listener) {
        // The channel is used only to open the core; the lambda passes just qvAlarmOut.
        doDeviceControl(device, channel, listener, true, (core) -> core.setAlarmOutConfig(qvAlarmOut));
    }

    private <T> void doDeviceControl(QvDevice device, LoadListener<T> listener, DeviceControlCallback<T> callback) {
        doDeviceControl(device, -1, listener, callback);
    }

    private <T> void doDeviceControl(QvDevice device, int channel, LoadListener<T> listener, DeviceControlCallback<T> callback) {
        doDeviceControl(device, channel, listener, false, callback);
    }

    /**
     * The emitter body runs on Schedulers.io() and the listener runs on the main thread. If
     * opening fails, or the callback returns null, the listener gets a QvResult built from the
     * open status. For example, if openDevice returns 3, the callback is skipped and the listener
     * receives new QvResult(3).
     */
    private <T> void doDeviceControl(QvDevice device, int channel, LoadListener<T> listener, boolean delayClose, DeviceControlCallback<T> callback) {
        Observable.create((ObservableEmitter<QvResult<T>> emitter) -> {
            QvResult<T> result = null;
            QvDeviceCtrlCore core = new QvDeviceCtrlCore(device, channel);
            int ret = core.openDevice();
            if (ret == 0) {
                result = callback.onControl(core);
            }
            // onNext and onComplete come before the sleep and the close, so the listener is not
            // held up by the delayed close.
            emitter.onNext(result == null ? new QvResult<T>(ret) : result);
            emitter.onComplete();
            // The sleep blocks only the I/O worker thread, and it happens only if the device
            // opened successfully.
            if (ret == 0 && delayClose) {
                Thread.sleep(DELAY_CLOSE_TIMEOUT);
            }
            core.closeDevice();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvResult<T>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull QvResult<T> ret) {
                        listener.onResult(ret);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A Throwable thrown inside the create block arrives here and is turned
                        // into status -1.
                        listener.onResult(new QvResult<T>(-1));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void doDeviceControl(QvDevice device, SimpleLoadListener listener, SimpleDeviceControlCallback callback) {
        doDeviceControl(device, -1, listener, callback);
    }

    private void doDeviceControl(QvDevice device, int channel, SimpleLoadListener listener, SimpleDeviceControlCallback callback) {
        doDeviceControl(device, channel, listener, false, callback);
    }

    /**
     * Same flow as the typed variant, except that ret is replaced by the callback's own status.
     * For example, if open returns 0 and the callback returns 5, the listener gets 5 and no
     * delayed close happens.
     */
    private void doDeviceControl(QvDevice device, int channel, SimpleLoadListener listener, boolean delayClose, SimpleDeviceControlCallback callback) {
        Observable.create((ObservableEmitter<Integer> emitter) -> {
            QvDeviceCtrlCore core = new QvDeviceCtrlCore(device, channel);
            int ret = core.openDevice();
            if (ret == 0) {
                ret = callback.onControl(core);
            }

            emitter.onNext(ret);
            emitter.onComplete();
            // Here ret is the operation's status, so a failed operation also skips the wait even
            // when delayClose is set.
            if (ret == 0 && delayClose) {
                Thread.sleep(DELAY_CLOSE_TIMEOUT);
            }
            core.closeDevice();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer ret) {
                        listener.onResult(ret);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any error in the create block is reported to the listener as -1.
                        listener.onResult(-1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
