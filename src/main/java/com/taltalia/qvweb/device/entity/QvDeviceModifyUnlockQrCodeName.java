/*
 * Pairs a QR code's text, which identifies the code, with the new name to give it. Both are plain
 * strings with getters and setters and no checks.
 */
package com.taltalia.qvweb.device.entity;

/**
 * New name for the unlock QR code with the given code text.
 */
public class QvDeviceModifyUnlockQrCodeName {
    private String qrCodeInfo;
    private String name;

    public String getQrCodeInfo() {
        return qrCodeInfo;
    }

    public void setQrCodeInfo(String qrCodeInfo) {
        this.qrCodeInfo = qrCodeInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
