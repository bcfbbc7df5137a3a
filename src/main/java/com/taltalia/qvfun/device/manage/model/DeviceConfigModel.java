/*
 * Backs the device settings home: renaming goes to QvOpenSDK with the device uid, while deletion
 * hands the whole device record to DeviceHelper's unbind call; both report a result code to the
 * caller's callback.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceConfigContract;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

public class DeviceConfigModel extends BaseDeviceModel implements DeviceConfigContract.Model {

    @Override
    public void modifyDeviceName(String newName, SimpleLoadListener callback) {
        QvOpenSDK.getInstance().deviceModifyName(uid, newName, callback);
    }

    @Override
    public void deleteDevice(SimpleLoadListener callback) {
        DeviceHelper.getInstance().unbindDevice(getDevice(), callback);
    }
}
