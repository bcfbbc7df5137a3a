/*
 * Manages the rooms of one device through the device SDK: adding or deleting a room, reading room
 * data and renaming. Room data comes from the same smart switch info call, and renames go through
 * the same smart switch rename call, that the smart switch models in this package use.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceRoomContract;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

public class DeviceRoomModel extends BaseDeviceModel implements DeviceRoomContract.Model {

    /**
     * The isAdd flag picks adding or deleting within one SDK call. The name and index are sent in
     * both cases.
     */
    @Override
    public void roomSetting(boolean isAdd, String modifiedRoomName, int roomIndex, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().addOrDeleteRoom(uid, isAdd, modifiedRoomName, roomIndex, listener);
    }

    @Override
    public void getRoomsInfo(LoadListener<QvDeviceSmartSwitchInfo> listener) {
        QvDeviceSDK.getInstance().getDeviceSmartSwitchInfo(uid, listener);
    }

    @Override
    public void modifyDeviceRoomName(QvDeviceModifySmartSwitchName name, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().modifySmartSwitchName(uid, name, listener);
    }

}
