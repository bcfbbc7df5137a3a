/*
 * Fetches the unlock QR code information of the current device from QvDeviceSDK by its uid and
 * passes the QvDeviceUnlockQrCodeInfo result straight to the caller's listener.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceUnlockQrCodeContract;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

public class DeviceUnlockQrCodeModel extends BaseDeviceModel implements DeviceUnlockQrCodeContract.Model {

    @Override
    public void getUnlockQrCode(LoadListener<QvDeviceUnlockQrCodeInfo> listener) {
        QvDeviceSDK.getInstance().getUnlockQrCodeInfo(uid, listener);
    }
}
