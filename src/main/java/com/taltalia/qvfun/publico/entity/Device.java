/*
 * Holds one device's stored record and derived state as a DBFlow BaseModel, whose save and delete
 * also reach attachment info, channels and battery data. Many on/off settings are packed into
 * three long words: deviceConfigState, devicePropertyStatus and deviceSwitchState. Each is read
 * and written through DataUtil by a flag index, so the public is/set pairs are thin wrappers over
 * those words. The channel list, ability, permission, alarm-state and battery objects are built
 * lazily on first access and cached until a reset method or setter clears them. The key is
 * recomputed from addType, cid and userId whenever one of these changes, and a second constructor
 * and parseQvDevice map to and from the SDK's QvDevice.
 */
package com.taltalia.qvfun.publico.entity;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.structure.BaseModel;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvfun.database.AppDatabase;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class Device extends BaseModel {
    public static final int MODE_SCREEN_FULL =0;
    public static final int MODE_SCREEN_RATION =1;
    public static final int MODE_PREVIEW_HIGH =0;
    public static final int MODE_PREVIEW_LOW =1;
    public static final int MODE_PREVIEW_PICTURE =2;
    /**
     * Talk modes used by setTalkMode and returned by getTalkMode; only the value 1 sets the
     * full-duplex flag in deviceSwitchState.
     */
    public static final int MODE_TALK_PUSH = 0;
    public static final int MODE_TALK_FULL_DUPLEX = 1;

    public static final String PERMISSION_INIT = "init";

    /**
     * Flag indices inside devicePropertyStatus, read by getProperty and written by setProperty.
     */
    private static final int PROPERTY_IS_FROM_SHARE = 0;
    private static final int PROPERTY_IS_BIND_TO_SERVICE = 1;
    private static final int PROPERTY_IS_LAN_MODE = 2;

    /**
     * addType values; isLocalMode tests for 3 and isLanAddType for 4, and addType is also the
     * first part of key.
     */
    public static final int DEVICE_ADD_TYPE_LOGIN = 0;//登录后添加的
    public static final int DEVICE_ADD_TYPE_NO_LOGIN = 1;//未登录添加的
    public static final int DEVICE_ADD_TYPE_LAN = 3;//局域网内添加
    public static final int DEVICE_ADD_TYPE_LAN_ADD = 4;//登录后通过局域网搜索到相同设备进行添加

    /**
     * Flag indices inside deviceSwitchState; together with indices 30 and 31 below, these five UI
     * and unlock switches share that one word.
     */
    private static final int DEVICE_SWITCH_STATE_DEVICE_SHOW_TYPE = 0;
    private static final int DEVICE_SWITCH_STATE_PLAYBACK_FILE_LIST_SHOW_TYPE = 1;
    private static final int DEVICE_SWITCH_STATE_TALK_MODE_FULL_DUPLEX = 2;

    private static final int DEVICE_SWITCH_STATE_BIOLOGICAL_UNLOCK = 31;
    private static final int DEVICE_SWITCH_STATE_NO_PASSWORD_UNLOCK = 30;

    /**
     * Rebuilt by initKey, so a value given to setKey is overwritten by any later setCid,
     * setAddType or setUserId.
     */
    private String key;//标示当前设备的唯一的key
    private String deviceName;
    private String cid;//sn
    private String authCode;//密码
    private String unlockPassword;
    /**
     * Consulted by getDevicePermissionInfo only when the device is shared; the QvDevice
     * constructor overwrites it with getPowers.
     */
    private String permission = "";
    private String defaultOutAuthCode;//默认密码
    private String transparentBasedata;//性能

    private int deviceModel;

    /**
     * Raw alarm word that seeds DeviceAlarmState the first time getDeviceAlarmState is called;
     * setDeviceAlarmState keeps the two in step.
     */
    private long alarmState;

    private String channelsInfo;

    /**
     * Nullable: a null word reads as every switch false, and setSwitchState replaces null with 0L
     * before its first write.
     */
    private Long deviceSwitchState;
    /**
     * Primitive, so it starts at 0 and getConfigState needs no null check.
     */
    private long deviceConfigState = 0;

    /**
     * Nullable like deviceSwitchState; getProperty reads null as false and setProperty starts from
     * 0L.
     */
    private Long devicePropertyStatus;


    private String screenInfo;
    private String screenPlaybackInfo;
    private String accountId;
    private String memoName;
    private String weekdays;
    private String periods;

    /**
     * Defaults to the login add type 0, so a key built before setAddType starts with "0_".
     */
    private int addType = Device.DEVICE_ADD_TYPE_LOGIN;
    private String userId;
    private String deviceType;
    private Integer deviceCategory;
    private String attachmentShowInfo;
    /**
     * Loopback default until setIp is called.
     */
    private String ip = "127.0.0.1";
    private String type;
    private String url;
    private int mode;
    private int showStatus = 0;
    private String coverPic;
    private int cgiPort;
    private String mac;
    private String currentVersion;
    private String currentVersionReleaseTime;
    private int upgradeStatus;
    private String latestVersion;
    private String latestVersionReleaseTime;

    //报警参数
    private int motionDetectionSensitivity;
    private String motionDetectionRange;

    private String sdCardState;
    private String timeZone = "";
    private int tfCardId;
    /**
     * Starts at -1 and is copied to and from QvDevice unchanged.
     */
    private int isDefaultOutAuthCode = -1;
    private int isRead = -1;
    /**
     * Built lazily by getDeviceAbility; null means not built yet or cleared by resetAbilityInfo.
     */
    private DeviceAbility deviceAbility;
    private int shareNum = -1;//可分享次数
    private int shareLimits = -1;//已分享次数
    private int videoProgram = -1;//云录像计划
    private List<QvDeviceVideoProgramInfo> videoProgramInfo;
    private List<QvDeviceAlarmProgramInfo> alarmProgramInfo;
    private EapilSingleFishPlayerType fishPlayerType = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
    private int fishFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;
    private DeviceAttachmentInfo deviceAttachmentInfo;
    private DeviceAttachmentInfo deviceServiceAttachmentInfo;
    private DevicePermissionInfo devicePermissionInfo;
    private int fps;
    /**
     * Null means not loaded yet; getChannelList fills it on first use.
     */
    private List<Channel> channelList;
    private String lanModeId;//局域网搜索到，模式
    private DeviceAlarmState deviceAlarmState;
    private int crySensitivity;
    private QvNetworkConfigInfo networkConfigInfo;
    /**
     * Starts at -1, which isAcceptShare treats the same as 1.
     */
    private int shareStatus = -1;
    private String ssid;
    private int rssi;
    private DeviceBatterInfo batterInfo;
    private int infraredLightMode = -1;
    /**
     * May be null until setStatus; isP2pOnline then returns false.
     */
    private QvDeviceOnlineStatus status;
    private boolean isConnectInner;
    private QvDeviceSmartSwitchInfo smartSwitchInfo;

    public static final int CHANNEL_ALL = 0;
    public static final int CHANNEL_CAMERA_1 = 1;
    public static final int CHANNEL_CAMERA_2 = 2;
    public static final int CHANNEL_CAMERA_3 = 3;
    public static final int CHANNEL_CAMERA_4 = 4;
    public static final int CHANNEL_CCTV_1 = 100;
    public static final int CHANNEL_CCTV_2 = 101;
    public static final int CHANNEL_CCTV_3 = 102;
    public static final int CHANNEL_CCTV_4 = 103;

    public static final int DEVICE_MODEL_VDP = 1;
    public static final int DEVICE_MODEL_IOT = 2;
    public static final int DEVICE_MODEL_VSU = 3;

    /**
     * Flag indices inside deviceConfigState, each paired with one is/set method below.
     */
    private static final int CONFIG_ENABLE_MOTION_DETECTION = 0;//移动报警
    private static final int CONFIG_ENABLE_MOVE_DETECTION = 1;//动测
    private static final int CONFIG_ENABLE_VIDEO_SWITCH = 2;//影像开关
    private static final int CONFIG_ENABLE_SUMMERTIME = 3;//夏时令
    private static final int CONFIG_ENABLE_SCREEN_FLIP = 4;//画面翻转
    private static final int CONFIG_ENABLE_CRY_DETECTION = 5;//婴儿哭声
    private static final int CONFIG_ENABLE_HUMAN_DETECTION = 6;//人形检测
    private static final int CONFIG_ENABLE_HUMAN_TRACE = 7;//智能跟踪
    private static final int CONFIG_ENABLE_LED_LIGHT = 8;//灯光开关
    private static final int CONFIG_ENABLE_NEED_TIME_SYNC = 9;

    /**
     * Both strings must be non-empty, otherwise the result is false. Each is passed through
     * QvEncrypt.EncodeDevicePassword, and the result is true when the encoded default ends with
     * the encoded authCode.
     */
    public boolean isDefaultAuthCode() {
        if (!TextUtils.isEmpty(defaultOutAuthCode) && !TextUtils.isEmpty(authCode)) {
            return QvEncrypt.EncodeDevicePassword(defaultOutAuthCode).endsWith(QvEncrypt.EncodeDevicePassword(authCode));
        }
        return false;
    }

    /**
     * Same test as isDefaultAuthCode, but on unlockPassword, so both passwords are compared with
     * the one defaultOutAuthCode.
     */
    public boolean isDefaultUnlockPassword() {
        if (!TextUtils.isEmpty(defaultOutAuthCode) && !TextUtils.isEmpty(unlockPassword)) {
            return QvEncrypt.EncodeDevicePassword(defaultOutAuthCode).endsWith(QvEncrypt.EncodeDevicePassword(unlockPassword));
        }
        return false;
    }

    /**
     * Reads one flag of deviceConfigState by index through DataUtil.getLongState.
     */
    private boolean getConfigState(int configState) {
        return DataUtil.getLongState(deviceConfigState, configState);
    }

    /**
     * A null word, for example one never loaded or set, reads as false for every property.
     */
    private boolean getProperty(int property) {
        if (devicePropertyStatus == null) return false;
        return DataUtil.getLongState(devicePropertyStatus, property);
    }

    private boolean getSwitchState(int switchState) {
        if (deviceSwitchState == null) return false;
        return DataUtil.getLongState(deviceSwitchState, switchState);
    }

    private void setConfigState(int configState, boolean setValue) {
        deviceConfigState = DataUtil.setLongState(deviceConfigState, configState, setValue);
    }

    /**
     * A null word is first replaced by 0L, so the first write starts from an empty word instead of
     * failing on unboxing.
     */
    private void setProperty(int property, boolean setValue) {
        if (devicePropertyStatus == null)
            devicePropertyStatus = 0L;
        devicePropertyStatus = DataUtil.setLongState(devicePropertyStatus, property, setValue);
    }

    private void setSwitchState(int switchState, boolean setValue) {
        if (deviceSwitchState == null)
            deviceSwitchState = 0L;
        deviceSwitchState = DataUtil.setLongState(deviceSwitchState, switchState, setValue);
    }

    /**
     * True for a device added on the LAN (addType 3), added through a LAN search after login
     * (addType 4), or carrying the bind-to-service property. A device added after login (addType
     * 0) counts only through that property.
     */
    public boolean isBindDevice() {
        return isLocalMode() || isBingToSever() || isLanAddType();
    }

    public boolean isSummerTime() {
        return getConfigState(CONFIG_ENABLE_SUMMERTIME);
    }

    public boolean isMotionDetection() {
        return getConfigState(CONFIG_ENABLE_MOTION_DETECTION);
    }

    /**
     * 运动侦测
     * @return true：开启运动侦测
     */
    public boolean isMoveDetection() {
        return getConfigState(CONFIG_ENABLE_MOVE_DETECTION);
    }

    /**
     * 婴儿哭叫
     * @return true：开启婴儿哭叫
     */
    public boolean isCryDetection() {
        return getConfigState(CONFIG_ENABLE_CRY_DETECTION);
    }

    /**
     * 人形检测
     * @return true：开启人形检测
     */
    public boolean isHumanDetection() {
        return getConfigState(CONFIG_ENABLE_HUMAN_DETECTION);
    }

    /**
     * 智能跟踪
     * @return true：开启智能跟踪
     */
    public boolean isHumanTrace() {
        return getConfigState(CONFIG_ENABLE_HUMAN_TRACE);
    }

    public boolean isScreenFlip() {
        return getConfigState(CONFIG_ENABLE_SCREEN_FLIP);
    }

    public boolean isVideoSwitch() {
        return getConfigState(CONFIG_ENABLE_VIDEO_SWITCH);
    }

    public boolean isLedLightEnable() {
        return getConfigState(CONFIG_ENABLE_LED_LIGHT);
    }

    public boolean isNeedTimeSync() {
        return getConfigState(CONFIG_ENABLE_NEED_TIME_SYNC);
    }

    public long getDeviceConfigState() {
        return deviceConfigState;
    }

    public void setDeviceConfigState(long deviceConfigState) {
        this.deviceConfigState = deviceConfigState;
    }

    public boolean isShareDevice() {
        return getProperty(PROPERTY_IS_FROM_SHARE);
    }

    /**
     * Goes through getChannelList, so the first call may query the database or create the single
     * default channel; with only that channel the result is false.
     */
    public boolean isHaveMultiChannel() {
        return getChannelList().size() > 1;
    }

    public boolean isBingToSever() {
        return getProperty(PROPERTY_IS_BIND_TO_SERVICE);
    }

    public boolean isDirectMode() {
        return getProperty(PROPERTY_IS_LAN_MODE);
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Copies the argument's data into the cached DeviceAlarmState, creating it from alarmState
     * first if needed, instead of replacing the object. Holders of the old reference therefore see
     * the update, and the alarmState field receives the same value; a null argument throws.
     */
    public void setDeviceAlarmState(DeviceAlarmState deviceAlarmState) {
        getDeviceAlarmState().setData(deviceAlarmState.getData());
        this.alarmState = deviceAlarmState.getData();
    }

    public void setDefaultOutAuthCode(String defaultOutAuthCode) {
        this.defaultOutAuthCode = defaultOutAuthCode;
    }

    public void setIsDefaultOutAuthCode(int isDefaultOutAuthCode) {
        this.isDefaultOutAuthCode = isDefaultOutAuthCode;
    }

    public int getIsDefaultOutAuthCode() {
        return isDefaultOutAuthCode;
    }

    public void setVideoProgram(int videoProgram) {
        this.videoProgram = videoProgram;
    }

    public int getVideoProgram() {
        return videoProgram;
    }

    public void setVideoProgramInfo(List<QvDeviceVideoProgramInfo> videoProgramInfo) {
        this.videoProgramInfo = videoProgramInfo;
    }

    public List<QvDeviceVideoProgramInfo> getVideoProgramInfo() {
        return videoProgramInfo;
    }

    public void setAlarmProgramInfo(List<QvDeviceAlarmProgramInfo> alarmProgramInfo) {
        this.alarmProgramInfo = alarmProgramInfo;
    }

    public List<QvDeviceAlarmProgramInfo> getAlarmProgramInfo() {
        return alarmProgramInfo;
    }

    public void setShareLimits(int shareLimits) {
        this.shareLimits = shareLimits;
    }

    public int getShareLimits() {
        return shareLimits;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    /**
     * Built once from cid and transparentBasedata and cached; changing either later has no effect
     * until resetAbilityInfo clears the cache.
     */
    public DeviceAbility getDeviceAbility() {
        if (deviceAbility == null) {
            deviceAbility = new DeviceAbility(new QvDeviceAbility(cid, transparentBasedata));
        }
        return deviceAbility;
    }

    /**
     * The next getDeviceAbility or isBatterDevice call rebuilds the ability from the current cid
     * and transparentBasedata.
     */
    public void resetAbilityInfo() {
        deviceAbility = null;
    }

    public EapilSingleFishPlayerType getFishPlayerType() {
        return fishPlayerType;
    }

    public void setFishPlayerType(EapilSingleFishPlayerType fishPlayerType) {
        this.fishPlayerType = fishPlayerType;
    }

    public int getFishFixType() {
        return fishFixType;
    }

    public void setFishFixType(int fishFixType) {
        this.fishFixType = fishFixType;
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

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getTfCardId() {
        return tfCardId;
    }

    public void setTfCardId(int tfCardId) {
        this.tfCardId = tfCardId;
    }

    public String getSdCardState() {
        return sdCardState;
    }

    public void setSdCardState(String sdCardState) {
        this.sdCardState = sdCardState;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getCurrentVersionReleaseTime() {
        return currentVersionReleaseTime;
    }

    public void setCurrentVersionReleaseTime(String currentVersionReleaseTime) {
        this.currentVersionReleaseTime = currentVersionReleaseTime;
    }

    public String getLatestVersionReleaseTime() {
        return latestVersionReleaseTime;
    }

    public void setLatestVersionReleaseTime(String latestVersionReleaseTime) {
        this.latestVersionReleaseTime = latestVersionReleaseTime;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public DeviceAttachmentInfo getDeviceServiceAttachmentInfo() {
        return deviceServiceAttachmentInfo;
    }

    public void setDeviceServiceAttachmentInfo(DeviceAttachmentInfo deviceServiceAttachmentInfo) {
        this.deviceServiceAttachmentInfo = deviceServiceAttachmentInfo;
    }

    public DeviceAttachmentInfo getDeviceAttachmentInfo() {
        return deviceAttachmentInfo;
    }

    public void setDeviceAttachmentInfo(DeviceAttachmentInfo deviceAttachmentInfo) {
        this.deviceAttachmentInfo = deviceAttachmentInfo;
    }

    /**
     * Builds addType_cid_userId, or addType_cid when userId is empty; for example addType 0, cid
     * "A1" and userId "u7" give "0_A1_u7", and without a userId "0_A1". A null cid is concatenated
     * as the text "null".
     */
    private void initKey() {
        if (!TextUtils.isEmpty(userId)) {
            key = addType + "_" + cid + "_" + userId;
        } else {
            key = addType + "_" + cid;
        }
        LogUtil.i("initKey: " + key);
    }

    /**
     * Sets or clears the share bit from the argument.
     */
    public void setFromShare(boolean isFromShare) {
        // Writes the flag read by both isShareDevice and isFromShare; getDevicePermissionInfo
        // reads it only when it first builds its cache.
        setProperty(PROPERTY_IS_FROM_SHARE, isFromShare);
    }

    /**
     * Leaves key null until setCid, setAddType or setUserId runs initKey.
     */
    public Device() {}

    public String getDefaultOutAuthCode() {
        return defaultOutAuthCode;
    }

    /**
     * Saves the local and service attachment info before the device row, and returns only the
     * device's own save result; channels and battery info are not saved here.
     */
    @Override
    public boolean save() {
        if (deviceAttachmentInfo != null) {
            deviceAttachmentInfo.save();
        }
        if (deviceServiceAttachmentInfo != null) {
            deviceServiceAttachmentInfo.save();
        }

        return super.save();
    }

    /**
     * Iterating getChannelList on a device whose channels are not loaded first queries them by
     * cid, or creates an unsaved default channel, and then deletes each one. Battery info is
     * removed only when the ability, built from transparentBasedata if not cached, reports battery
     * support. The return value reflects only the device row.
     */
    @Override
    public boolean delete() {
        for (Channel channel : getChannelList()) {
            channel.delete();
        }
        if (deviceAttachmentInfo != null) {
            deviceAttachmentInfo.delete();
        }
        if (deviceServiceAttachmentInfo != null) {
            deviceServiceAttachmentInfo.delete();
        }

        if (isBatterDevice()) {
            AppDatabase.deleteBatterInfo(cid);
        }

        return super.delete();
    }

    /**
     * Values below 1 are clamped, so 0 or -3 become 1; the value is written to the first channel,
     * which the list must contain.
     */
    public void setCurrentChannel(int currentChannel) {
        if (currentChannel < 1) currentChannel = 1;
        getChannelList().get(0).setChannelNum(currentChannel);
    }

    /**
     * The first channel in the list serves as the current channel for this and the next two
     * methods.
     */
    public int getCurrentChannel() {
        return getChannelList().get(0).getChannelNum();
    }

    public int getCurrentShowChannel() {
        return getChannelList().get(0).getShowChannelNum();
    }

    public Channel getOnlyChannel() {
        return getChannelList().get(0);
    }

    /**
     * Reads channelsInfo, the same field as getChannelsInfo; the attachmentShowInfo field is
     * reached through the service variants below.
     */
    public String getAttachmentShowInfo() {
        return channelsInfo;
    }

    public void setAttachmentShowInfo(String channelsInfo) {
        this.channelsInfo = channelsInfo;
    }

    public String getServiceAttachmentShowInfo() {
        return attachmentShowInfo;
    }

    public void setServiceAttachmentShowInfo(String attachmentShowInfo) {
        this.attachmentShowInfo = attachmentShowInfo;
    }

    public String getCid() {
        return cid;
    }

    /**
     * Recomputes key, so cid "A1" with addType 0 and no userId gives "0_A1". A channel list,
     * battery info or ability already cached from the old cid is not cleared.
     */
    public void setCid(String cid) {
        this.cid = cid;
        initKey();
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Falls back to 1 camera here and 0 CCTV below when there is no local attachment info; unlike
     * getUseDeviceAttachmentInfo, neither method uses the service copy.
     */
    public int getDeviceCameraNum() {
        return getDeviceAttachmentInfo() != null ? getDeviceAttachmentInfo().getDeviceCameraNum() : 1;
    }

    public int getDeviceCctvNum() {
        return getDeviceAttachmentInfo() != null ? getDeviceAttachmentInfo().getDeviceCctvNum() : 0;
    }

    /**
     * On first call, loads channels stored under cid and points each one back to this device. When
     * none are stored, it adds one default channel with number 1, named after the device, to the
     * list that was returned, so a list built here always has at least one entry.
     */
    public List<Channel> getChannelList() {
        if (channelList == null) {
            List<Channel> channelListTemp = AppDatabase.getChannelList(cid);
            if (channelListTemp.size() > 0) {
                for (Channel channel : channelListTemp) {
                    channel.setDevice(this);
                }
            } else {//非多通道设备，初始化一个通道对象
                Channel channel = new Channel();
                channel.setUid(getCid());
                channel.setName(deviceName);
                channel.setDevice(this);
                channel.setChannelNum(1);
                // The add type is taken from AppVariates.getAuthMode at the moment the default
                // channel is created, not from this device's addType.
                channel.setAddType(AppVariates.getAuthMode());
                channelListTemp.add(channel);
            }
            // Cached through the setter, so the database is queried only once unless
            // setChannelList(null) clears the cache.
            setChannelList(channelListTemp);
        }
        return channelList;
    }

    /**
     * Counts the default channel too, so a list built by getChannelList gives at least 1.
     */
    public int getChannelNum() {
        return getChannelList().size();
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void resetDeviceAttachmentInfo() {
        deviceAttachmentInfo = null;
    }

    public void resetServiceDeviceAttachmentInfo() {
        deviceServiceAttachmentInfo = null;
    }

    public void updateDeviceServiceAttachmentInfo() {}

    /**
     * Prefers the local attachment info and falls back to the service copy; returns null when both
     * are null.
     */
    public DeviceAttachmentInfo getUseDeviceAttachmentInfo() {
        if (deviceAttachmentInfo == null) {
            LogUtil.i("deviceAttachmentInfo is null, use service");
            return deviceServiceAttachmentInfo;
        }

        return deviceAttachmentInfo;
    }

    public boolean isHaveServiceDeviceAttachment() {
        return getDeviceServiceAttachmentInfo() != null;
    }

    public String getScreenInfo() {
        return screenInfo;
    }

    public void setScreenInfo(String screenInfo) {
        this.screenInfo = screenInfo;
    }

    public String getScreenPlaybackInfo() {
        return screenPlaybackInfo;
    }

    public void setScreenPlaybackInfo(String screenPlaybackInfo) {
        this.screenPlaybackInfo = screenPlaybackInfo;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public boolean isLocalMode() {
        return addType == DEVICE_ADD_TYPE_LAN;
    }

    public boolean isLanAddType() {
        return addType == DEVICE_ADD_TYPE_LAN_ADD;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    /**
     * Uses showStatus, which keeps its last non-negative value, while isOnline uses the live
     * status object.
     */
    public boolean isShowOnline() {
        return isP2pShowOnline() || isLanOnline();
    }

    /**
     * Tests showStatus against the same two values, 3 and 4, that isP2pOnline tests on status,
     * through DataUtils.checkIntValue.
     */
    public boolean isP2pShowOnline() {
        return DataUtils.checkIntValue(showStatus, 3, 4);
    }


    /**
     * P2P设备+局域网ip 有一个在线都算是在线
     */
    public boolean isOnline() {
        // A null status makes the P2P part false; the LAN part is decided by DeviceHelper from the
        // same status.
        return isP2pOnline() || isLanOnline();
    }

    public boolean isP2pOnline() {
        return status != null && (status.getStatus() == 3 || status.getStatus() == 4);
    }

    public boolean isLanOnline() {
        return DeviceHelper.getInstance().checkLanOnline(status);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getUnlockPassword() {
        return unlockPassword;
    }

    public void setUnlockPassword(String unlockPassword) {
        this.unlockPassword = unlockPassword;
    }

    public int getAddType() {
        return addType;
    }

    /**
     * Recomputes key; for example addType 3, cid "A1" and userId "u7" give "3_A1_u7".
     */
    public void setAddType(int addType) {
        this.addType = addType;
        initKey();
    }

    public QvDeviceOnlineStatus getStatus() {
        return status;
    }

    /**
     * status must not be null. A negative status leaves showStatus unchanged: after statuses 3 and
     * then -1, isP2pOnline is false but isShowOnline still sees 3.
     */
    public void setStatus(QvDeviceOnlineStatus status) {
        this.status = status;
        if(status.getStatus() >= 0){
            this.showStatus = status.getStatus();
        }
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes the same field as setAttachmentShowInfo.
     */
    public void setChannelsInfo(String channelsInfo) {
        this.channelsInfo = channelsInfo;
    }

    public String getChannelsInfo() {
        return channelsInfo;
    }

    /**
     * Same flag as isShareDevice.
     */
    public boolean isFromShare() {
        return getProperty(PROPERTY_IS_FROM_SHARE);
    }

    /**
     * Written from QvDevice's password in the constructor and read by isBingToSever and
     * isBindDevice.
     */
    public void setBingToSever(boolean bingToSever) {
        setProperty(PROPERTY_IS_BIND_TO_SERVICE, bingToSever);
    }

    public void setDirectMode(boolean isDirectMode) {
        setProperty(PROPERTY_IS_LAN_MODE, isDirectMode);
    }

    public boolean isVerticalShowType() {
        return getSwitchState(DEVICE_SWITCH_STATE_DEVICE_SHOW_TYPE);
    }

    public void setVerticalShowType(boolean isVerticalShowType) {
        setSwitchState(DEVICE_SWITCH_STATE_DEVICE_SHOW_TYPE, isVerticalShowType);
    }

    public void setFileListShowType(boolean isFileListShowType) {
        setSwitchState(DEVICE_SWITCH_STATE_PLAYBACK_FILE_LIST_SHOW_TYPE, isFileListShowType);
    }

    public boolean isFileListShowType() {
        return getSwitchState(DEVICE_SWITCH_STATE_PLAYBACK_FILE_LIST_SHOW_TYPE);
    }

    /**
     * 对讲模式  0=>一键通；1=>全双工
     */
    public void setTalkMode(int talkMode) {
        // Any value other than 1 clears the flag, so setTalkMode(2) followed by getTalkMode()
        // returns 0.
        setSwitchState(DEVICE_SWITCH_STATE_TALK_MODE_FULL_DUPLEX, talkMode == 1);
    }

    public int getTalkMode() {
        // Returns only 0 or 1, matching MODE_TALK_PUSH and MODE_TALK_FULL_DUPLEX.
        return getSwitchState(DEVICE_SWITCH_STATE_TALK_MODE_FULL_DUPLEX) ? 1 : 0;
    }

    public void setSummerTime(boolean isSummerTime) {
        setConfigState(CONFIG_ENABLE_SUMMERTIME, isSummerTime);
    }

    public void setMotionDetection(boolean isMotionDetection) {
        setConfigState(CONFIG_ENABLE_MOTION_DETECTION, isMotionDetection);
    }

    public void setMoveDetection(boolean isMoveDetection) {
        setConfigState(CONFIG_ENABLE_MOVE_DETECTION, isMoveDetection);
    }

    public void setCryDetection(boolean isCryDetection) {
        setConfigState(CONFIG_ENABLE_CRY_DETECTION, isCryDetection);
    }

    public void setHumanDetection(boolean isHumanDetection) {
        setConfigState(CONFIG_ENABLE_HUMAN_DETECTION, isHumanDetection);
    }

    public void setHumanTrace(boolean isHumanTrace) {
        setConfigState(CONFIG_ENABLE_HUMAN_TRACE, isHumanTrace);
    }

    public void setScreenFlip(boolean isScreenFlip) {
        setConfigState(CONFIG_ENABLE_SCREEN_FLIP, isScreenFlip);
    }

    public void setVideoSwitch(boolean isVideoSwitch) {
        setConfigState(CONFIG_ENABLE_VIDEO_SWITCH, isVideoSwitch);
    }

    public void setLedLightEnable(boolean isLedLightEnable) {
        setConfigState(CONFIG_ENABLE_LED_LIGHT, isLedLightEnable);
    }

    public void setNeedTimeSync(boolean isNeedTimeSync) {
        setConfigState(CONFIG_ENABLE_NEED_TIME_SYNC, isNeedTimeSync);
    }

    public Long getDeviceSwitchState() {
        return deviceSwitchState;
    }

    /**
     * Replaces the whole switch word, and null is allowed; the vertical-show, file-list, talk and
     * unlock flags all change together.
     */
    public void setDeviceSwitchState(Long deviceSwitchState) {
        this.deviceSwitchState = deviceSwitchState;
    }

    /**
     * Built once: a shared device uses its permission string, and any other device uses the fixed
     * string "9999". Later changes to permission or the share flag take effect only after
     * resetDevicePermissionInfo.
     */
    public DevicePermissionInfo getDevicePermissionInfo() {
        if (devicePermissionInfo == null) {
            devicePermissionInfo = new DevicePermissionInfo(isShareDevice() ? permission : "9999");
        }
        return devicePermissionInfo;
    }

    public void resetDevicePermissionInfo() {
        devicePermissionInfo = null;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    /**
     * Unlock switches use indices 30 and 31 of deviceSwitchState, apart from the low UI switch
     * indices.
     */
    public void setDeviceSwitchStateNoPasswordUnlock(boolean isQuickUnlock) {
        setSwitchState(DEVICE_SWITCH_STATE_NO_PASSWORD_UNLOCK, isQuickUnlock);
    }

    public boolean isDeviceSwitchStateNoPasswordUnlock() {
        return getSwitchState(DEVICE_SWITCH_STATE_NO_PASSWORD_UNLOCK);
    }

    public void setDeviceSwitchStateBiologicalUnlock(boolean isBiologicalUnlock) {
        setSwitchState(DEVICE_SWITCH_STATE_BIOLOGICAL_UNLOCK, isBiologicalUnlock);
    }

    public boolean isDeviceSwitchStateBiologicalUnlock() {
        return getSwitchState(DEVICE_SWITCH_STATE_BIOLOGICAL_UNLOCK);
    }

    /**
     * True when either unlock switch is set; a null switch word gives false.
     */
    public boolean isQuickUnlock() {
        return isDeviceSwitchStateNoPasswordUnlock() || isDeviceSwitchStateBiologicalUnlock();
    }

    /**
     * May build and cache the ability on first call.
     */
    public boolean isBatterDevice() {
        return getDeviceAbility().isSupportBatter();
    }

    /**
     * Loads saved battery info by cid on first call; when none exists, creates a new one carrying
     * the cid, which is not saved here.
     */
    public DeviceBatterInfo getBatterInfo() {
        if (batterInfo == null) {
            batterInfo = AppDatabase.getBatterInfo(cid);
            if (batterInfo == null) {
                batterInfo = new DeviceBatterInfo();
                batterInfo.setUid(cid);
            }
        }
        return batterInfo;
    }

    public void resetBatterInfo(){
        // May set batterInfo to null when nothing is stored; the next getBatterInfo then queries
        // again or creates a fresh one.
        batterInfo = AppDatabase.getBatterInfo(cid);
    }

    public int getInfraredLightMode() {
        return infraredLightMode;
    }

    public void setInfraredLightMode(int infraredLightMode) {
        this.infraredLightMode = infraredLightMode;
    }

    public void setLanModeId(String lanModeId) {
        this.lanModeId = lanModeId;
    }

    /**
     * Reads fields directly, so lazily built members print as null when never requested, and no
     * database access is triggered.
     */
    @Override
    public String toString() {
        return "Device{" +
                "key='" + key + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", cid='" + cid + '\'' +
                ", authCode='" + authCode + '\'' +
                ", unlockPassword='" + unlockPassword + '\'' +
                ", permission='" + permission + '\'' +
                ", defaultOutAuthCode='" + defaultOutAuthCode + '\'' +
                ", transparentBasedata='" + transparentBasedata + '\'' +
                ", deviceModel=" + deviceModel +
                ", alarmState=" + alarmState +
                ", channelsInfo='" + channelsInfo + '\'' +
                ", deviceSwitchState=" + deviceSwitchState +
                ", deviceConfigState=" + deviceConfigState +
                ", devicePropertyStatus=" + devicePropertyStatus +
                ", screenInfo='" + screenInfo + '\'' +
                ", screenPlaybackInfo='" + screenPlaybackInfo + '\'' +
                ", accountId='" + accountId + '\'' +
                ", memoName='" + memoName + '\'' +
                ", weekdays='" + weekdays + '\'' +
                ", periods='" + periods + '\'' +
                ", addType=" + addType +
                ", userId='" + userId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceCategory=" + deviceCategory +
                ", attachmentShowInfo='" + attachmentShowInfo + '\'' +
                ", ip='" + ip + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", mode=" + mode +
                ", status=" + status +
                ", showStatus=" + showStatus +
                ", coverPic='" + coverPic + '\'' +
                ", cgiPort=" + cgiPort +
                ", mac='" + mac + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", currentVersionReleaseTime='" + currentVersionReleaseTime + '\'' +
                ", latestVersion='" + latestVersion + '\'' +
                ", latestVersionReleaseTime='" + latestVersionReleaseTime + '\'' +
                ", upgradeStatus=" + upgradeStatus +
                ", motionDetectionSensitivity=" + motionDetectionSensitivity +
                ", motionDetectionRange='" + motionDetectionRange + '\'' +
                ", sdCardState='" + sdCardState + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", tfCardId=" + tfCardId +
                ", isDefaultOutAuthCode=" + isDefaultOutAuthCode +
                ", isRead=" + isRead +
                ", deviceAbility=" + deviceAbility +
                ", shareNum=" + shareNum +
                ", shareLimits=" + shareLimits +
                ", videoProgram=" + videoProgram +
                ", videoProgramInfo=" + videoProgramInfo +
                ", alarmProgramInfo=" + alarmProgramInfo +
                ", fishPlayerType=" + fishPlayerType +
                ", fishFixType=" + fishFixType +
                ", deviceAttachmentInfo=" + deviceAttachmentInfo +
                ", devicePermissionInfo=" + devicePermissionInfo +
                ", fps=" + fps +
                ", channelList=" + channelList +
                ", lanModeId='" + lanModeId + '\'' +
                ", deviceAlarmState=" + deviceAlarmState +
                ", crySensitivity=" + crySensitivity +
                ", networkConfigInfo=" + networkConfigInfo +
                ", shareStatus=" + shareStatus +
                ", ssid='" + ssid + '\'' +
                ", rssi=" + rssi +
                ", batterInfo=" + batterInfo +
                ", infraredLightMode=" + infraredLightMode +
                ", isConnectInner=" + isConnectInner +
                ", smartSwitchInfo=" + smartSwitchInfo +
                '}';
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    public void setTransparentBasedata(String transparentBasedata) {
        this.transparentBasedata = transparentBasedata;
    }

    public long getAlarmState() {
        return alarmState;
    }

    /**
     * Updates only the long field; a DeviceAlarmState already built by getDeviceAlarmState keeps
     * its old data, unlike setDeviceAlarmState.
     */
    public void setAlarmState(long alarmState) {
        this.alarmState = alarmState;
    }

    public void setDeviceCategory(Integer deviceCategory) {
        this.deviceCategory = deviceCategory;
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

    public Integer getDeviceCategory() {
        return deviceCategory;
    }

    /**
     * Built with a reference back to this device and the alarmState value at that moment, then
     * cached.
     */
    public DeviceAlarmState getDeviceAlarmState() {
        if(deviceAlarmState == null){
            deviceAlarmState = new DeviceAlarmState(this, alarmState);
        }
        return deviceAlarmState;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getFps() {
        return fps;
    }

    public Long getDevicePropertyStatus() {
        return devicePropertyStatus;
    }

    /**
     * Replaces the whole property word, null included, so the share, bind and LAN-mode flags all
     * change together.
     */
    public void setDevicePropertyStatus(Long devicePropertyStatus) {
        LogUtil.i("setDevicePropertyStatus: " + devicePropertyStatus);
        this.devicePropertyStatus = devicePropertyStatus;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Recomputes key; a null or empty userId drops the third part, giving "0_A1" instead of
     * "0_A1_u7".
     */
    public void setUserId(String userId) {
        this.userId = userId;
        initKey();
    }

    public void setCrySensitivity(int crySensitivity) {
        this.crySensitivity = crySensitivity;
    }

    public int getCrySensitivity() {
        return crySensitivity;
    }

    /**
     * A null category gives false; only categories 5 and 11 match.
     */
    public boolean isXvrDevice() {
        return deviceCategory!=null&&(deviceCategory == 5||deviceCategory == 11);
    }

    public String getLanModeId() {
        return lanModeId;
    }

    public QvNetworkConfigInfo getNetworkConfigInfo() {
        return networkConfigInfo;
    }

    public void setNetworkConfigInfo(QvNetworkConfigInfo networkConfigInfo) {
        this.networkConfigInfo = networkConfigInfo;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    /**
     * Treats the initial -1 like 1, so a device whose share status was never set counts as
     * accepted.
     */
    public boolean isAcceptShare() {
        return getShareStatus() == -1 || getShareStatus() == 1;
    }

    public boolean isConnectInner() {
        return isConnectInner;
    }

    public void setConnectInner(boolean connectInner) {
        isConnectInner = connectInner;
    }

    /**
     * 智能开关相关数据信息
     */
    public QvDeviceSmartSwitchInfo getSmartSwitchInfo() {
        return smartSwitchInfo;
    }

    /**
     * 智能开关相关数据信息
     */
    public void setSmartSwitchInfo(QvDeviceSmartSwitchInfo smartSwitchInfo) {
        this.smartSwitchInfo = smartSwitchInfo;
    }

    /**
     * Maps back only cid (as umid), authCode, transparentBasedata, the two default-code fields and
     * the motion settings; name, channels and flag words are not carried over.
     */
    public QvDevice parseQvDevice() {
        QvDevice qvDevice = new QvDevice();
        qvDevice.setUmid(cid);
        qvDevice.setAuthCode(authCode);
        qvDevice.setTransparentBasedata(transparentBasedata);
        qvDevice.setIsDefaultOutAuthcode(isDefaultOutAuthCode);
        qvDevice.setDefaultOutAuthcode(defaultOutAuthCode);
        qvDevice.setMotionDetectionSensitivity(motionDetectionSensitivity);
        qvDevice.setMotionDetectionRange(motionDetectionRange);
        return qvDevice;
    }

    /**
     * Copies fields straight from the SDK object, bypassing setters, so key and property flags are
     * set explicitly further down.
     */
    public Device(QvDevice qvDevice) {
        this.cid = qvDevice.getUmid();
        this.deviceName = qvDevice.getDevName();
        this.transparentBasedata = qvDevice.getTransparentBasedata();
        this.isDefaultOutAuthCode = qvDevice.getIsDefaultOutAuthcode();
        this.defaultOutAuthCode = qvDevice.getDefaultOutAuthcode();
        this.permission = qvDevice.getPowers();
        this.weekdays = qvDevice.getWeekdays();
        this.periods = qvDevice.getPeriods();
        this.deviceModel = qvDevice.getDeviceModel();
        this.authCode = qvDevice.getAuthCode();
        this.deviceType = qvDevice.getModel();
        this.deviceCategory = qvDevice.getDeviceCategory();
        this.accountId = qvDevice.getAccountId();
        this.memoName = qvDevice.getMemoName();
        this.shareStatus = qvDevice.getShareState();

        // Only attachment info marked as coming from the service is kept, and it goes to
        // deviceServiceAttachmentInfo; the local attachment info stays null.
        if(qvDevice.getQvDeviceAttachmentInfo()!=null&&qvDevice.getQvDeviceAttachmentInfo().isFormService()){
            setDeviceServiceAttachmentInfo(new DeviceAttachmentInfo(qvDevice.getQvDeviceAttachmentInfo()));
        }

        // Needed because cid was assigned directly; addType is still 0 and userId null here, so
        // key becomes "0_" followed by the cid.
        initKey();
        setProperty(PROPERTY_IS_FROM_SHARE, qvDevice.getFromShare() == 1);
        // The device counts as bound to the server exactly when the SDK object carries a non-empty
        // password.
        setBingToSever(!TextUtils.isEmpty(qvDevice.getPassword()));
        // A model of 0 is filled in by QvDeviceHelper on the QvDevice and then read back from it.
        if (deviceModel == 0) {
            QvDeviceHelper.getInstance().setDeviceModelInfo(qvDevice);
            deviceModel = qvDevice.getDeviceModel();
        }


        // A null list leaves channelList null so getChannelList loads it later. An empty list is
        // kept as it is, and getChannelList then returns it without adding the default channel.
        if (qvDevice.getChannelList() != null) {
            channelList = new ArrayList<>();
            for (QvDevice.Channel qvChannel : qvDevice.getChannelList()) {
                Channel channel = new Channel();
                channel.setDevice(this);
                channel.setChannelNum(qvChannel.getChannel());
                channel.setName(qvChannel.getName());
                channel.setUid(cid);
                // Each channel takes its add type from AppVariates.getAuthMode, as the default
                // channel in getChannelList does.
                channel.setAddType(AppVariates.getAuthMode());
                channelList.add(channel);

            }
        }
    }
}
