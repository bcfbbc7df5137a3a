/*
 * Sends a renamed smart switch to the current device: the caller builds the
 * QvDeviceModifySmartSwitchName request, and this model only adds the device uid and passes it
 * with the listener to QvDeviceSDK.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceModifySmartSwitchNameContract;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;

public class DeviceModifySmartSwitchNameModel extends BaseDeviceModel implements DeviceModifySmartSwitchNameContract.Model {

    @Override
    public void modifySwitchName(QvDeviceModifySmartSwitchName switchName, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().modifySmartSwitchName(uid, switchName, listener);
    }
}
