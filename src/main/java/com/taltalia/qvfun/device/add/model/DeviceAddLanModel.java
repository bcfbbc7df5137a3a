/*
 * Binds a device found on the LAN by handing the add info to DeviceHelper.
 */
package com.taltalia.qvfun.device.add.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.add.contract.DeviceAddLanContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

public class DeviceAddLanModel extends BaseModel implements DeviceAddLanContract.Model {
    @Override
    public void bindDev(DeviceAddInfo info, LoadListener<DeviceHelper.BindRet> listener) {
        // The listener goes straight to DeviceHelper, so it gets the BindRet or the failure
        // exactly as DeviceHelper reports it.
        DeviceHelper.getInstance().bindDevice(info, false, listener);
    }
}
