/*
 * Fetches a device's firmware upgrade status through QvDeviceSDK, keyed by its cid. It caches the
 * answer on the Device object, then passes the raw result on to the caller's listener.
 */
package com.taltalia.qvfun.device.manage.common;

import android.text.TextUtils;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

public class DeviceManagerHelper {
    public static void getUpgradeStatus(Device device, LoadListener<QvDeviceUpgradeStatusInfo> callback) {
        QvDeviceSDK.getInstance().getUpgradeStatus(device.getCid(), result -> {
            if (result.retSuccess()) {
                // Status is copied on every success. Version and time are only copied when
                // non-empty, so an empty field in the reply keeps the previously known value.
                device.setUpgradeStatus(result.getResult().getStatus());
                if (!TextUtils.isEmpty(result.getResult().getVersion())) {
                    device.setLatestVersion(result.getResult().getVersion());
                }
                if (!TextUtils.isEmpty(result.getResult().getTime())) {
                    device.setLatestVersionReleaseTime(result.getResult().getTime());
                }
            }

            // Called on both success and failure, so the caller must check retSuccess itself.
            callback.onResult(result);
        });
    }
}
