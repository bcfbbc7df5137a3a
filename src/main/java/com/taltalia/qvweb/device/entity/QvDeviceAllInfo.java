/*
 * Collects many settings and states of a device into one mutable object, filled field by field
 * through setters. No constructor sets anything and no setter checks its value. Any field a caller
 * never sets therefore reads as 0, false or null, which cannot be told apart from a real zero or
 * off value.
 */
package com.taltalia.qvweb.device.entity;

import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvNetworkConfigInfo;

import java.util.List;

/**
 * Most settings and states of a device, read in one request. Sizes in MB.
 */
public class QvDeviceAllInfo {
    /**
     * Both are plain ints stored as given, with no range check.
     */
    private int screenFilpState;
    private int screenFilpAngle;
    private int videoSwitchState;
    /**
     * This is a boolean, while the TF card reply carries formatting as text, so the string must be
     * turned into true or false before setFormatting.
     */
    private boolean formatting;
    /**
     * Holds one Info per storage card. The setter keeps the caller's list itself and the getter
     * returns that same list, so a change made through either one is seen by both.
     */
    private List<Info> tfCardInfoList;
    /**
     * Both sums are in MB and are ints, like TfCard's totalsum and freesum.
     */
    private int totalSum;
    private int freeSum;
    /**
     * mac, version, releaseDate and model are stored as the strings given, with no format check.
     */
    private String mac;
    private String version;
    private String releaseDate;
    private String model;
    private int fps;
    private int fpsMode;
    /**
     * timeZone is a string, like the timezone text of the time zone reply.
     */
    private String timeZone;
    /**
     * qvDeviceSummerTime and summerTime are separate fields set by separate setters, and nothing
     * here keeps them in step.
     */
    private QvDeviceSummerTime qvDeviceSummerTime;
    private String summerTime;
    /**
     * A single int, so the object holds one channel id alongside the motion detection fields.
     */
    private int channelId;
    /**
     * These three match the enabled and sensitivity of QvAlarmMotionDetectionVInfo plus a range
     * string, but here they are held as separate fields, not as that object.
     */
    private boolean motionDetectionEnabled;
    private int motionDetectionSensitivity;
    private String motionDetectionRange;
    private QvAlarmConfig motionAlarmConfig;
    /**
     * videoProgram is an int kept apart from videoProgramInfos. The list setter stores the
     * caller's list by reference, as with tfCardInfoList.
     */
    private int videoProgram;
    private List<QvDeviceVideoProgramInfo> videoProgramInfos;
    /**
     * upgradeStatus, latestVersion and latestReleaseDate are plain strings, and nothing here
     * compares latestVersion with version.
     */
    private String upgradeStatus;
    private String latestVersion;
    private String latestReleaseDate;
    /**
     * dataEncodeKey and devAbility are plain strings stored as given.
     */
    private String dataEncodeKey;
    private String devAbility;
    /**
     * moveDetection is its own flag, independent of motionDetectionEnabled, and setting one never
     * changes the other.
     */
    private boolean moveDetection;
    /**
     * cryingDetection and cryDetectionSensitivity are set separately, so a sensitivity can be
     * stored while detection is off.
     */
    private boolean cryingDetection;
    private int cryDetectionSensitivity;
    /**
     * humanDetection, humanDetectionAlarmConfig and supportHumanDetection are three independent
     * fields.
     */
    private boolean humanDetection;
    private QvAlarmConfig humanDetectionAlarmConfig;
    private boolean humanTraceInfo;
    private boolean ledStatus;
    private QvNetworkConfigInfo networkConfigInfo;
    /**
     * ssid, currentNetworkWired and rssi are stored as given. rssi is an int here while the wifi
     * list reply carries it as text, so it must be parsed before setRssi.
     */
    private String ssid;
    private boolean currentNetworkWired;
    private int rssi;
    /**
     * infraredLightMode is an int stored as given, and no set of allowed modes is checked.
     */
    private int infraredLightMode;
    /**
     * The support flags default to false, so a capability the caller never sets reads as
     * unsupported.
     */
    private boolean supportVolumeConfig;
    private boolean supportHumanDetection;
    private boolean supportMotionDetection;
    private boolean supportCallConfig;
    private boolean supportLockTime;
    private boolean supportSmdPeds;
    private boolean supportSmdVehc;
    /**
     * No setter or constructor in this class assigns basic, so within this class it stays null.
     */
    private Basic basic;

    public Basic getBasic() {
        return basic;
    }

    public int getScreenFilpState() {
        return screenFilpState;
    }

    public void setScreenFilpState(int screenFilpState) {
        this.screenFilpState = screenFilpState;
    }

    public void setScreenFilpAngle(int screenFilpAngle) {
        this.screenFilpAngle = screenFilpAngle;
    }

    public int getVideoSwitchState() {
        return videoSwitchState;
    }

    public void setVideoSwitchState(int videoSwitchState) {
        this.videoSwitchState = videoSwitchState;
    }

    public boolean isFormatting() {
        return formatting;
    }

    public void setFormatting(boolean formatting) {
        this.formatting = formatting;
    }

    public List<Info> getTfCardInfoList() {
        return tfCardInfoList;
    }

    public void setTfCardInfoList(List<Info> tfCardInfoList) {
        this.tfCardInfoList = tfCardInfoList;
    }

    public void setTotalSum(int totalSum) {
        this.totalSum = totalSum;
    }

    public void setFreeSum(int freeSum) {
        this.freeSum = freeSum;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setFpsMode(int fpsMode) {
        this.fpsMode = fpsMode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setQvDeviceSummerTime(QvDeviceSummerTime qvDeviceSummerTime) {
        this.qvDeviceSummerTime = qvDeviceSummerTime;
    }

    public String getSummerTime() {
        return summerTime;
    }

    public void setSummerTime(String summerTime) {
        this.summerTime = summerTime;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public boolean isMotionDetectionEnabled() {
        return motionDetectionEnabled;
    }

    public void setMotionDetectionEnabled(boolean motionDetectionEnabled) {
        this.motionDetectionEnabled = motionDetectionEnabled;
    }

    public int getMotionDetectionSensitivity() {
        return motionDetectionSensitivity;
    }

    public void setMotionDetectionSensitivity(int motionDetectionSensitivity) {
        this.motionDetectionSensitivity = motionDetectionSensitivity;
    }

    public String getMotionDetectionRange() {
        return motionDetectionRange;
    }

    public void setMotionDetectionRange(String motionDetectionRange) {
        this.motionDetectionRange = motionDetectionRange;
    }

    public void setMotionAlarmConfig(QvAlarmConfig motionAlarmConfig) {
        this.motionAlarmConfig = motionAlarmConfig;
    }

    public int getVideoProgram() {
        return videoProgram;
    }

    public void setVideoProgram(int videoProgram) {
        this.videoProgram = videoProgram;
    }

    public List<QvDeviceVideoProgramInfo> getVideoProgramInfos() {
        return videoProgramInfos;
    }

    public void setVideoProgramInfos(List<QvDeviceVideoProgramInfo> videoProgramInfos) {
        this.videoProgramInfos = videoProgramInfos;
    }

    public String getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(String upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setLatestReleaseDate(String latestReleaseDate) {
        this.latestReleaseDate = latestReleaseDate;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public String getDevAbility() {
        return devAbility;
    }

    public void setDevAbility(String devAbility) {
        this.devAbility = devAbility;
    }

    public boolean isMoveDetection() {
        return moveDetection;
    }

    public void setMoveDetection(boolean moveDetection) {
        this.moveDetection = moveDetection;
    }

    public boolean isCryingDetection() {
        return cryingDetection;
    }

    public void setCryingDetection(boolean cryingDetection) {
        this.cryingDetection = cryingDetection;
    }

    public int getCryDetectionSensitivity() {
        return cryDetectionSensitivity;
    }

    public void setCryDetectionSensitivity(int cryDetectionSensitivity) {
        this.cryDetectionSensitivity = cryDetectionSensitivity;
    }

    public boolean isHumanDetection() {
        return humanDetection;
    }

    public void setHumanDetection(boolean humanDetection) {
        this.humanDetection = humanDetection;
    }

    public void setHumanDetectionAlarmConfig(QvAlarmConfig humanDetectionAlarmConfig) {
        this.humanDetectionAlarmConfig = humanDetectionAlarmConfig;
    }

    public boolean isHumanTraceInfo() {
        return humanTraceInfo;
    }

    public void setHumanTraceInfo(boolean humanTraceInfo) {
        this.humanTraceInfo = humanTraceInfo;
    }

    public boolean isLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(boolean ledStatus) {
        this.ledStatus = ledStatus;
    }

    public QvNetworkConfigInfo getNetworkConfigInfo() {
        return networkConfigInfo;
    }

    public void setNetworkConfigInfo(QvNetworkConfigInfo networkConfigInfo) {
        this.networkConfigInfo = networkConfigInfo;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setCurrentNetworkWired(boolean currentNetworkWired) {
        this.currentNetworkWired = currentNetworkWired;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getInfraredLightMode() {
        return infraredLightMode;
    }

    public void setInfraredLightMode(int infraredLightMode) {
        this.infraredLightMode = infraredLightMode;
    }

    public void setSupportVolumeConfig(boolean supportVolumeConfig) {
        this.supportVolumeConfig = supportVolumeConfig;
    }

    public void setSupportHumanDetection(boolean supportHumanDetection) {
        this.supportHumanDetection = supportHumanDetection;
    }

    public void setSupportMotionDetection(boolean supportMotionDetection) {
        this.supportMotionDetection = supportMotionDetection;
    }

    public void setSupportCallConfig(boolean supportCallConfig) {
        this.supportCallConfig = supportCallConfig;
    }

    public void setSupportLockTime(boolean supportLockTime) {
        this.supportLockTime = supportLockTime;
    }

    public void setSupportSmdPeds(boolean supportSmdPeds) {
        this.supportSmdPeds = supportSmdPeds;
    }

    public void setSupportSmdVehc(boolean supportSmdVehc) {
        this.supportSmdVehc = supportSmdVehc;
    }

    /**
     * Basic data block of the reply; the SDK hands it to the cloud storage check, which reads
     * nothing from it yet, and the reply parsing does not fill it.
     */
    public static class Basic {
    }

    /**
     * A storage card; status: 1 not formatted, 2 error, 3 sleeping, 4 normal, 5 no disk, -1 unknown.
     */
    public static class Info {
        /**
         * All five fields are set once by the constructor and never changed. exist is a boolean
         * here, while the TF card reply's exist and status are text, so both must be converted
         * before an Info is built.
         */
        private boolean exist;
        private int id;
        private int status;
        private int total;
        private int free;

        /**
         * The arguments are stored as given; total and free are in MB. Nothing checks that free is
         * at most total or that status is one of the listed codes.
         */
        public Info(boolean exist, int id, int status, int total, int free) {
            this.exist = exist;
            this.id = id;
            this.status = status;
            this.total = total;
            this.free = free;
        }

        public boolean isExist() {
            return exist;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public int getTotal() {
            return total;
        }

        public int getFree() {
            return free;
        }
    }
}
