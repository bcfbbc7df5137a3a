/*
 * Loads the device configuration list for the add-method screen. queryData returns at once when
 * DeviceTypeUtil already holds the list. Otherwise it shows loading and hides it when the fetch
 * calls back, ignoring the result.
 */
package com.taltalia.qvfun.device.add.presenter;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.contract.DeviceAddWayContract;
import com.taltalia.qvfun.publico.util.DeviceTypeUtil;

public class DeviceAddWayPresenter extends BaseDeviceAddPresenter<DeviceAddWayContract.Model, DeviceAddWayContract.View>
        implements DeviceAddWayContract.Presenter {

    public DeviceAddWayPresenter(DeviceAddWayContract.Model model, DeviceAddWayContract.View v) {
        super(model, v);
    }


    @Override
    public void queryData() {
        if (DeviceTypeUtil.getInstance().getDeviceConfigListInfo() != null)
            return;
        getV().showLoading();
        DeviceTypeUtil.getInstance().getDeviceConfigListInfo(result -> {
            getV().hideLoading();
        });
    }


}
