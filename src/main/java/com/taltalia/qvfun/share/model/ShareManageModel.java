/*
 * Manages no-login share invitations through QvShareSDK: it creates them, lists those for a uid,
 * updates name and powers, and deletes them by id. Results come back as the app's DeviceShareInfo,
 * copied field by field from the SDK's QvDeviceShareInfo, and failures forward only the code.
 */
package com.taltalia.qvfun.share.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.share.contract.ShareManageContract;
import com.taltalia.qvlib.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareManageModel extends BaseModel implements ShareManageContract.Model {
    @Override
    public void deleteShareInfo(DeviceShareInfo deviceShareInfo, SimpleLoadListener listener) {
        // Deletion needs only the server id, which both createShareInfo and getShareInfoList set
        // on their results.
        QvShareSDK.getInstance().noLoginShareInvitationDelete(deviceShareInfo.getId(), listener);
    }

    @Override
    public void createShareInfo(DeviceShareInfo deviceShareInfo, LoadListener<DeviceShareInfo> listener) {
        // Sends uid, name, powers and expiry minutes. On success the DeviceShareInfo that was
        // passed in is changed in place and returned, so any caller still holding it sees the new
        // fields.
        QvShareSDK.getInstance().noLoginShareCreateGroup(
                deviceShareInfo.getUid(),
                deviceShareInfo.getName(),
                deviceShareInfo.getPowers(),
                deviceShareInfo.getExpireMinutes(),
                qvResult -> {
                    if (!qvResult.retSuccess()) {
                        listener.onResult(new QvResult<>(qvResult.getCode()));
                        return;
                    }
                    // Name, powers and expiry minutes stay as they were in the request. Uid, id,
                    // share code, url, owner id and expire time are overwritten from the server
                    // reply.
                    QvDeviceShareInfo qvDeviceShareInfo = qvResult.getResult();
                    deviceShareInfo.setUid(qvDeviceShareInfo.getUid());
                    deviceShareInfo.setId(qvDeviceShareInfo.getId());
                    deviceShareInfo.setShareCode(qvDeviceShareInfo.getShareCode());
                    deviceShareInfo.setUrl(qvDeviceShareInfo.getUrl());
                    deviceShareInfo.setOwnerId(qvDeviceShareInfo.getOwnerId());
                    deviceShareInfo.setExpireTime(qvDeviceShareInfo.getExpireTime());
                    // The OEM id is set to the same fixed constant here and in getShareInfoList,
                    // so created and listed entries agree.
                    deviceShareInfo.setOemId("G0083");
                    LogUtil.i("info: " + deviceShareInfo.toString());
                    listener.onResult(new QvResult<>(deviceShareInfo));
                });
    }

    @Override
    public void getShareInfoList(String uid, LoadListener<List<DeviceShareInfo>> listener) {
        // Builds a new DeviceShareInfo for each SDK entry and keeps the list order. The uid comes
        // from the argument, not from the reply.
        QvShareSDK.getInstance().noLoginShareInvitationList(uid, qvResult -> {
            if (!qvResult.retSuccess()) {
                listener.onResult(new QvResult<>(qvResult.getCode()));
                return;
            }
            List<QvDeviceShareInfo> lists = qvResult.getResult();
            List<DeviceShareInfo> deviceShareInfoList = new ArrayList<>(lists.size());
            for (QvDeviceShareInfo info : lists) {
                DeviceShareInfo deviceShareInfo = new DeviceShareInfo();
                // Unlike createShareInfo, these entries also get count and limits, but expiry
                // minutes are never set.
                deviceShareInfo.setUid(uid);
                deviceShareInfo.setOemId("G0083");
                deviceShareInfo.setOwnerId(info.getOwnerId());
                deviceShareInfo.setShareCode(info.getShareCode());
                deviceShareInfo.setUrl(info.getUrl());
                deviceShareInfo.setPowers(info.getPowers());
                deviceShareInfo.setName(info.getName());
                deviceShareInfo.setExpireTime(info.getExpireTime());
                deviceShareInfo.setCount(info.getCount());
                deviceShareInfo.setLimits(info.getLimits());
                deviceShareInfo.setId(info.getId());
                deviceShareInfoList.add(deviceShareInfo);
            }
            listener.onResult(new QvResult<>(deviceShareInfoList));
        });
    }

    @Override
    public void modifyShareInfo(String shareInfoId, String name, String powers, SimpleLoadListener listener) {
        // Updates name and powers by invitation id, and the listener receives the SDK outcome
        // directly.
        QvShareSDK.getInstance().noLoginShareInvitationUpdate(shareInfoId, name, powers, listener);
    }
}
