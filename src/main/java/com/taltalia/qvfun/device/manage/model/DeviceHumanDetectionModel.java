/*
 * Switches human detection and human tracing for one device through two separate SDK calls. Each
 * call passes the inherited uid and its flag unchanged and reports through the caller's listener,
 * so changing one setting does not send the other.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceHumanDetectionContract;

public class DeviceHumanDetectionModel extends BaseDeviceModel implements DeviceHumanDetectionContract.Model {

    @Override
    public void setHumanDetection(boolean enable, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setHumanDetection(uid, enable, listener);
    }

    @Override
    public void setHumanTrace(boolean enable, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setHumanTrace(uid, enable, listener);
    }

}
