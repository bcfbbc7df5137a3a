/*
 * Refreshes every stored setting of the current device through DeviceHelper, so the alarm settings
 * screen can read them from the device record once the callback fires.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceAlarmConfigContract;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

public class DeviceAlarmConfigModel extends BaseDeviceModel implements DeviceAlarmConfigContract.Model {

    @Override
    public void getAllInfo(SimpleLoadListener callback) {
        DeviceHelper.getInstance().getDeviceAllInfo(getDevice(), callback);
    }
}
