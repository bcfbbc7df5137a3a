/*
 * Plain holder for one service entry: https and udp endpoints with their ports, two group numbers,
 * and the re-search interval bounds. The only logic is haveAddress, which decides whether an https
 * address is present.
 */
package com.taltalia.qvplayer.publico.entity;

/**
 * A service address answered by the P2P platform: type (2 = P2P server), https and udp address,
 * the address group and the re-search interval bounds.
 */
public class QvServerInfo {
    private int type;
    private String httpsUrl;
    private int httpsPort;
    private String httpsAddress;
    private String udpUrl;
    private int udpPort;
    private int groupId;
    private int currentIpGroupId;
    private long reSearchMaxTime;
    private long reSearchMinTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHttpsUrl() {
        return httpsUrl;
    }

    public void setHttpsUrl(String httpsUrl) {
        this.httpsUrl = httpsUrl;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public String getHttpsAddress() {
        return httpsAddress;
    }

    public boolean haveAddress() {
        // Only httpsAddress is checked. An entry with an httpsUrl and port but a null or empty
        // address counts as having none.
        return httpsAddress != null && !httpsAddress.isEmpty();
    }

    public String getUdpUrl() {
        return udpUrl;
    }

    public void setUdpUrl(String udpUrl) {
        this.udpUrl = udpUrl;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getCurrentIpGroupId() {
        return currentIpGroupId;
    }

    public void setCurrentIpGroupId(int currentIpGroupId) {
        this.currentIpGroupId = currentIpGroupId;
    }

    public long getReSearchMaxTime() {
        return reSearchMaxTime;
    }

    public long getReSearchMinTime() {
        return reSearchMinTime;
    }
}
