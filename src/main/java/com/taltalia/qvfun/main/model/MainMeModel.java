/*
 * Reads and writes the mobile-data hint switch in SpUtil's stored settings and counts the devices
 * in the shared DeviceList.mList, so the count is that of the last list loaded.
 */
package com.taltalia.qvfun.main.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.main.contract.MainMeContract;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.util.SpUtil;

public class MainMeModel extends BaseModel implements MainMeContract.Model {
    @Override
    public boolean getMobileNetworkSwitchState() {
        return SpUtil.getInstance().getMobileNetworkSwitchState();
    }

    @Override
    public void setMobileNetworkSwitchState(boolean isOpen) {
        SpUtil.getInstance().setMobileNetworkSwitchState(isOpen);
    }

    @Override
    public int getDeviceCount() {
        return DeviceList.mList.size();
    }
}
