/*
 * Works with the storage card of one device, and both operations start by reading the device's
 * full info from the SDK. The state query hands that info to the caller's listener. Formatting
 * takes the first card's id from the info and asks the SDK to format that card, passing the
 * progress callback through.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceTfCardConfigContract;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

import java.util.List;

public class DeviceTfCardConfigModel extends BaseDeviceModel implements DeviceTfCardConfigContract.Model {

    /**
     * When the info read fails, the listener receives no call at all.
     */
    @Override
    public void getSdCardState(DeviceTfCardConfigContract.OnAllInfoQueryListener onAllInfoQueryListener) {
        QvDeviceSDK.getInstance().getDeviceAllInfo(uid, result -> {
            //如果result返回失败直接返回，不进行后续操作
            if (result.getCode() != 0) return;
            QvDeviceAllInfo deviceAllInfo = result.getResult();

            //将QvDeviceAllInfo传到UI层处理，进行相应业务处理
            onAllInfoQueryListener.onQuery(deviceAllInfo);
        });
    }

    @Override
    public void setTfCardFormat(QvProgressCallBack back) {
        QvDeviceSDK.getInstance().getDeviceAllInfo(uid, result -> {
            // A failed read fails the format, so the screen stops loading and says so.
            if (result.getCode() != 0) {
                back.onFail(result.getCode());
                return;
            }
            List<QvDeviceAllInfo.Info> tfCardInfoList = result.getResult().getTfCardInfoList();
            // A null or empty card list only logs a message, and the progress callback receives no
            // call.
            if (tfCardInfoList != null && tfCardInfoList.size() != 0) {
                QvDeviceSDK.getInstance().formatDeviceStorage(uid, tfCardInfoList.get(0).getId(), back);
            } else {
                LogUtil.i("no storage");
            }
        });
    }

}
