/*
 * Reads the uid and the target Wi-Fi name and password from the add info kept by the base.
 * initData must therefore run first; otherwise getDeviceAddInfo returns null and every call here
 * throws a NullPointerException.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.contract.DeviceAddVoiceWifiSetContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

/**
 * Plays the target Wi-Fi of the add info as sound and reads the device state.
 */
public class DeviceAddVoiceWifiSetModel extends BaseDeviceAddModel implements DeviceAddVoiceWifiSetContract.Model {
    @Override
    public void voicePlay() {
        DeviceAddInfo info = getDeviceAddInfo();
        // Passes the uid, target name and password in that order to the device SDK singleton.
        QvDeviceSDK.getInstance().configWifiByVoiceStart(info.getUid(), info.getTargetName(), info.getTargetPassword());
    }

    @Override
    public void voiceStop() {
        // Takes no uid, unlike the start call.
        QvDeviceSDK.getInstance().configWifiByVoiceStop();
    }

    @Override
    public QvDeviceOnlineStatus getDeviceState() {
        // Returns the status at once from DeviceHelper for the add info's uid, without a callback.
        return DeviceHelper.getInstance().getDirectDeviceStatus(getDeviceAddInfo().getUid());
    }
}
