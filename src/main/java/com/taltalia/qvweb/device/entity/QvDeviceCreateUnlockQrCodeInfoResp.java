/*
 * Carries a device's answer to a create-unlock-QR-code request: the generated code text in
 * qrCodeInfo and a url, both plain strings set and read through accessors with no checks.
 */
package com.taltalia.qvweb.device.entity;

/**
 * The QR code a device made and the address it opens.
 */
public class QvDeviceCreateUnlockQrCodeInfoResp {
    private String qrCodeInfo;
    private String url;

    public String getQrCodeInfo() {
        return qrCodeInfo;
    }

    public void setQrCodeInfo(String qrCodeInfo) {
        this.qrCodeInfo = qrCodeInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
