/*
 * Model for the AP Wi-Fi step: it reads a device's direct-connection status and sends the target
 * network name and password to the device through the SDK. setWifi wraps the SDK callback in an
 * Observable that subscribes on the IO scheduler and ends with either one value or one error.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.contract.DeviceAddApWifiSetContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class DeviceAddApWifiSetModel extends BaseDeviceAddModel implements DeviceAddApWifiSetContract.Model {
    @Override
    public QvDeviceOnlineStatus getDeviceState(String cid) {
        return DeviceHelper.getInstance().getDirectDeviceStatus(cid);
    }

    @Override
    public Observable<Integer> setWifi() {
        // The add-info object is fetched when setWifi is called, but its fields are read only on
        // subscription, when the SDK call actually runs.
        DeviceAddInfo info = getDeviceAddInfo();
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> QvDeviceSDK.getInstance()
                .configWifiByAp(info.getUid(), info.getAuthCode(), info.getTargetName(),
                        info.getTargetPassword(), result -> {
                            // Only result 0 counts as success: it emits 0 and completes. Any other
                            // code ends the stream through EmitterUtils.onError with that code.
                            if (result == 0) {
                                emitter.onNext(result);
                                emitter.onComplete();
                            } else {
                                EmitterUtils.onError(emitter, result);
                            }
                        })).subscribeOn(Schedulers.io());
    }
}
