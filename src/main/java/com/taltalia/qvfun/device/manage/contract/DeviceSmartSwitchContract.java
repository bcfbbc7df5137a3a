/*
 * Lists a device's smart switches by room. The presenter fetches the rooms info, adds a switch to
 * a room, renames switches and deletes one. The view redraws, refreshes and reports the results.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import java.util.HashMap;

public interface DeviceSmartSwitchContract {
    interface View extends IDeviceView {
        void notifyDataSetChange();

        void refreshData();

        void showDeleteSuccess(int switchNumber);

        void showQuery();

        void showRefresh(boolean refresh);
    }

    interface Presenter extends IDevicePresenter {
        void getRoomsInfo();

        /**
         * Takes a room number, while the model's addSmartSwitch takes an address value.
         */
        void addSmartSwitch(int roomNumber);

        /**
         * Takes the request plus a map of names keyed by int, while the model's call takes only
         * the request.
         */
        void modifyDeviceSmartSwitchName(QvDeviceModifySmartSwitchName param, HashMap<Integer, String> nameList);

        /**
         * Room and switch numbers on the presenter side, a channel address and an id on the model
         * side.
         */
        void deleteSmartSwitch(int roomNumber, int swtNumber);
    }

    interface Model extends IDeviceModel {
        void addSmartSwitch(int addrValue, SimpleLoadListener listener);

        void deleteSmartSwitch(int channelAddr, int deleteChannelId, SimpleLoadListener listener);

        void getRoomsInfo(LoadListener<QvDeviceSmartSwitchInfo> listener);

        void modifyDeviceSmartSwitchName(QvDeviceModifySmartSwitchName name, SimpleLoadListener listener);
    }
}
