/*
 * Immutable holder: the constructor sets all four final fields once and does no checks, so any of
 * them may be null or empty as passed. No splitting or parsing happens here.
 */
package com.taltalia.qvfun.publico.entity;

/**
 * A device's QR code in the old space-separated form: AP name, uid, auth code and model.
 */
public class DeviceQrCodeInfo {
    private final String apName;
    private final String uid;
    private final String authCode;
    private final String model;

    public DeviceQrCodeInfo(String apName, String uid, String authCode, String model) {
        this.apName = apName;
        this.uid = uid;
        this.authCode = authCode;
        this.model = model;
    }

    public String getApName() {
        return apName;
    }

    public String getUid() {
        return uid;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getModel() {
        return model;
    }
}
