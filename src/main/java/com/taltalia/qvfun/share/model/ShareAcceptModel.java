/*
 * Accepts device shares and chooses the SDK path by whether the app runs in no-login mode.
 */
package com.taltalia.qvfun.share.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.ShareHelper;
import com.taltalia.qvfun.share.contract.ShareAcceptContract;

public class ShareAcceptModel extends BaseModel implements ShareAcceptContract.Model {
    @Override
    public void bindDevice(DeviceShareInfo deviceShareInfo, SimpleLoadListener listener) {
        // In no-login mode, a successful accept saves the returned result locally as a device
        // under the invitation's name, and the listener gets the code whether or not it succeeded.
        // In the logged-in path, the owner id is also sent and the listener goes straight to the
        // SDK, so nothing is saved here.
        if (AppVariates.isNoLoginMode()) {
            QvShareSDK.getInstance().noLoginShareInvitationAccept(deviceShareInfo.getUid(), deviceShareInfo.getShareCode(),
                    deviceShareInfo.getName(), deviceShareInfo.getFrom(), qvResult -> {
                if (qvResult.retSuccess()) {
                    DeviceHelper.getInstance().saveDevice(qvResult.getResult(), deviceShareInfo.getName(), "", "");
                }
                listener.onResult(qvResult.getCode());
            });
        } else {
            QvShareSDK.getInstance().shareDeviceAcceptInvitationCode(deviceShareInfo.getUid(),
                    deviceShareInfo.getOwnerId(), deviceShareInfo.getShareCode(),
                    deviceShareInfo.getFrom(), listener);
        }
    }

    @Override
    public void acceptDeviceShare(Device device, SimpleLoadListener listener) {
        // Audits the pending share through ShareHelper, passing 1 as the audit value.
        ShareHelper.deviceAuditShare(device, 1, listener);
    }
}
