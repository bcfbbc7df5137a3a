/*
 * Renames the device just added through the open SDK, for the naming step.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.add.contract.DeviceAddConfigContract;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

public class DeviceAddConfigModel extends BaseDeviceModel implements DeviceAddConfigContract.Model {
    @Override
    public void modifyDeviceName(String name, SimpleLoadListener listener) {
        // The uid comes from BaseDeviceModel, and the result reaches the caller only through the
        // listener.
        QvOpenSDK.getInstance().deviceModifyName(uid, name, listener);
    }
}
