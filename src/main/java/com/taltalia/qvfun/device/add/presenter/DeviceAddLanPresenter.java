/*
 * Adds a device found on the local network. getDeviceStatus checks the device with its uid and
 * auth code. Only status 1 goes on to the model's bindDev, whose callback emits true or an error;
 * any other status emits false, which the view shows as an offline message. Results arrive on the
 * main thread, where loading is hidden in both onNext and onError.
 */
package com.taltalia.qvfun.device.add.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.contract.DeviceAddLanContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class DeviceAddLanPresenter extends BasePresenter<DeviceAddLanContract.Model, DeviceAddLanContract.View> implements DeviceAddLanContract.Presenter {

    public DeviceAddLanPresenter(DeviceAddLanContract.Model model, DeviceAddLanContract.View view) {
        super(model, view);
    }

    @Override
    public void addDevice(DeviceAddInfo info) {
        getV().showLoading();
        DeviceHelper.getInstance().getDeviceStatus(info.getUid(), info.getAuthCode())
                .flatMap(new Function<Integer, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Integer integer) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                // Status 1 is the only value that leads to binding; 0, 2 or any
                                // other status counts as offline.
                                if (integer == 1) {
                                    // bindDev reports back through a callback, which ends the
                                    // stream.
                                    getM().bindDev(info, result -> {
                                        if (result.retSuccess()) {
                                            emitter.onNext(true);
                                            emitter.onComplete();
                                        } else {
                                            // The failure code is turned into an SDK result
                                            // message, and onError shows it as the error's
                                            // message.
                                            EmitterUtils.onError(emitter, DeviceHelper.getInstance().getSdkResult(result.getCode()));
                                        }
                                    });
                                } else {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Adding the subscription to mDisposable ties it to the presenter's disposable
                // set.
                mDisposable.add(d);
            }

            @Override
            public void onNext(Boolean success) {
                getV().hideLoading();
                if (success) {
                    getV().addDeviceSuccess();
                } else {
                    getV().showMessage(R.string.key_add_device_offline);
                }

            }

            @Override
            public void onError(Throwable t) {
                getV().hideLoading();
                // Shows the message of whatever failed, from getDeviceStatus or from bindDev.
                getV().showMessage(t.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
