/*
 * Renames a smart switch and its channels. editName turns the array of names into one rename
 * request and sends it, then reports success or the error code if the view is still attached.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceModifySmartSwitchNameContract;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;

import java.util.Arrays;

public class DeviceModifySmartSwitchNamePresenter extends BaseDevicePresenter<DeviceModifySmartSwitchNameContract.Model, DeviceModifySmartSwitchNameContract.View> implements DeviceModifySmartSwitchNameContract.Presenter {

    public DeviceModifySmartSwitchNamePresenter(DeviceModifySmartSwitchNameContract.Model model, DeviceModifySmartSwitchNameContract.View view) {
        super(model, view);
    }

    @Override
    public void editName(int roomNum, int switchNum, String[] names) {

        LogUtil.i(Arrays.toString(names));

        getV().showLoading();

        QvDeviceModifySmartSwitchName switchName = new QvDeviceModifySmartSwitchName();

        int oldSize = names.length;

        // 第一个名字为开关名(类型2)，其余为各通道名(类型3)
        for (int i = 0; i < oldSize; i++) {
            QvDeviceModifySmartSwitchName.Rename rename = new QvDeviceModifySmartSwitchName.Rename();
            rename.setType(i == 0 ? 2 : 3);
            rename.setRoomNumber(roomNum);
            rename.setSwitchNumber(switchNum);
            rename.setSwitchChannelNumber(i - 1);
            rename.setName(names[i]);
            switchName.getRenameList().add(rename);
        }

        // An empty names array builds an empty list, so no request is sent.
        if (switchName.getRenameList().size() <= 0) return;

        getM().modifySwitchName(switchName, ret -> {
            if (!isViewAttached()) {
                return;
            }
            getV().hideLoading();
            if (ret == 0) {
                getV().showModifyNameSuccess();
            } else {
                getV().showResult(ret);
            }
        });

    }
}
