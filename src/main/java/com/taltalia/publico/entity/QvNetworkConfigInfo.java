/*
 * A caller sets DHCPMode and, for a static address, the ip, gateway and subnet mask. Nothing here
 * checks that the addresses are present or well formed.
 */
package com.taltalia.publico.entity;

/**
 * Wired network setting of a device: DHCP or a static address.
 */
public class QvNetworkConfigInfo {
    private boolean DHCPMode;
    private String ip;
    private String gatWay;
    private String subMask;

    public boolean isDHCPMode() {
        return DHCPMode;
    }

    public void setDHCPMode(boolean DHCPMode) {
        this.DHCPMode = DHCPMode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getGatWay() {
        return gatWay;
    }

    public void setGatWay(String gatWay) {
        this.gatWay = gatWay;
    }

    public String getSubMask() {
        return subMask;
    }

    public void setSubMask(String subMask) {
        this.subMask = subMask;
    }
}
