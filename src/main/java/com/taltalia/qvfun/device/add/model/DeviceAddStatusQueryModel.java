/*
 * Status-query step model that forwards each call to the DeviceHelper singleton with the current
 * device-add info from the base model, so state polling, binding and bind-state checks all act on
 * the same device.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.contract.DeviceAddStatusQueryContract;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

import io.reactivex.Observable;

public class DeviceAddStatusQueryModel extends BaseDeviceAddModel implements DeviceAddStatusQueryContract.Model {
    @Override
    public Observable<Integer> queryDeviceState() {
        return DeviceHelper.getInstance().queryDeviceState(getDeviceAddInfo());
    }

    @Override
    public void bindDevice(LoadListener<DeviceHelper.BindRet> listener) {
        // The bind result comes back through the listener rather than through a returned stream.
        DeviceHelper.getInstance().bindDevice(getDeviceAddInfo(), false, listener);
    }

    @Override
    public Observable<Boolean> queryDeviceBindState() {
        return DeviceHelper.getInstance().queryDeviceBindState(getDeviceAddInfo());
    }
}
