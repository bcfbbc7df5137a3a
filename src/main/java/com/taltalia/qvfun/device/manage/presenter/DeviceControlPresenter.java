/*
 * Runs the device control screen: it shows or hides each control row based on the device's model
 * and abilities, and it toggles settings on the device. Each toggle computes the new value by
 * negating the device's current value and sends it through the model. Inside the model's listener
 * it writes the value back to the Device and redraws only that row. queryCurrentState first
 * refreshes the whole Device from the model, then showAllInfo redraws every row from it.
 */
package com.taltalia.qvfun.device.manage.presenter;

import android.text.TextUtils;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceControlContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

public class DeviceControlPresenter extends BaseDevicePresenter<DeviceControlContract.Model, DeviceControlContract.View> implements DeviceControlContract.Presenter {

    public DeviceControlPresenter(DeviceControlContract.Model model, DeviceControlContract.View view) {
        super(model, view);
    }

    private void showInfraredLight(){
        Device device = getDevice();
        // 设备支持才显示
        if (device.getDeviceAbility().isSupportInfraredLight()){
            getV().showOrHideView(5, true);
            // A negative infrared mode still shows the row but passes false as the second
            // argument.
            getV().showInfraredLight(device.getInfraredLightMode(), device.getInfraredLightMode() >= 0);
        } else {
            getV().showOrHideView(5, false);
        }
    }

    private void showLedStatus(){
        Device device = getDevice();
        // 设备支持才显示
        if(device.getDeviceAbility().isSupportLedLight()){
            getV().showOrHideView(2, true);
            getV().showLedSwitch(device.isLedLightEnable());
        } else {
            getV().showOrHideView(2, false);
        }
    }

    private void showRebootStatus() {
        // Reboot is offered only for model 2.
        getV().showOrHideView(4, getDevice().getDeviceModel() == 2);
    }

    private void showSdStatus() {
        Device device = getDevice();
        // Devices other than model 2 hide the SD row and return before reading the SD state.
        if (device.getDeviceModel() == 2) {
            getV().showOrHideView(3, true);
        } else {
            getV().showOrHideView(3, false);
            return;
        }
        // The state is compared against localized resource strings, so it holds display text
        // rather than a code.
        String sdState = device.getSdCardState();
        if (TextUtils.isEmpty(sdState)) {
            getV().showSdCardStatus(false, true, getString(R.string.key_no_sd_card));
        } else {
            boolean canClick;
            boolean isError;

            // The row is clickable when the text splits into exactly two parts on a slash, or when
            // it is neither the no-card text nor the formatting text. For example, the
            // not-formatted text is clickable and an error, the formatting text is neither, and
            // the no-card text is an error but not clickable.
            boolean isFormatOrEmpty = sdState.split("/").length == 2
                    ||(!sdState.equals(getString(R.string.key_no_sd_card))
                    && !sdState.equals(getString(R.string.key_device_manager_format_sd_formatting)));

            isError = sdState.equals(getString(R.string.key_no_sd_card)) || sdState.equals(getString(R.string.key_device_manager_format_sd_not_format))
                    || sdState.equals(getString(R.string.key_device_manager_format_sd_card_error));
            canClick = isFormatOrEmpty;
            getV().showSdCardStatus(canClick, isError, sdState);
        }
    }

    private void showSmartSwitch(){
        Device device = getDevice();
        boolean isHaveNBBattery = false;

        // Only a sub-device of type 4 shows the smart switch row; missing attachment info hides
        // it.
        if(device.getDeviceServiceAttachmentInfo() != null) {
            for (SubDevice subDevice : device.getDeviceServiceAttachmentInfo().getSubDeviceList()) {
                if (subDevice.getType() == 4) {
                    isHaveNBBattery = true;
                    break;
                }
            }
        }

        if (isHaveNBBattery){
            getV().showOrHideView(6, true);
        } else {
            getV().showOrHideView(6, false);
        }
    }

    private void showVideoFlipStatus() {
        Device device = getDevice();
        if (device.getDeviceModel() == 2) {
            getV().showOrHideView(1, true);
            //翻转
            getV().showVideoFlipSwitch(device.isScreenFlip());
        } else {
            getV().showOrHideView(1, false);
        }
    }

    private void showVideoStatus() {
        Device device = getDevice();
        if (device.getDeviceModel() == 2) {
            getV().showOrHideView(0, true);
            getV().showVideoSwitch(device.isVideoSwitch());
        } else {
            getV().showOrHideView(0, false);
        }
    }

    @Override
    public void showAllInfo() {
        showVideoStatus();
        showVideoFlipStatus();
        showLedStatus();
        showSdStatus();
        showRebootStatus();
        showInfraredLight();
        showSmartSwitch();
    }

    @Override
    public void videoFlipSwitch() {
        getV().showLoading();
        boolean newState = !getDevice().isScreenFlip();
        // The model takes 1 for on and 0 for off.
        int nState = newState ? 1 : 0;
        getM().setScreenFlipState(nState, getSuccessSimpleLoadListener(result -> {
            getDevice().setScreenFlip(newState);
            showVideoFlipStatus();
        }));
    }

    @Override
    public void videoSwitch() {
        getV().showLoading();
        boolean newState = !getDevice().isVideoSwitch();
        int nState = newState ? 1 : 0;
        getM().setVideoSwitchState(nState, getSuccessSimpleLoadListener(result -> {
            getDevice().setVideoSwitch(newState);
            showVideoStatus();
        }));
    }

    @Override
    public void reboot() {
        LogUtil.i("reboot");
        // A device in local mode or shown as online can be rebooted. Otherwise only the offline
        // message appears and no request is sent.
        if (getDevice().isLocalMode() || getDevice().isShowOnline()) {
            getV().showLoading();
            getM().reboot(getSimpleLoadListener(ret -> {
                LogUtil.i("reboot ret: " + ret);
                getV().showRebootSuccess();
            }));
        } else {
            getV().showMessage(R.string.key_device_offline);
        }
    }

    @Override
    public void ledSwitch() {
        getV().showLoading();
        boolean newState = !getDevice().isLedLightEnable();
        // Unlike the other toggles, the LED state goes to the model as a boolean.
        getM().setLedLightState(newState, getSuccessSimpleLoadListener(result -> {
            getDevice().setLedLightEnable(newState);
            showLedStatus();
        }));
    }

    @Override
    public void queryCurrentState() {
        getV().showLoading();
        getM().getDeviceAllInfo(getSimpleLoadListener(ret -> {
            showAllInfo();
        }));
    }

    @Override
    public void setInfraredLightMode(int infraredLightMode) {
        getV().showLoading();
        // The mode is stored on the device and the row redrawn inside the listener, after the
        // model call returns.
        getM().setInfraredLightMode(infraredLightMode, getSuccessSimpleLoadListener(result -> {
            getDevice().setInfraredLightMode(infraredLightMode);
            showInfraredLight();
        }));
    }
}
