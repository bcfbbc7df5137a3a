/*
 * All fields are primitive ints, so a key missing from the answer reads as 0, the same as a real
 * 0. voltameterTemp 253 means 25.3 degrees.
 */
package com.taltalia.qvweb.device.bean.json.respond;

/**
 * Answer of get.hardware.info; voltameterTemp is in tenths of a degree.
 */
public class GetDeviceHardwareContent {
    private int batQuantity;
    private int voltameterTemp;
    private int chargeSource;
    private int chargeStatus;

    public int getBatQuantity() {
        return batQuantity;
    }

    public int getVoltameterTemp() {
        return voltameterTemp;
    }

    public int getChargeSource() {
        return chargeSource;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }
}
