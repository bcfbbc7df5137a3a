/*
 * Declares the view, presenter and model roles for managing rooms on a smart switch device. The
 * model loads a QvDeviceSmartSwitchInfo through a LoadListener and changes rooms with
 * SimpleLoadListener callbacks. The presenter adds and deletes rooms by name or list position and
 * reports deletions back to the view with that same position.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import java.util.HashMap;

public interface DeviceRoomContract {
    interface View extends IDeviceView {
        void showRooms(QvDeviceSmartSwitchInfo info);

        void refreshData();

        void showRefresh(boolean needRefresh);

        /**
         * Receives the list position that was passed to deleteRoom.
         */
        void showDeleteSuccess(int deleteRoomPosition);
    }

    interface Presenter extends IDevicePresenter {
        void getRoomsInfo();

        void addRoom(String roomName);

        /**
         * The presenter receives a map of Integer keys to String values next to the rename
         * request; the model counterpart takes only the request.
         */
        void modifyDeviceRoomName(QvDeviceModifySmartSwitchName modifySwitchName, HashMap<Integer, String> cacheKeysAndValuesMap);

        void deleteRoom(int position);
    }

    interface Model extends IDeviceModel {
        void getRoomsInfo(final LoadListener<QvDeviceSmartSwitchInfo> listener);

        /**
         * Adding and removing share one call, selected by addRoom; name and position are both
         * passed either way.
         */
        void roomSetting(boolean addRoom, String name, int position, SimpleLoadListener listener);

        void modifyDeviceRoomName(QvDeviceModifySmartSwitchName modifySwitchName, SimpleLoadListener listener);
    }
}
