/*
 * Sends control commands for one device and refreshes its full info: reboot, infrared light mode,
 * LED state, screen flip and video switch. Each setter forwards the inherited uid and the caller's
 * int or boolean value to the device SDK unchanged. The caller's listener gets the result code.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceControlContract;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

public class DeviceControlModel extends BaseDeviceModel implements DeviceControlContract.Model {

    /**
     * Unlike the setters, this goes through DeviceHelper with the whole device object from
     * getDevice() rather than the uid alone.
     */
    @Override
    public void getDeviceAllInfo(SimpleLoadListener listener) {
        DeviceHelper.getInstance().getDeviceAllInfo(getDevice(), listener);
    }

    @Override
    public void reboot(SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setDeviceReboot(uid, listener);
    }

    @Override
    public void setInfraredLightMode(int menu, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setInfraredLight(uid, menu, listener);
    }

    @Override
    public void setLedLightState(boolean isOpenLed, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().deviceSetLedState(uid, isOpenLed, listener);
    }

    @Override
    public void setScreenFlipState(int menu, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setScreenFlipState(uid, menu, listener);
    }

    @Override
    public void setVideoSwitchState(int menu, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setVideoSwitchState(uid, menu, listener);
    }

}
