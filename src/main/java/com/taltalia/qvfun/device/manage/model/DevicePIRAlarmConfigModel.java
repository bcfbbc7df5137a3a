/*
 * Loads and saves the PIR configuration of one device as one QvDevicePIRConfigInfo object. The
 * getter hands the SDK's result to the caller's listener, and the setter sends the whole object
 * back with the inherited uid.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DevicePIRAlarmConfigContract;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

public class DevicePIRAlarmConfigModel extends BaseDeviceModel implements DevicePIRAlarmConfigContract.Model {

    @Override
    public void getPIRInfo(LoadListener<QvDevicePIRConfigInfo> listener) {
        QvDeviceSDK.getInstance().getPIRConfig(uid, listener);
    }

    @Override
    public void setPIRInfo(QvDevicePIRConfigInfo qvDevicePIRConfigInfo, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setPIRConfig(uid, qvDevicePIRConfigInfo, listener);
    }
}
