/*
 * Has no setters and no constructor that assigns fields, so its fields are filled only by
 * reflection, as a JSON mapper does, and are otherwise null. toString leaves out c, the auth code.
 */
package com.taltalia.qvfun.publico.entity;

/**
 * A device's QR code in the JSON form: u uid, a AP name, c auth code, m model, d the config
 * characters used when the model is not known.
 */
public class DeviceQrCodeV2 {
    private String u;
    private String a;
    private String c;
    private String m;
    private String d;

    public String getU() {
        return u;
    }

    public String getA() {
        return a;
    }

    public String getC() {
        return c;
    }

    public String getM() {
        return m;
    }

    public String getD() {
        return d;
    }

    @Override
    public String toString() {
        return "DeviceQrCodeV2{u=" + u + ", a=" + a + ", m=" + m + ", d=" + d + "}";
    }
}
