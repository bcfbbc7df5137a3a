/*
 * Renames the device being added. An empty name does nothing; otherwise loading is shown and the
 * model is asked to rename. On code 0 the Device is saved before the view check, so it stays
 * updated even if the screen has gone. Then time sync runs if needed, a MessageDeviceChangeEvent
 * is posted, and the view shows the password screen in no-login mode with a default auth code, or
 * the completion screen otherwise. A non-zero code goes to showResult.
 */
package com.taltalia.qvfun.device.add.presenter;

import com.taltalia.qvfun.device.add.contract.DeviceAddConfigContract;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

import org.greenrobot.eventbus.EventBus;

public class DeviceAddConfigPresenter extends BaseDevicePresenter<DeviceAddConfigContract.Model, DeviceAddConfigContract.View> implements DeviceAddConfigContract.Presenter {

    public DeviceAddConfigPresenter(DeviceAddConfigContract.Model model, DeviceAddConfigContract.View view) {
        super(model, view);
    }

    @Override
    public void modifyDeviceName(String name) {
        if (name.length() == 0) return;
        getV().showLoading();
        Device device = getDevice();
        getM().modifyDeviceName(name, code -> {
            if (code == 0) {
                device.setDeviceName(name);
                device.update();
            }
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (code == 0) {
                if (device.isNeedTimeSync()) DeviceHelper.getInstance().timeSync(device);
                EventBus.getDefault().post(new MessageDeviceChangeEvent(device.getCid()));
                if (AppVariates.isNoLoginMode() && device.isDefaultAuthCode()) {
                    getV().showConfigPassword();
                } else {
                    getV().showConfigCompleted();
                }
            }
            else getV().showResult(code);
        });
    }

}
