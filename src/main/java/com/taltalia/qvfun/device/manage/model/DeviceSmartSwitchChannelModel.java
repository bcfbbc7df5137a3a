/*
 * Controls the channels of one smart switch through the device SDK: reading switch info, setting a
 * channel's state, deleting a channel and renaming it. Each method forwards the inherited uid with
 * its arguments and lets the caller's listener take the SDK result.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceSmartSwitchChannelContract;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

public class DeviceSmartSwitchChannelModel extends BaseDeviceModel implements DeviceSmartSwitchChannelContract.Model {

    @Override
    public void getRoomsInfo(LoadListener<QvDeviceSmartSwitchInfo> listener) {
        QvDeviceSDK.getInstance().getDeviceSmartSwitchInfo(uid, listener);
    }

    @Override
    public void setSwitchChannelState(QvDeviceSmartSwitchControl control, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().smartSwitchControl(uid, control, listener);
    }

    /**
     * A channel is identified by both the switch address and the channel id.
     * DeviceSmartSwitchModel uses the same pair when deleting.
     */
    @Override
    public void deleteSmartSwitch(int channelAddr, int deleteChannelId, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().deleteSmartSwitch(uid, channelAddr, deleteChannelId, listener);
    }

    @Override
    public void modifySwitchChannelName(QvDeviceModifySmartSwitchName name, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().modifySmartSwitchName(uid, name, listener);
    }

}
