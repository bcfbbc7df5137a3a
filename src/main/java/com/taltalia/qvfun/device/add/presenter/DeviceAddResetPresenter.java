/*
 * Presenter for the reset step of device adding. init shows a hint for the configured category
 * and, when the add type is 2 and the default configuration value is neither 1 nor 2, offers a
 * choice of configuration way. next() always advances to the check-success view.
 */
package com.taltalia.qvfun.device.add.presenter;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.contract.DeviceAddResetContract;
import com.taltalia.qvlib.util.LogUtil;

public class DeviceAddResetPresenter
        extends BaseDeviceAddPresenter<DeviceAddResetContract.Model, DeviceAddResetContract.View>
        implements DeviceAddResetContract.Presenter{

    public DeviceAddResetPresenter(DeviceAddResetContract.Model m, DeviceAddResetContract.View v) {
        super(m, v);
    }

    @Override
    public void init() {
        if (getDeviceAddInfo().getDeviceConfigInfo() != null) {
            getV().showHint(getDeviceAddInfo().getDeviceConfigInfo().getCategory());
        }

        if (getAddType() == 2) {
            int addType = getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault();
            if (addType != 1 && addType != 2) {
                getV().showChooseConfigWay();
            }
        }
    }

    @Override
    public void next() {
        int addType = getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault();
        // Unrecognised default values are only logged, and the flow still advances.
        if (addType != 1 && addType != 2) {
            LogUtil.e("unknown add type: " + getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault());
        }
        getV().showCheckSuccess();
    }
}
