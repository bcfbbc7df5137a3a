/*
 * Stores router Wi-Fi passwords keyed by SSID, plus an app-wide flag for whether passwords are
 * saved. Each call is delegated to the SpUtil singleton. The model keeps no state of its own, so
 * every read reflects whatever SpUtil last stored, including values written by other screens
 * through the same utility.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.contract.DeviceAddRouterInfoContract;
import com.taltalia.qvfun.publico.util.SpUtil;

public class DeviceAddRouterInfoModel extends BaseDeviceAddModel implements DeviceAddRouterInfoContract.Model {
    @Override
    public void removeRouterPassword(String routerSsid) {
        SpUtil.getInstance().removeSsidInfo(routerSsid);
    }

    @Override
    public void setRouterPassword(String routerSsid, String password) {
        SpUtil.getInstance().setSsidInfo(routerSsid, password);
    }

    @Override
    public String getRouterPassword(String routerSsid) {
        return SpUtil.getInstance().getSsidInfo(routerSsid);
    }

    @Override
    public boolean isAppIsSavePassword() {
        return SpUtil.getInstance().isAppIsSavePassword();
    }

    @Override
    public void setAppIsSavePassword(boolean isSave) {
        SpUtil.getInstance().setAppIsSavePassword(isSave);
    }
}
