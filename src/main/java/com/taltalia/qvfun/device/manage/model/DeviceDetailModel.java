/*
 * Feeds the device detail screen with two reads of the current device. One is a full refresh of
 * its settings through DeviceHelper. The other is its upgrade status through DeviceManagerHelper,
 * which is also delivered to the listener as a QvDeviceUpgradeStatusInfo.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.common.DeviceManagerHelper;
import com.taltalia.qvfun.device.manage.contract.DeviceDetailContract;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

/**
 * Both calls store what they read on the device record, where the presenter reads it.
 */
public class DeviceDetailModel extends BaseDeviceModel implements DeviceDetailContract.Model {

    @Override
    public void getDeviceAllInfo(SimpleLoadListener listener) {
        DeviceHelper.getInstance().getDeviceAllInfo(getDevice(), listener);
    }

    @Override
    public void getUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        // Uses the same helper call as DeviceUpgradeModel, so both screens read the upgrade status
        // the same way.
        DeviceManagerHelper.getUpgradeStatus(getDevice(), listener);
    }
}
