/*
 * Reads and writes the alarm push switch of each channel of the current device through QvOpenSDK.
 * getPushStatus fills a per-channel cache on success, and setPushStatus builds its request from
 * that cache. Reading a channel before switching it therefore keeps the rest of its status.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DevicePushConfigContract;

import java.util.HashMap;
import java.util.Map;

/**
 * Push on/off per channel. The last status read for a channel is kept, so switching it keeps
 * its alarm type mask.
 */
public class DevicePushConfigModel extends BaseDeviceModel implements DevicePushConfigContract.Model {
    /**
     * Holds only successful reads and writes; a failed call leaves the previous entry in place.
     */
    private final Map<Integer, QvAlarmStatus> statusMap = new HashMap<>();

    @Override
    public void getPushStatus(int channel, LoadListener<QvAlarmStatus> listener) {
        QvOpenSDK.getInstance().getAlarmStatus(uid, channel, result -> {
            if (result.retSuccess()) {
                statusMap.put(channel, result.getResult());
            }
            listener.onResult(result);
        });
    }

    @Override
    public void setPushStatus(boolean open, int channel, SimpleLoadListener listener) {
        QvAlarmStatus current = statusMap.get(channel);
        // Changes the instance from getNewInstance, not the cached one, which is replaced only
        // after a zero result code; with no earlier read for the channel, a new QvAlarmStatus is
        // sent.
        QvAlarmStatus status = current != null ? current.getNewInstance() : new QvAlarmStatus();
        status.setEnable(open);
        QvOpenSDK.getInstance().setAlarmStatus(uid, channel, status, code -> {
            if (code == 0) {
                statusMap.put(channel, status);
            }
            listener.onResult(code);
        });
    }
}
