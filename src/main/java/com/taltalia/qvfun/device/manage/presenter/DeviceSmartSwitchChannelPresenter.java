/*
 * Manages the channels of a smart switch: it loads room info, toggles a channel on or off, renames
 * channels and deletes a switch. The status field blocks toggle, rename and delete until
 * getRoomsInfo has received a reply. Room info is stored on the shared device object, and later
 * calls read it from there. Each model callback first returns if the view has detached, then hides
 * progress and either shows the error code or applies the success.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceSmartSwitchChannelContract;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import java.util.HashMap;
import java.util.Map;

public class DeviceSmartSwitchChannelPresenter extends BaseDevicePresenter<DeviceSmartSwitchChannelContract.Model, DeviceSmartSwitchChannelContract.View> implements DeviceSmartSwitchChannelContract.Presenter {

    /**
     * Values for status: QUERYING until the first room-info reply arrives, QUERY_END after it.
     */
    private static final int STATUS_QUERYING = 0;
    private static final int STATUS_QUERY_END = 1;
    /**
     * Starts at QUERYING. Only the getRoomsInfo callback changes it, and nothing here sets it
     * back.
     */
    private int status = STATUS_QUERYING;

    public DeviceSmartSwitchChannelPresenter(DeviceSmartSwitchChannelContract.Model m, DeviceSmartSwitchChannelContract.View v){
        super(m, v);
    }

    @Override
    public void getRoomsInfo() {
        getV().showRefresh(true);
        getM().getRoomsInfo(qvResult -> {
            if (!isViewAttached()) return;
            // Set before the result code is checked, so even a failed query unblocks the other
            // operations.
            status = STATUS_QUERY_END;
            getV().showRefresh(false);
            if (qvResult.getCode() != 0){
                getV().showResult(qvResult.getCode());
            } else {
                // The fetched info replaces the device's smart-switch info, which rename recovery
                // and the view read later.
                getDevice().setSmartSwitchInfo(qvResult.getResult());
                getV().refreshData();
            }
        });
    }

    @Override
    public void setSwitchChannelState(int roomNumber, int switchNumber, QvDeviceSmartSwitchInfo.SwitchChannel channel) {
        // A null channel returns silently, before the status check, so no querying message is
        // shown.
        if (channel == null) return;
        if (checkStatusFail()) return;
        getV().showLoading();
        QvDeviceSmartSwitchControl control = new QvDeviceSmartSwitchControl();
        control.setRoomNumber(roomNumber);
        control.setSwitchNumber(switchNumber);
        control.setSwitchChannelNumber(channel.getNumber());
        // Requests the opposite of the channel's current state; a channel with state true is sent
        // open=false.
        control.setOpen(!channel.isState());
        getM().setSwitchChannelState(control, code -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (code != 0){
                getV().showResult(code);
            } else {
                // The caller's channel object is flipped only after the device confirms, so a
                // failure leaves its local state unchanged.
                channel.setState(!channel.isState());
                getV().showOperateSuccess();
            }
        });
    }

    /**
     * The caller passes the channel names from before the rename; if the request fails they are
     * written back into the stored switch info.
     */
    @Override
    public void modifySwitchChannelName(QvDeviceModifySmartSwitchName param, HashMap<Integer, String> nameList) {
        if (checkStatusFail()) return;
        LogUtil.i(param.toString());
        getV().showLoading();
        getM().modifySwitchChannelName(param, result -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (result != 0){
                //Modifying the name failed, restore the channel names.
                QvDeviceSmartSwitchInfo.Switch keySwitch = getDevice().getSmartSwitchInfo().getSwitch(param.getRenameList().get(0).getRoomNumber(), param.getRenameList().get(0).getSwitchNumber());
                // nameList maps channel number to the old name; for example {2:"Hall"} restores
                // channel 2. The switch is found from the first rename entry's room and switch
                // numbers, and each entry updates the first matching channel.
                for (Map.Entry<Integer, String> next : nameList.entrySet()) {
                    LogUtil.i("key:" + next.getKey() + " value:" + next.getValue());
                    for (QvDeviceSmartSwitchInfo.SwitchChannel channel : keySwitch.getSwitchChannelList()) {
                        if (channel.getNumber() == next.getKey()){
                            channel.setName(next.getValue());
                            break;
                        }
                    }
                }
                // Tells the view to redraw the restored names before the error code is shown.
                getV().setRefreshNameState();
                getV().showResult(result);
            } else {
                getV().showMessage(R.string.key_modify_name_success);
            }
        });
    }

    @Override
    public void deleteSmartSwitch(int roomNumber, int swtNumber) {
        if (checkStatusFail()) return;
        getV().showLoading();
        getM().deleteSmartSwitch(roomNumber, swtNumber, code -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (code != 0){
                getV().showResult(code);
            } else {
                getV().showDeleteSuccess(swtNumber);
            }
        });
    }

    /**
     * Returns true and shows the querying prompt while room info has not been loaded yet; callers
     * abort on true.
     */
    private boolean checkStatusFail() {
        if (status != STATUS_QUERY_END){
            getV().showQuerying();
            return true;
        }
        return false;
    }
}
