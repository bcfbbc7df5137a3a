/*
 * Holds battery readings for one device, keyed by uid, as a DBFlow model. A reading counts as
 * available only once id is set, and low power is judged from power only when available.
 */
package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DeviceBatterInfo extends BaseModel {

    private Integer id;
    private String uid;
    /**
     * -1 marks power and charge source as not yet reported; charge status starts at 0.
     */
    private int power = -1;
    private int chargeSource = -1;
    private int chargeStatus = 0;
    private double voltmeterTemp;

    @Override
    public String toString() {
        return "DeviceBatterInfo{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", power=" + power +
                ", chargeSource=" + chargeSource +
                ", chargeStatus=" + chargeStatus +
                ", voltmeterTemp=" + voltmeterTemp +
                '}';
    }

    public boolean isAvailable(){
        return id != null;
    }

    public boolean isLowPower(){
        // The threshold includes 10. The unset default of -1 also passes, so a record with an id
        // but no power value reports low power.
        return isAvailable() && getPower() <= 10;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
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

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public double getVoltmeterTemp() {
        return voltmeterTemp;
    }

    public void setVoltmeterTemp(double voltmeterTemp) {
        this.voltmeterTemp = voltmeterTemp;
    }
}
