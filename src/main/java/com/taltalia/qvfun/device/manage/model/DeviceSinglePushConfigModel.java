/*
 * Syncs a device's alarm push settings with the server and mirrors them into the DeviceAlarmState
 * held by the device object. Both methods update that local state only after a zero result code,
 * then report the code to the caller.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceSinglePushConfigContract;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;

public class DeviceSinglePushConfigModel extends BaseDeviceModel implements DeviceSinglePushConfigContract.Model {

    @Override
    public void getAlarmState(SimpleLoadListener listener) {
        QvOpenSDK.getInstance().getAlarmStatus(uid, result -> {
            // A nonzero code is passed on as is, and the local alarm state stays untouched.
            if (result.getCode() != 0) {
                listener.onResult(result.getCode());
                return;
            }
            QvAlarmStatus qvAlarmStatus = result.getResult();
            DeviceAlarmState deviceAlarmState = getDevice().getDeviceAlarmState();
            deviceAlarmState.setData(qvAlarmStatus.getDetail());
            deviceAlarmState.updateDeviceData();
            listener.onResult(0);
        });
    }

    @Override
    public void setAlarmState(DeviceAlarmState deviceAlarmState, SimpleLoadListener listener) {
        QvAlarmStatus qvAlarmStatus = deviceAlarmState.parseQvAlarmStatus();
        QvOpenSDK.getInstance().setAlarmStatus(uid, qvAlarmStatus, code -> {
            if (code == 0) {
                // The argument's data is copied into the device's own alarm state object rather
                // than replacing that object. updateDeviceData runs after setData so that it acts
                // on the new data.
                getDevice().getDeviceAlarmState().setData(deviceAlarmState.getData());
                getDevice().getDeviceAlarmState().updateDeviceData();
            }
            listener.onResult(code);
        });
    }

}
