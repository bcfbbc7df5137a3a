/*
 * Decides which advanced-settings entries the view shows for the current device, and runs time
 * sync, Wi-Fi reconfiguration and talk-mode changes. queryCurrentState calls one helper per entry;
 * each passes a fixed view index from 0 to 6 to showOrHideView, based on the device's sharing,
 * binding, abilities and channel count. wifiConfig builds a DeviceAddInfo from the device and its
 * config info. setTalkMode stores the mode through the model, shows the device's resulting mode
 * and posts a change event on the EventBus.
 */
package com.taltalia.qvfun.device.manage.presenter;

import android.text.TextUtils;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceAdvanceConfigContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.util.DeviceTypeUtil;

import org.greenrobot.eventbus.EventBus;

public class DeviceAdvanceConfigPresenter extends BaseDevicePresenter<DeviceAdvanceConfigContract.Model, DeviceAdvanceConfigContract.View> implements DeviceAdvanceConfigContract.Presenter {
    public DeviceAdvanceConfigPresenter(DeviceAdvanceConfigContract.Model model, DeviceAdvanceConfigContract.View view) {
        super(model, view);
    }

    @Override
    public void queryCurrentState() {
        setModifyStatus();
        setUnlockStatus();
        setWifiConfigStatus();
        setTalkStatus();
        setTimeSynStatus();
        setShortcutSetting();
        setDeviceThumbnail();
    }

    private void setModifyStatus() {
        Device device = getDevice();
        // Index 0 is shown only for a bound device that is not shared.
        if (device.isShareDevice() || !device.isBindDevice()) {
            getV().showOrHideView(0, false);
        } else {
            getV().showOrHideView(0, true);
        }
    }

    private void setUnlockStatus() {
        Device device = getDevice();
        // Index 1 needs unlock support and a bound device; whether the device is shared does not
        // matter here.
        boolean show = (device.getDeviceAbility().isSupportUnlock() && device.isBindDevice());
        getV().showOrHideView(1, show);
    }

    private void setTimeSynStatus() {
        Device device = getDevice();
        // Index 4 uses the same share and bind rule as index 0, and is also hidden when the device
        // model is 3.
        if (device.isShareDevice() || !device.isBindDevice() || device.getDeviceModel() == 3) {
            getV().showOrHideView(4, false);
        } else {
            getV().showOrHideView(4, true);
        }
    }

    private void setWifiConfigStatus() {
        Device device = getDevice();
        // Index 2 follows the same share and bind rule, and also needs Wi-Fi info support.
        if (device.isShareDevice() || !device.isBindDevice() || !device.getDeviceAbility().isSupportWifiInfo()) {
            getV().showOrHideView(2, false);
        } else {
            getV().showOrHideView(2, true);
        }
    }

    private void setTalkStatus() {
        // Index 3 needs two-way talk support and a bound device; when it is shown, the current
        // talk mode is also pushed to the view.
        if (getDevice().getDeviceAbility().isSupportTwoWayTalk() && getDevice().isBindDevice()) {
            getV().showOrHideView(3, true);
            getV().showTalkMode(getDevice().getTalkMode());
        } else {
            getV().showOrHideView(3, false);
        }
    }

    private void setShortcutSetting() {
        // Index 5 needs non-null service attachment info and preview permission.
        if (getDevice().getDeviceServiceAttachmentInfo() != null && getDevice().getDevicePermissionInfo().allowPreview()) {
            getV().showOrHideView(5, true);
        } else {
            getV().showOrHideView(5, false);
        }
    }

    private void setDeviceThumbnail() {
        Device device = getDevice();
        // Index 6 is shown only when the device does not have multiple channels.
        getV().showOrHideView(6, !device.isHaveMultiChannel());
    }

    @Override
    public void timeSync() {
        getV().showLoading();
        // Loading is shown first, and the result code reaches showResult through
        // getSimpleLoadListener.
        getM().timeSync(getSimpleLoadListener(resultCode -> getV().showResult(resultCode)));

    }

    @Override
    public void wifiConfig() {
        Device device = getDevice();
        DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
        DeviceConfigInfo deviceConfigInfo = null;
        // Config info is looked up by the device type string first. If the type is empty or no
        // config is found, the lookup falls back to the numeric device category. In that case the
        // alias is overwritten with the device name, and that alias becomes the add info's type.
        if(!TextUtils.isEmpty(device.getDeviceType())) {
            deviceConfigInfo = DeviceTypeUtil.getInstance().getDeviceConfigInfo(device.getDeviceType());
        }
        if (deviceConfigInfo == null) {
            deviceConfigInfo = DeviceTypeUtil.getInstance().getDeviceConfigInfo(device.getDeviceCategory().intValue());
            deviceConfigInfo.setAlias(device.getDeviceName());
        }

        // The device cid serves as both the AP password and the UID.
        deviceAddInfo.setApPassword(device.getCid());
        deviceAddInfo.setUid(device.getCid());
        deviceAddInfo.setAuthCode(device.getDefaultOutAuthCode());
        deviceAddInfo.setType(deviceConfigInfo.getAlias());
        deviceAddInfo.setDeviceConfigInfo(deviceConfigInfo);
        getV().showWifiConfig(deviceAddInfo);
    }

    @Override
    public void setTalkMode(int talkMode) {
        getM().setTalkMode(talkMode);
        // The view shows the talk mode read back from the device after the model call, not the
        // requested value. The posted event carries this device's cid.
        getV().showTalkMode(getDevice().getTalkMode());
        EventBus.getDefault().post(new MessageDeviceChangeEvent(getDevice().getCid()));
    }
}
