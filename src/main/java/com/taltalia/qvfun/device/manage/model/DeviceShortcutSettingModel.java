/*
 * Renames a sub-device, or shows or hides it, for one device. Renaming goes to the SDK by the
 * sub-device's code, and visibility goes through DeviceHelper with the whole device.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceShortcutSettingContract;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DeviceShortcutSettingModel extends BaseDeviceModel implements DeviceShortcutSettingContract.Model {

    @Override
    public void modifyName(SubDevice subDevice, String name, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setSubDeviceName(uid, subDevice.getCode(), name, listener);
    }

    @Override
    public void setSubDeviceVisibility(SubDevice subDevice, boolean isShow, SimpleLoadListener listener) {
        // The set holds the sub-device's code only when it should be shown. Hiding therefore sends
        // an empty set together with the one-item list of the sub-device being changed.
        Set<String> codes = new HashSet<>();
        if (isShow) {
            codes.add(subDevice.getCode());
        }
        DeviceHelper.getInstance().setSubDeviceVisibility(getDevice(), Collections.singletonList(subDevice), codes, listener);
    }

}
