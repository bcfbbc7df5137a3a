/*
 * Backs the advanced settings screen: the talk mode is written to the stored device record, while
 * time sync is handed to DeviceHelper with the current device and reports through the callback.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceAdvanceConfigContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

public class DeviceAdvanceConfigModel extends BaseDeviceModel implements DeviceAdvanceConfigContract.Model {

    /**
     * The talk mode is an app-side setting, kept in the device record.
     */
    @Override
    public void setTalkMode(int talkMode) {
        Device device = getDevice();
        device.setTalkMode(talkMode);
        device.update();
    }

    @Override
    public void timeSync(SimpleLoadListener callback) {
        // Passes the whole device record rather than just its uid.
        DeviceHelper.getInstance().timeSync(getDevice(), callback);
    }
}
