/*
 * A setter-built request body. Callers fill only the fields that apply to the bind they make, and
 * the rest stay at their Java defaults.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

/**
 * Content of device-bind-v2 (JSON): the device, its name and auth code with the way the code is
 * encoded, and for a bind by reset code, bind type 1 with that code.
 */
public class BindDeviceV2Content {
    private String duid;
    private String devicename;
    private String authcode;
    private String encway;
    /**
     * This is a primitive and has no null state, so an ordinary bind that never calls the setter
     * still carries 0.
     */
    private int bindtype;
    private String resetcode;

    public void setDuid(String duid) {
        this.duid = duid;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public void setEncway(String encway) {
        this.encway = encway;
    }

    public void setBindtype(int bindtype) {
        this.bindtype = bindtype;
    }

    public void setResetcode(String resetcode) {
        this.resetcode = resetcode;
    }
}
