/*
 * Plain bean for one scanned network: its id, SSID, signal strength and whether it is encrypted.
 */
package com.taltalia.qvweb.device.entity;

/**
 * A Wi-Fi network a device sees.
 */
public class QvDeviceWifiInfo {
    private int id;
    private String ssid;
    /**
     * Stored as the device reported it; no range is checked.
     */
    private int rssi;
    private boolean encrypt;

    public void setId(int id) {
        this.id = id;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }
}
