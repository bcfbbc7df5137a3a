/*
 * Carries battery readings of a device as plain fields set and read through accessors. Nothing
 * here checks the values or ties them to each other, so a charge status and a charge source that
 * disagree are kept as given.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Battery of a device: charge, temperature in degrees, charge source (0 to 3, -1 unknown) and
 * charge status (1 charging).
 */
public class QvDeviceHardwareInfo {
    private int batQuality;
    /**
     * A double, so fractional degrees such as 36.5 are kept.
     */
    private double voltmeterTemp;
    private int chargeSource;
    private int chargeStatus;

    public int getBatQuality() {
        return batQuality;
    }

    public void setBatQuality(int batQuality) {
        this.batQuality = batQuality;
    }

    public double getVoltmeterTemp() {
        return voltmeterTemp;
    }

    public void setVoltmeterTemp(double voltmeterTemp) {
        this.voltmeterTemp = voltmeterTemp;
    }

    public int getChargeSource() {
        return chargeSource;
    }

    public void setChargeSource(int chargeSource) {
        this.chargeSource = chargeSource;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }
}
