/*
 * Shows and edits the channels of smart switches. The presenter fetches the rooms info, sets a
 * channel state, renames channels and deletes a switch. The view refreshes and reports each
 * result.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import java.util.HashMap;

public interface DeviceSmartSwitchChannelContract {
    interface View extends IDeviceView {
        /**
         * The device now holds fresh smart switch info.
         */
        void refreshData();

        /**
         * A rename failed and the old channel names are back; the shown names follow them.
         */
        void setRefreshNameState();

        void showDeleteSuccess(int switchNumber);

        void showOperateSuccess();

        /**
         * An edit came before the first fetch ended.
         */
        void showQuerying();

        void showRefresh(boolean refresh);
    }

    interface Presenter extends IDevicePresenter {
        void getRoomsInfo();

        /**
         * Takes room and switch numbers with the channel, while the model takes one
         * QvDeviceSmartSwitchControl built from them.
         */
        void setSwitchChannelState(int roomNumber, int switchNumber, QvDeviceSmartSwitchInfo.SwitchChannel channel);

        /**
         * Takes the request plus a map of names keyed by int, while the model's call takes only
         * the request.
         */
        void modifySwitchChannelName(QvDeviceModifySmartSwitchName param, HashMap<Integer, String> nameList);

        /**
         * The presenter speaks in room and switch numbers, but the model's delete takes a channel
         * address and a channel id.
         */
        void deleteSmartSwitch(int roomNumber, int swtNumber);
    }

    interface Model extends IDeviceModel {
        void deleteSmartSwitch(int channelAddr, int deleteChannelId, SimpleLoadListener listener);

        /**
         * Hands the whole QvDeviceSmartSwitchInfo to the listener.
         */
        void getRoomsInfo(LoadListener<QvDeviceSmartSwitchInfo> listener);

        void modifySwitchChannelName(QvDeviceModifySmartSwitchName name, SimpleLoadListener listener);

        void setSwitchChannelState(QvDeviceSmartSwitchControl control, SimpleLoadListener listener);
    }
}
