/*
 * Mutable status record keyed by a uid that never changes. status can be updated after creation,
 * the two predicates work out P2P and LAN reachability from it, and the LAN details are set
 * separately.
 */
package com.taltalia.publico.entity;

/**
 * Online state of a device. status: -1 not found, 0 known to the P2P server but offline, 1 seen
 * on the LAN only, 2 offline on P2P but seen on the LAN, 3 online on P2P, 4 online on P2P and seen
 * on the LAN. The local fields come from the LAN search and are empty when it was not seen there.
 */
public class QvDeviceOnlineStatus {
    private final String uid;
    /**
     * Not final, so a later check can move the same object to another state through setStatus.
     */
    private int status;
    private String localIp;
    private int localPort;
    private int adminPasswordSHA256;
    private int directMode;
    private String type;

    public QvDeviceOnlineStatus(String uid, int status) {
        this.uid = uid;
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isP2pOnline() {
        // For example, status 4 is true here and in isLanOnline, and 2 is false here but true
        // there. -1 and 0 are false in both.
        return status == 3 || status == 4;
    }

    public boolean isLanOnline() {
        // Status 3 means P2P only, so it is left out of this test.
        return status == 1 || status == 2 || status == 4;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public void setAdminPasswordSHA256(int adminPasswordSHA256) {
        this.adminPasswordSHA256 = adminPasswordSHA256;
    }

    public int getDirectMode() {
        return directMode;
    }

    public void setDirectMode(int directMode) {
        this.directMode = directMode;
    }

    public void setType(String type) {
        this.type = type;
    }
}
