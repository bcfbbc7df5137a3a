/*
 * Shows and sets a device's network mode, either DHCP or a static IP with gateway and subnet mask.
 * Current settings come from the Device's cached QvNetworkConfigInfo when present, else from a
 * model request, after which the view is filled from that same cache. A new setting is built as a
 * fresh object and sent whole.
 */
package com.taltalia.qvfun.device.manage.presenter;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceSetStaticIpContract;

public class DeviceSetStaticIpPresenter extends BaseDevicePresenter<DeviceSetStaticIpContract.Model, DeviceSetStaticIpContract.View>
        implements DeviceSetStaticIpContract.Presenter {

    public DeviceSetStaticIpPresenter(DeviceSetStaticIpContract.Model mModel, DeviceSetStaticIpContract.View mView) {
        super(mModel, mView);
    }

    @Override
    public void getDeviceNetWorkSetting() {
        // A cached config skips the request entirely.
        if(getDevice().getNetworkConfigInfo() != null){
            showInfo();
            return;
        }
        getV().showLoading();
        getM().getDeviceNetworkSetting(getLoadListener(result -> {
            if(!result.retSuccess()){
                getV().showResult(result.getCode());
                return;
            }
            // Reads the Device cache rather than result, so nothing is shown if the cache is still
            // null.
            showInfo();
        }));
    }

    private void showInfo() {
        QvNetworkConfigInfo networkConfigInfo = getDevice().getNetworkConfigInfo();
        if (networkConfigInfo == null) return;
        getV().showNetworkSettingStatus(networkConfigInfo.isDHCPMode(),networkConfigInfo.getIp(),networkConfigInfo.getGatWay(),networkConfigInfo.getSubMask());
    }

    @Override
    public void setDeviceNetworkSetting(boolean DHCPMode, String ip, String gateWay, String subMask) {
        // Static mode needs all three fields non-empty, else it returns with no message; DHCP mode
        // sends them as given, even empty.
        if (!DHCPMode) {
            if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(gateWay) || TextUtils.isEmpty(subMask)) return;
        }
        QvNetworkConfigInfo networkConfigInfo = new QvNetworkConfigInfo();
        networkConfigInfo.setDHCPMode(DHCPMode);
        networkConfigInfo.setIp(ip);
        networkConfigInfo.setGatWay(gateWay);
        networkConfigInfo.setSubMask(subMask);
        getV().showLoading();
        getM().setDeviceNetworkSetting(networkConfigInfo,getSimpleLoadListener(code -> {
            if(code == 0){
                // The Device cache is not updated here, so a later getDeviceNetWorkSetting keeps
                // showing the earlier cached config.
                getV().showConfigSuccess();
            }else {
                getV().showResult(code);
            }
        }));
    }
}
