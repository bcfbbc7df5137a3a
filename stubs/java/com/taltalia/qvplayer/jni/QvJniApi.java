/*
 * Stand-in for the JNI entry points of the vendor's native player/P2P library (port mapping,
 * device state, LAN search, remote media search), which can't be had. It answers from the camera
 * stand-ins running on loopback (com.taltalia.standin.CameraStandIn): a P2P port mapping of a
 * camera is its own loopback port, a camera is online while it runs, the LAN search finds every
 * running camera at its LAN address (on a camera's hotspot only that one) and a remote media search
 * lists the records the camera keeps.
 */
package com.taltalia.qvplayer.jni;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.standin.CameraStandIn;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class QvJniApi {
    /** What the native calls answer for "no such port/device". */
    private static final int FAILED = -1;
    /** Mapped local ports and the uid each leads to. */
    private static final Map<Integer, String> PORTS = new ConcurrentHashMap<>();
    /** Cameras whose answer to the running LAN search was already handed out since the last clear. */
    private static final Set<String> REPORTED = new HashSet<>();
    private static volatile boolean searching;

    public static void init(String config, String oemCode) {
    }

    public static void initLog() {
    }

    public static void showLog(boolean show) {
    }

    public static void destroyP2PClient() {
        PORTS.clear();
    }

    public static void ResetNetPortServer() {
        PORTS.clear();
    }

    private static CameraStandIn online(String uid) {
        CameraStandIn camera = CameraStandIn.find(uid);
        return camera != null && camera.isOnline() ? camera : null;
    }

    /** 1 online, 0 offline. */
    public static int getDevState(String uid) {
        return online(uid) != null && !online(uid).hotspot ? 1 : 0;
    }

    /** 1 found online on the P2P server, 0 not. */
    public static int devStateQuery(String uid) {
        return getDevState(uid);
    }

    /** The stand-in's P2P server knows every running camera; nothing is to be registered. */
    public static void addDevStateQuery(String uid) {
    }

    public static void addDevStateQuery(List<String> uids) {
    }

    public static void clearDevStateQuery() {
    }

    /** 1 (P2P) while a port of the device is mapped, -1 with no connection. */
    public static int getDevConnMode(String uid) {
        return uid != null && PORTS.containsValue(uid) && online(uid) != null ? 1 : FAILED;
    }

    /** Maps the camera's stream and CGI service to a local port: the camera's own loopback port. */
    public static int addPortByP2P(String uid, int type, int reserved) {
        CameraStandIn camera = online(uid);
        if (camera == null) return FAILED;
        PORTS.put(camera.port(), uid);
        return camera.port();
    }

    public static int deletePortByP2P(String uid, int port) {
        return PORTS.remove(port, uid) ? 0 : FAILED;
    }

    public static boolean checkPort(String uid, int port) {
        CameraStandIn camera = online(uid);
        return camera != null && camera.port() == port && uid.equals(PORTS.get(port));
    }

    public static void lanSearchStart() {
        searching = true;
    }

    public static void lanSearchStop() {
        searching = false;
    }

    public static synchronized void lanSearchClear() {
        REPORTED.clear();
    }

    /** The answers to the running search not handed out yet; empty once drained or when no search runs. */
    public static synchronized QvLanSearchInfo[] lanSearchGet() {
        List<QvLanSearchInfo> fresh = new ArrayList<>();
        for (QvLanSearchInfo info : getLanSearchInfo()) {
            if (searching && REPORTED.add(info.getUid())) fresh.add(info);
        }
        return fresh.toArray(new QvLanSearchInfo[0]);
    }

    public static List<QvDevice> getLanSearchDevices() {
        List<QvDevice> devices = new ArrayList<>();
        for (QvLanSearchInfo info : getLanSearchInfo()) {
            QvDevice device = new QvDevice();
            device.setUmid(info.getUid());
            device.setDevName(info.getType());
            device.setOemid(info.getOemId());
            device.setIp(info.getIpInfo());
            device.setPort(info.getCgiPort());
            device.setCgiPort(info.getCgiPort());
            device.setPasswordSHA256(info.getAdminPasswordSHA256());
            device.setCloudType(info.getCloudType());
            devices.add(device);
        }
        return devices;
    }

    /** Every running camera answers the search from its LAN address with its HTTPS port; while the phone is on a camera's hotspot, that camera alone. */
    public static List<QvLanSearchInfo> getLanSearchInfo() {
        boolean onHotspot = CameraStandIn.all().stream().anyMatch(camera -> camera.isOnline() && camera.hotspot);
        List<QvLanSearchInfo> list = new ArrayList<>();
        for (CameraStandIn camera : CameraStandIn.all()) {
            if (!camera.isOnline() || camera.hotspot != onHotspot) continue;
            list.add(new QvLanSearchInfo(camera.uid, QvDeviceHelper.getInstance().getFirstOemId(), camera.model, camera.address.getHostAddress(),
                    camera.port(), 1, 1, 1, camera.channels.length > 1 ? 4 : 2, 1, 0, 1));
        }
        return list;
    }

    /** Lists the camera's records the search asks for (channels counted from 1, as the app passes them), each with its file url on the searched connection. */
    public static int searchRemoteMedia(String url, QvSearchParam param, int maxCount, String encodeKey, QvSearchMedia result) {
        QvJniFunc.Link link = QvJniFunc.Link.parse(url, encodeKey);
        if (link.camera == null) return -10007;
        if (!link.camera.accepts(link.user, link.password)) return 401;
        List<QvMediaFile> files = new ArrayList<>();
        String type = param.getMediaType() == 1 ? "rec" : param.getMediaType() == 2 ? "pic" : "all";
        String occur = param.getRecordType() == 0 ? "schedule" : param.getRecordType() == 1 ? "manual"
                : param.getRecordType() == 2 ? "alarm" : "all";
        for (CameraStandIn.Record r : link.camera.search(param.getChNo(), type, occur, param.getStartTime().parseXml(),
                param.getEndTime().parseXml())) {
            if (files.size() >= maxCount) break;
            QvMediaFile file = new QvMediaFile();
            file.setChNo(r.channel);
            file.setMediaType((short) ("pic".equals(r.type) ? 2 : 1));
            file.setRecordType("schedule".equals(r.occur) ? 0 : "manual".equals(r.occur) ? 1 : 2);
            file.setStreamType((short) Math.max(1, param.getStreamType()));
            file.setStartTime(new QvDateTime(r.start));
            file.setEndTime(new QvDateTime(r.end));
            file.setName(r.start);
            file.setFileName(r.fileName());
            file.setFileSize(CameraStandIn.recordBytes(r).length);
            file.setUrl(url.replaceFirst("/[^/]*$", "") + "/mode=file&type=" + r.type + "&filename=" + r.fileName());
            files.add(file);
        }
        result.setFileList(files);
        result.setCount(files.size());
        return 0;
    }
}
