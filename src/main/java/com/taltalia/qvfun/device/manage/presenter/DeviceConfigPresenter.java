/*
 * Drives the device settings screen: it decides from the current Device which settings rows to
 * show, and it handles renaming and deleting. queryCurrentState draws the name and every row at
 * once. It draws the rows again when DeviceHelper finishes its bind-state check, because most
 * visibility rules depend on the bind flag. Each private set*Status method reads getDevice() and
 * sets one view slot through showOrHideView or showNameStatus, so they can run in any order.
 * Renaming writes the new name to the device and its channels before the view is told, so the
 * stored name changes even if the screen has closed.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceConfigContract;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.ShareHelper;
import com.taltalia.qvlib.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class DeviceConfigPresenter extends BaseDevicePresenter<DeviceConfigContract.Model, DeviceConfigContract.View> implements DeviceConfigContract.Presenter {

    public DeviceConfigPresenter(DeviceConfigContract.Model model, DeviceConfigContract.View view) {
        super(model, view);
    }

    /**
     * Recomputes every row from the device's current flags. Each call targets a different slot (1
     * to 9 plus the name), so calling this again simply overwrites the previous visibility.
     */
    private void showAllInfo() {
        setNameStatus();
        setControlStatus();
        setShareStatus();
        setPushStatus();
        setAlarmStatus();
        setRecordStatus();
        setAdvanceStatus();
        setDetailStatus();
        setDeleteStatus();
        setBatterStatus();
    }

    private void setAdvanceStatus(){
        Device device = getDevice();
        if (!device.isBindDevice()) {
            getV().showOrHideView(6, false);
        } else {
            getV().showOrHideView(6, true);
        }
    }

    /**
     * Slot 4 is shown only for an owned, bound device whose model is 2; shared or unbound devices
     * hide it.
     */
    private void setAlarmStatus(){
        Device device = getDevice();
        if (device.isShareDevice() || !device.isBindDevice()) {
            getV().showOrHideView(4, false);
        } else {
            if (device.getDeviceModel() == 2) {
                getV().showOrHideView(4, true);
            } else {
                getV().showOrHideView(4, false);
            }
        }
    }

    private void setControlStatus(){
        Device device = getDevice();
        boolean isHaveNBBattery = false;

        // A sub-device of type 4 counts the same as model 2 for this row. Null attachment info
        // skips the scan and leaves the flag false.
        if(device.getDeviceServiceAttachmentInfo() != null) {
            for (SubDevice subDevice : device.getDeviceServiceAttachmentInfo().getSubDeviceList()) {
                if (subDevice.getType() == 4) {
                    isHaveNBBattery = true;
                    break;
                }
            }
        }

        // Even when the model or sub-device test passes, the row still needs a bound device that
        // is not shared.
        if (getDevice().getDeviceModel() == 2 || isHaveNBBattery) {
            if (device.isShareDevice()) {
                getV().showOrHideView(1, false);
            } else {
                if (device.isBindDevice()) {
                    getV().showOrHideView(1, true);
                } else {
                    getV().showOrHideView(1, false);
                }
            }
        } else {
            getV().showOrHideView(1, false);
        }
    }

    private void setRecordStatus(){
        Device device = getDevice();
        if (device.isShareDevice() || !device.isBindDevice()) {
            getV().showOrHideView(5, false);
        } else {
            if (device.getDeviceModel() == 2) {
                // Model-2 devices that only record on alarm hide this row, so it appears only for
                // owned, bound model-2 devices without that ability.
                if(!device.getDeviceAbility().isOnlyAlarmRecord()){
                    getV().showOrHideView(5, true);
                } else {
                    getV().showOrHideView(5, false);
                }
            } else {
                getV().showOrHideView(5, false);
            }
        }
    }

    private void setShareStatus(){
        Device device = getDevice();
        getV().showOrHideView(2, ShareHelper.isCanShare(device));
    }

    private void setBatterStatus(){
        getDevice();
        //不显示电量
        getV().showOrHideView(9, false);
    }

    private void setDetailStatus(){
        if (!getDevice().isBindDevice()) {
            getV().showOrHideView(7, false);
        } else {
            getV().showOrHideView(7, true);
        }
    }

    private void setDeleteStatus(){
        if(getDevice().isLocalMode())
            getV().showOrHideView(8, false);
        else{
            getV().showOrHideView(8, true);
        }
    }

    private void setPushStatus(){
        Device device = getDevice();
        // A shared device must first have the alarm permission. After that, shared and owned
        // devices follow the same hide rule.
        if(device.isShareDevice()){
            if (!device.getDevicePermissionInfo().allowAlarm()){
                getV().showOrHideView(3, false);
            } else {
                if (!device.isBindDevice() || device.isLocalMode() || device.getAddType() == 4) {
                    // 未绑定、本地模式或添加方式为4时隐藏推送设置
                    getV().showOrHideView(3, false);
                } else {
                    getV().showOrHideView(3, true);
                }
            }
        } else {
            if(!device.isBindDevice() || device.isLocalMode() || device.getAddType() == 4){
                // 未绑定、本地模式或添加方式为4时隐藏推送设置
                getV().showOrHideView(3, false);
            } else {
                getV().showOrHideView(3, true);
            }
        }
    }

    private void setNameStatus(){
        // The name can be edited only on a bound device outside local mode.
        if (!getDevice().isBindDevice() || getDevice().isLocalMode()) {
            getV().showNameStatus(false);
        } else {
            getV().showNameStatus(true);
        }
    }

    @Override
    public void queryCurrentState() {
        getV().showName(getDevice().getDeviceName());
        showAllInfo();
        // The callback redraws because the bind check can change isBindDevice, which most rows
        // depend on. The attachment check stops it from touching a closed screen.
        DeviceHelper.getInstance().checkBindState((BaseActivity) getV().getActivity(), getDevice(), () -> {
            LogUtil.i("check");
            if (!isViewAttached()) {
                return;
            }
            showAllInfo();
        });
    }

    @Override
    public void deleteDevice() {
        getV().showLoading();
        // Return code 0 means success; any other code is shown with the generic delete-failure
        // text.
        getM().deleteDevice(getSimpleLoadListener(ret -> {
            if (ret == 0) {
                getV().showDeleteSuccess();
            } else {
                getV().showError(ret, R.string.key_delete_fail);
            }
        }));
    }

    @Override
    public void modifyDeviceName(String name) {
        // An empty name is rejected locally and no request is sent. The name must be non-null,
        // since length() is called on it.
        if (name.length() == 0) {
            showInputEmpty();
            return;
        }
        getV().showLoading();
        Device device = getDevice();
        // A plain listener is used here rather than getSimpleLoadListener, so the device and
        // channel records are saved even when the view has detached.
        getM().modifyDeviceName(name, ret -> {
            if (ret == 0) {
                device.setDeviceName(name);
                device.update();
                // 更新通道列表的名字
                if (device.isHaveMultiChannel()) {
                    // Channels get 1-based suffixes: renaming to Door with three channels stores
                    // Door:1, Door:2 and Door:3.
                    for (int i = 1; i <= device.getChannelList().size(); i++) {
                        Channel channel = device.getChannelList().get(i - 1);
                        channel.setName(name + ":" + i);
                        channel.update();
                    }
                } else {
                    device.getOnlyChannel().setName(name);
                    device.getOnlyChannel().update();
                }
            }
            if (!isViewAttached()) {
                return;
            }
            getV().hideLoading();
            if (ret == 0) {
                // Other screens learn of the rename through this event, which carries the device's
                // cid.
                EventBus.getDefault().post(new MessageDeviceChangeEvent(device.getCid()));
                getV().showName(device.getDeviceName());
            } else {
                getV().showResult(ret);
            }
        });
    }
}
