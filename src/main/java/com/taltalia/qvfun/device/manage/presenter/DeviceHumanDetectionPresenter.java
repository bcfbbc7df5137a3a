/*
 * Shows and toggles a device's human detection and human trace switches. Each toggle sends the
 * negated device value to the model and shows the result for any return code. On 0 it saves the
 * new value with update() and redraws all three view states. The constructor draws the state right
 * away, so the view must be ready when the presenter is built.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceHumanDetectionContract;
import com.taltalia.qvfun.publico.entity.Device;

public class DeviceHumanDetectionPresenter extends BaseDevicePresenter<DeviceHumanDetectionContract.Model, DeviceHumanDetectionContract.View>
        implements DeviceHumanDetectionContract.Presenter {

    public DeviceHumanDetectionPresenter(DeviceHumanDetectionContract.Model model, DeviceHumanDetectionContract.View view) {
        super(model, view);
        showState();
    }

    private void showState() {
        Device device = getDevice();
        // The trace control is visible only while human detection is on; its own on/off state is
        // drawn separately.
        getV().showOrHideHumanTrace(device.isHumanDetection());
        getV().showHumanDetectionState(device.isHumanDetection());
        getV().showHumanTraceState(device.isHumanTrace());
    }

    @Override
    public void humanDetectionSwitch() {
        Device device = getDevice();
        getV().showLoading();
        boolean newState = !device.isHumanDetection();
        getM().setHumanDetection(newState, getSimpleLoadListener(ret -> {
            getV().showResult(ret);
            if (ret == 0) {
                device.setHumanDetection(newState);
                device.update();
                showState();
            }
        }));
    }

    @Override
    public void humanTraceSwitch() {
        Device device = getDevice();
        getV().showLoading();
        boolean newState = !device.isHumanTrace();
        getM().setHumanTrace(newState, getSimpleLoadListener(ret -> {
            getV().showResult(ret);
            if (ret == 0) {
                device.setHumanTrace(newState);
                device.update();
                showState();
            }
        }));
    }
}
