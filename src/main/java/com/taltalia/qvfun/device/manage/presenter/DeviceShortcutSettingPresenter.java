/*
 * Shows a device's service attachment info and edits its sub devices' names and visibility. A
 * rename changes the given SubDevice and also the entry with the same code under the Device's
 * attachment info, calling update() on each. A visibility change instead refreshes the service
 * attachment info from the Device and tells the view the data changed.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceShortcutSettingContract;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

public class DeviceShortcutSettingPresenter extends BaseDevicePresenter<DeviceShortcutSettingContract.Model, DeviceShortcutSettingContract.View>
        implements DeviceShortcutSettingContract.Presenter {

    public DeviceShortcutSettingPresenter(DeviceShortcutSettingContract.Model mModel, DeviceShortcutSettingContract.View mView) {
        super(mModel, mView);
    }

    @Override
    public void initData() {
        getV().showAttachmentInfo(getDevice().getDeviceServiceAttachmentInfo());
    }


    @Override
    public void modifyName(SubDevice subDevice, String name) {
        getV().showLoading();
        getM().modifyName(subDevice,name,getSimpleLoadListener(code -> {
            if(code == 0){
                subDevice.setName(name);
                subDevice.update();
                // Attachment info may be absent; then only the given sub device is renamed.
                if(getDevice().getDeviceAttachmentInfo() != null){
                    SubDevice device = getDevice().getDeviceAttachmentInfo().getSubDevice(subDevice.getCode());
                    if(device != null){
                        device.setName(name);
                        device.update();
                    }
                }
                getV().showDataChange();
                getV().showModifySuccess();
            }else if(code == -10023){
                getV().showEncodeNotSupport();
            }
            else {
                getV().showResult(code);
            }
        }));
    }

    @Override
    public void switchVisibility(SubDevice subDevice) {
        // subDevice itself is not changed here; the new state reaches the view only through the
        // refreshed attachment info.
        boolean newV = !subDevice.isVisibility();
        getV().showLoading();
        getM().setSubDeviceVisibility(subDevice,newV,getSuccessSimpleLoadListener(code -> {
            getDevice().updateDeviceServiceAttachmentInfo();
            getV().showDataChange();
        }));
    }
}
