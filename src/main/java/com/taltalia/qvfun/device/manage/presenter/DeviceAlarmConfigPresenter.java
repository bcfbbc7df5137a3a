/*
 * Shows or hides the alarm entries at view indexes 0 to 3 according to the device's motion, cry,
 * human and PIR detection abilities. It then loads all alarm settings through the model if motion,
 * cry or human detection is supported.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceAlarmConfigContract;
import com.taltalia.qvfun.publico.entity.DeviceAbility;

public class DeviceAlarmConfigPresenter extends BaseDevicePresenter<DeviceAlarmConfigContract.Model, DeviceAlarmConfigContract.View> implements
        DeviceAlarmConfigContract.Presenter {

    public DeviceAlarmConfigPresenter(DeviceAlarmConfigContract.Model m, DeviceAlarmConfigContract.View v) {
        super(m, v);
    }

    @Override
    public void queryStatus() {
        DeviceAbility deviceAbility = getDevice().getDeviceAbility();

        getV().showOrHideView(0, deviceAbility.isSupportMotion());
        getV().showOrHideView(1, deviceAbility.isSupportCryDetection());
        getV().showOrHideView(2, deviceAbility.isSupportHumanDetection());
        getV().showOrHideView(3, deviceAbility.isSupportPir());

        // PIR support alone does not start the load, and the callback passed to the loader has an
        // empty body.
        if (deviceAbility.isSupportMotion() || deviceAbility.isSupportCryDetection() || deviceAbility.isSupportHumanDetection()) {
            getV().showLoading();
            getM().getAllInfo(getSimpleLoadListener(ret-> {}));
        }
    }

}
