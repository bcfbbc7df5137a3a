/*
 * Backs the recording schedule screen: setVideoProgramType sends the chosen type and its list of
 * program entries to QvDeviceSDK by uid, and getAllInfo refreshes the device record through
 * DeviceHelper so the screen can show what is now stored.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceVideoProgramContract;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.List;

public class DeviceVideoProgramModel extends BaseDeviceModel implements DeviceVideoProgramContract.Model {

    @Override
    public void setVideoProgramType(int type, List<QvDeviceVideoProgramInfo> programInfo, SimpleLoadListener callback) {
        QvDeviceSDK.getInstance().setVideoProgram(uid, type, programInfo, callback);
    }

    @Override
    public void getAllInfo(SimpleLoadListener callback) {
        DeviceHelper.getInstance().getDeviceAllInfo(getDevice(), callback);
    }
}
