/*
 * Reads and writes the network configuration of one device and keeps the device object's cached
 * copy in step with the results.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceSetStaticIpContract;

public class DeviceSetStaticIpModel extends BaseDeviceModel implements DeviceSetStaticIpContract.Model {

    @Override
    public void getDeviceNetworkSetting(LoadListener<QvNetworkConfigInfo> listener) {
        QvDeviceSDK.getInstance().getNetworkConfig(uid, result -> {
            // Only a successful read replaces the cached config. The cache is set before the
            // caller's listener runs, so the listener already sees the new value on the device.
            if (result.retSuccess()) {
                getDevice().setNetworkConfigInfo(result.getResult());
            }
            listener.onResult(result);
        });

    }

    @Override
    public void setDeviceNetworkSetting(QvNetworkConfigInfo config, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setNetworkConfig(uid, config, ret -> {
            if (ret == 0) {
                // Here the SDK returns only a code, so the cache takes the config object the
                // caller sent.
                getDevice().setNetworkConfigInfo(config);
            }
            listener.onResult(ret);
        });
    }

}
