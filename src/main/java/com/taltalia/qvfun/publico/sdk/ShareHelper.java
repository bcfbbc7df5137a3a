/*
 * Decides whether a device may be shared, sends share-audit operations to the share SDK, and maps
 * numeric share states to string and color resource ids for display. The two status mappers
 * disagree on status 2: getSharedStatus shows it as ignored, while getShareStatus folds it into
 * waiting.
 */
package com.taltalia.qvfun.publico.sdk;

import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvlib.util.LogUtil;

public class ShareHelper {

    public static void deviceAuditShare(
        Device device,
        int operation,
        SimpleLoadListener listener
    ) {
        // The listener always gets the SDK's code. Only a successful operation 1 first refreshes
        // the device's attachment info. The init result there is only logged, so the reported code
        // stays 0.
        QvShareSDK.getInstance().deviceAuditShare(device.getCid(), "", operation, code -> {
            if (code == 0 && operation == 1) {
                DeviceHelper.getInstance().initDeviceAttachmentInfo(device, false, ret -> {
                    LogUtil.i("init attach info ret: " + ret);
                    listener.onResult(code);
                });
            } else {
                listener.onResult(code);
            }
        });
    }

    public static boolean isCanShare(Device device) {
        // All five checks must hold. The last one blocks model 1 devices in no-login mode unless
        // their ability flags allow it. Because of short-circuiting, getDeviceAbility is only
        // called in that case.
        return !device.isShareDevice() // 不是共享设备
            && device.isBindDevice() // 必须是已激活设备
            && !device.isLocalMode()
            && device.getAddType() != 4
            && !(device.getDeviceModel() == 1 && AppVariates.isNoLoginMode() && !device.getDeviceAbility().isSupportNoLoginShare());
    }

    public static int getSharedStatus(int status) {
        switch (status) {
            case 0:
                return R.string.key_wait_accept;
            case 2:
                return R.string.key_ignored;
            // Any status other than 0 or 2, including unknown values such as -1 or 7, shows as
            // accepted.
            default:
                return R.string.key_accepted;
        }
    }

    public static int getSharedStatusColor(int status) {
        switch (status) {
            case 0:
                return R.color.red;
            default:
                return R.color.grey;
        }
    }

    public static int getShareStatus(int status) {
        switch (status) {
            case 0:
            case 2:
                return R.string.key_wait_accept;
            default:
                return R.string.key_accepted;
        }
    }

    public static int getShareStatusColor(int status) {
        switch (status) {
            case 0:
            case 2:
                return R.color.green;
            default:
                return R.color.grey;
        }
    }

}
