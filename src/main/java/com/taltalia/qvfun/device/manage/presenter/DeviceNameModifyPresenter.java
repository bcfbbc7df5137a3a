/*
 * Renames a device: an empty name is ignored, otherwise the model is asked to rename it and on
 * code 0 the Device object takes the new name and update() is called, even if the view has gone.
 * Only with a view attached is loading hidden; then on success a MessageDeviceChangeEvent with the
 * device cid goes to the default EventBus and success is shown.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceNameModifyContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class DeviceNameModifyPresenter extends BasePresenter<DeviceNameModifyContract.Model, DeviceNameModifyContract.View>
        implements DeviceNameModifyContract.Presenter {

    public DeviceNameModifyPresenter(DeviceNameModifyContract.Model mModel, DeviceNameModifyContract.View mView) {
        super(mModel, mView);
    }


    @Override
    public void modifyDeviceName(Device device, String newName) {
        // Returns silently, with no loading indicator or message.
        if(newName.length() == 0){
            return;
        }
        getV().showLoading();
        getM().modifyDeviceName(device,newName,result -> {
            if(result == 0){
                device.setDeviceName(newName);
                device.update();
            }
            if(!isViewAttached()) return;
            getV().hideLoading();
            if(result == 0){
                EventBus.getDefault().post(new MessageDeviceChangeEvent(device.getCid()));
                getV().showModifySuccess();
            }else {
                getV().showResult(result);
            }
        });
    }
}
