/*
 * Turns cry detection on or off for one device and sets its level in a single SDK call, passing
 * the inherited uid, both values and the caller's listener through unchanged.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceCryDetectionContract;

public class DeviceCryDetectionModel extends BaseDeviceModel implements DeviceCryDetectionContract.Model {
    @Override
    public void setCryDetection(boolean enable, int level, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setCryDetection(uid, enable, level, listener);
    }
}
