/*
 * Holds one static, mutable list of unlock QR codes that the screens fill and read, and finds a
 * code by its info string with a linear scan.
 */
package com.taltalia.qvfun.publico.entity;

import android.text.TextUtils;

import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The unlock QR codes of the device being managed, shared by the unlock QR code screens.
 */
public class UnlockQrCodeList {
    /**
     * Not synchronized and never cleared here, so its contents stay until a caller clears or
     * replaces them.
     */
    public static final List<QvDeviceUnlockQrCodeInfo.QrCode> qrCodeList = new ArrayList<>();

    /**
     * The code whose info string is the given one; null when there is none (or no info given).
     */
    public static QvDeviceUnlockQrCodeInfo.QrCode getQvDeviceUnlockQrCode(String qrCodeInfo) {
        if (TextUtils.isEmpty(qrCodeInfo)) {
            return null;
        }
        // When two codes carry the same info string, the first one in list order is returned.
        for (QvDeviceUnlockQrCodeInfo.QrCode qrCode : qrCodeList) {
            // equals is called on the argument, so a code whose own info is null is simply
            // skipped.
            if (qrCodeInfo.equals(qrCode.getQrCodeInfo())) {
                return qrCode;
            }
        }
        return null;
    }
}
