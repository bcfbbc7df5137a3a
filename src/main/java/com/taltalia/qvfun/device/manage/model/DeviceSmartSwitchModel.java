/*
 * Manages the smart switches attached to one device: reading their info, adding a switch by
 * address value, deleting one and renaming. All four calls forward the inherited uid and their
 * arguments to the device SDK and report through the caller's listener.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceSmartSwitchContract;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

public class DeviceSmartSwitchModel extends BaseDeviceModel implements DeviceSmartSwitchContract.Model {

    @Override
    public void getRoomsInfo(LoadListener<QvDeviceSmartSwitchInfo> listener) {
        QvDeviceSDK.getInstance().getDeviceSmartSwitchInfo(uid, listener);
    }

    /**
     * Adding needs only an address value, while deleting needs the address plus a channel id.
     */
    @Override
    public void addSmartSwitch(int addrValue, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().addSmartSwitch(uid, addrValue, listener);
    }

    @Override
    public void deleteSmartSwitch(int channelAddr, int deleteChannelId, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().deleteSmartSwitch(uid, channelAddr, deleteChannelId, listener);
    }

    @Override
    public void modifyDeviceSmartSwitchName(QvDeviceModifySmartSwitchName name, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().modifySmartSwitchName(uid, name, listener);
    }

}
