/*
 * Sends a password change for the current device to QvDeviceSDK: modify changes the device auth
 * code and modifyUnlock the unlock password, each taking the old and new value with the device uid
 * and reporting through the listener.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceVerificationCodeModifyContract;

public class DeviceVerifyCodeModifyModel extends BaseDeviceModel implements DeviceVerificationCodeModifyContract.Model {

    @Override
    public void modify(String oldCode, String newCode, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().modifyAuthCode(uid, oldCode, newCode, listener);
    }

    @Override
    public void modifyUnlock(String oldCode, String newCode, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().modifyUnlockPassword(uid, oldCode, newCode, listener);
    }
}
