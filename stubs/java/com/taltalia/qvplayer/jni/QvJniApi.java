/*
 * Stand-in for the JNI entry points of the vendor's native player/P2P library (port mapping,
 * device state, LAN search, remote media search), which can't be had. Plain values: no devices
 * found, every device offline, every port mapping and search failed.
 */
package com.taltalia.qvplayer.jni;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import java.util.ArrayList;
import java.util.List;

public class QvJniApi {
    /** What the native calls answer for "no such port/device". */
    private static final int FAILED = -1;

    public static void init(String config, String oemCode) {
    }

    public static void initLog() {
    }

    public static void showLog(boolean show) {
    }

    public static void destroyP2PClient() {
    }

    public static void ResetNetPortServer() {
    }

    /** 0: offline. */
    public static int getDevState(String uid) {
        return 0;
    }

    /** 0: not found on the P2P server. */
    public static int devStateQuery(String uid) {
        return 0;
    }

    public static void addDevStateQuery(String uid) {
    }

    public static void addDevStateQuery(List<String> uids) {
    }

    public static void clearDevStateQuery() {
    }

    /** -1: no connection. */
    public static int getDevConnMode(String uid) {
        return FAILED;
    }

    public static int addPortByP2P(String uid, int type, int reserved) {
        return FAILED;
    }

    public static int deletePortByP2P(String uid, int port) {
        return FAILED;
    }

    public static boolean checkPort(String uid, int port) {
        return false;
    }

    public static void lanSearchStart() {
    }

    public static void lanSearchStop() {
    }

    public static void lanSearchClear() {
    }

    public static QvLanSearchInfo[] lanSearchGet() {
        return new QvLanSearchInfo[0];
    }

    public static List<QvDevice> getLanSearchDevices() {
        return new ArrayList<>();
    }

    public static List<QvLanSearchInfo> getLanSearchInfo() {
        return new ArrayList<>();
    }

    public static int searchRemoteMedia(String url, QvSearchParam param, int maxCount, String encodeKey, QvSearchMedia result) {
        return FAILED;
    }
}
