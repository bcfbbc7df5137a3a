/*
 * Backs the unlock settings screen. The unlock password check goes to QvDeviceSDK with the device
 * uid and answers through a Boolean listener. The quick and biometric switches are only set on the
 * current device record and saved with update, with no call to the device.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceUnlockConfigContract;
import com.taltalia.qvfun.publico.entity.Device;

/**
 * Quick and biometric unlock are app-side switches, kept in the device record.
 */
public class DeviceUnlockConfigModel extends BaseDeviceModel implements DeviceUnlockConfigContract.Model {

    @Override
    public void checkUnlockPassword(String newPassword, LoadListener<Boolean> callback) {
        QvDeviceSDK.getInstance().checkUnlockPassword(uid, newPassword, callback);
    }

    @Override
    public void setQuickUnlockStatus(boolean open) {
        Device device = getDevice();
        device.setDeviceSwitchStateNoPasswordUnlock(open);
        device.update();
    }

    @Override
    public void setBiologicalUnlockStatus(boolean open) {
        Device device = getDevice();
        device.setDeviceSwitchStateBiologicalUnlock(open);
        device.update();
    }
}
