/*
 * Forwards unlock QR code requests for one device to the device SDK: creating a code, deleting
 * codes by id, reading attachment information and renaming a code. Each method passes the
 * inherited uid along with its own arguments and hands the caller's listener straight to the SDK.
 * Results and errors therefore reach the caller unchanged, and nothing is cached in this model.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceAddUnlockQrCodeContract;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;

import java.util.List;

public class DeviceAddUnlockQrCodeModel extends BaseDeviceModel implements DeviceAddUnlockQrCodeContract.Model {

    /**
     * The listener receives the SDK's response object for the new code, and this model keeps no
     * copy of it.
     */
    @Override
    public void createQrCode(QvDeviceCreateUnlockQrCodeInfo info, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener) {
        QvDeviceSDK.getInstance().createUnlockQrCodeInfo(uid, info, listener);
    }

    @Override
    public void deleteUnlockQrCode(List<String> ids, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().deleteUnlockQrCodes(uid, ids, listener);
    }

    @Override
    public void getAttachmentInfo(LoadListener<QvDeviceAttachmentInfo> listener) {
        QvDeviceSDK.getInstance().getAttachmentInfo(uid, listener);
    }

    @Override
    public void modifyUnlockQrCodeName(QvDeviceModifyUnlockQrCodeName modifyUnlockQrCodeName, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().modifyUnlockQrCodeName(uid, modifyUnlockQrCodeName, listener);
    }


}
