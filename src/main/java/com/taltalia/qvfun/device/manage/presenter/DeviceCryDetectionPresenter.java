/*
 * Shows and changes a device's cry detection switch and sensitivity. Both actions send the full
 * pair to the model, taking the unchanged half from the Device. On return code 0 they save the new
 * value to the Device with update() and redraw. The constructor draws the current state, so the
 * view must be usable when the presenter is built.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceCryDetectionContract;
import com.taltalia.qvfun.publico.entity.Device;

public class DeviceCryDetectionPresenter extends BaseDevicePresenter<DeviceCryDetectionContract.Model, DeviceCryDetectionContract.View> implements DeviceCryDetectionContract.Presenter {

    public DeviceCryDetectionPresenter(DeviceCryDetectionContract.Model model, DeviceCryDetectionContract.View view) {
        super(model, view);
        showState();
    }

    private void showState() {
        getV().showCryDetectionState(getDevice().isCryDetection(), getDevice().getCrySensitivity());
    }

    @Override
    public void cryDetectionSwitch() {
        Device device = getDevice();
        boolean newState = !device.isCryDetection();

        getV().showLoading();
        getM().setCryDetection(newState, device.getCrySensitivity(), getSimpleLoadListener(ret -> {
            // The result is shown for every code, success included; the device is changed only on
            // 0.
            getV().showResult(ret);
            if (ret == 0) {
                device.setCryDetection(newState);
                device.update();
                showState();
            }
        }));
    }

    @Override
    public void setSensitivity(int sensitivity) {
        Device device = getDevice();

        getV().showLoading();
        getM().setCryDetection(device.isCryDetection(), sensitivity, getSimpleLoadListener(ret -> {
            getV().showResult(ret);
            if (ret == 0) {
                device.setCrySensitivity(sensitivity);
                device.update();
                showState();
            }
        }));
    }
}
