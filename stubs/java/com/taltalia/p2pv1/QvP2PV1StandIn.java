/*
 * Stand-in for the vendor's native P2P client (library qv-p2p-v1), which can't be had. The C
 * library stubs/c/qv-p2p-v1.c hands every native of QvP2PV1Api to the method of the same name
 * here. The client "connects" when the cloud stand-in runs, the address the app setting gave is
 * loopback and no test took the server out of reach (setServerReachable); it then reports that
 * host and the stand-in's port for the services the stand-in serves, through
 * QvP2PV1Api.getServerData as the native client does. Device status, ports and LAN search answer
 * from the camera stand-ins, as QvJniApi does.
 */
package com.taltalia.p2pv1;

import com.taltalia.p2p.QvP2PManager;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.standin.CloudStandIn;

public class QvP2PV1StandIn {
    /** Service types the cloud stand-in serves: 0 auth, 1 alarm, 2 P2P, 4 OAuth, 7 log. */
    private static final int SERVED_TYPES = 1 | 1 << 1 | 1 << 2 | 1 << 4 | 1 << 7;
    /** The stand-in's one address group. */
    private static final int GROUP_ID = 1;
    private static String host;
    private static int status = QvP2PManager.SERVICE_CONNECT_STATUS_INIT;
    private static volatile boolean serverReachable = true;

    static int createP2PClient(String baseUrl, int basePort, String ustUrl, int ustPort, String ustUrlTest,
            int ustTestPort, String caPath, String keyPath, String certPath, String oem, String clientId, String authId,
            String authPwd, int p2pTestTimeout) {
        host = baseUrl;
        reconnect();
        return status == QvP2PManager.SERVICE_CONNECT_STATUS_CONNECTED ? 0 : -1;
    }

    /** A test takes the P2P server out of the phone's reach for a moment, or gives it back: the client loses its link, then finds it again. */
    public static void setServerReachable(boolean reachable) {
        serverReachable = reachable;
        reconnect();
    }

    static void reconnect() {
        boolean loopback = "127.0.0.1".equals(host) || "localhost".equals(host);
        status = serverReachable && loopback && CloudStandIn.getPort() > 0
                ? QvP2PManager.SERVICE_CONNECT_STATUS_CONNECTED : QvP2PManager.SERVICE_CONNECT_STATUS_FAIL;
        queryServiceAddress(SERVED_TYPES, 0);
    }

    /**
     * type is a mask of service types; each served one is reported. -1 while not connected.
     */
    static int queryServiceAddress(int type, int timeout) {
        if (status != QvP2PManager.SERVICE_CONNECT_STATUS_CONNECTED) {
            return -1;
        }
        int port = CloudStandIn.getPort();
        for (int t = 0; t < 10; t++) {
            if ((type & SERVED_TYPES & 1 << t) != 0) {
                QvP2PV1Api.getServerData(t, host, port, host, port, GROUP_ID, GROUP_ID);
            }
        }
        return 0;
    }

    static int getConnectStatus() {
        return status;
    }

    static void release() {
        status = QvP2PManager.SERVICE_CONNECT_STATUS_INIT;
    }

    static int getDeviceStatus(String deviceId) {
        return QvJniApi.getDevState(deviceId);
    }

    static int getDirectDeviceStatus(String deviceId) {
        return QvJniApi.getDevState(deviceId);
    }

    static int addPort(String address, int protocol, int port) {
        return QvJniApi.addPortByP2P(address, protocol, port);
    }

    static QvLanSearchInfo[] lanSearchDeviceGet() {
        return QvJniApi.getLanSearchInfo().toArray(new QvLanSearchInfo[0]);
    }

    static int lanSearchDeviceStart() {
        return 0;
    }

    static int lanSearchDeviceStop() {
        return 0;
    }

    static int setForceTrans(boolean force) {
        return 0;
    }

    static void addDeviceListStatusQuery(String[] deviceIds) {
    }

    static void addDeviceStatusQuery(String deviceId) {
    }

    static void clearDeviceStatusQuery() {
    }

    static void deletePort(int port) {
    }

    static void initLog() {
    }

    static void lanSearchDeviceClear() {
    }
}
