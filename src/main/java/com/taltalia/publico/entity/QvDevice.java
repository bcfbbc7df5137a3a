/*
 * Holds one camera or recorder device's identity, credentials, connection endpoints, sharing
 * settings and capability data, as a mutable bean. Many getters write back while reading: null
 * strings become "" and are stored, and deviceModel and protocolType are filled in through
 * QvDeviceHelper while they still hold their unknown value. The ability and permission objects are
 * built on first access from transparentBasedata and powers. getQvDeviceAbility and setPowers keep
 * them in step with later changes. updateDeviceInfo merges a dynamic-password response into the
 * fields, getNewInstance makes a copy with its own channel list, and the password getters choose
 * between the device password and a sub-device password.
 */
package com.taltalia.publico.entity;

import android.text.TextUtils;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.bean.response.DevDynamicPwdResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * No method is synchronized, and several getters assign fields. Sharing one instance across
 * threads means even reads change state.
 */
public class QvDevice {

    /**
     * setDeviceCloudTypeInfo maps external codes onto these values: 1 becomes HS, 2 becomes LT,
     * and anything else becomes QV. getDeviceCloudTypeInfo maps them back only when an SDK compat
     * flag allows it.
     */
    public static final int CLOUD_TYPE_UNKNOWN = 0;
    public static final int CLOUD_TYPE_QV      = 1;
    public static final int CLOUD_TYPE_HS      = 2;
    public static final int CLOUD_TYPE_LT      = 3;

    /**
     * UNKNOWN (0) also means "not yet resolved": while deviceModel holds 0, getDeviceModel asks
     * QvDeviceHelper to fill it in.
     */
    public static final int DEVICE_MODEL_UNKNOWN     = 0; //非VSU或VDP或IOT型号设备
    public static final int DEVICE_MODEL_VDP         = 1; //VDP型号
    public static final int DEVICE_MODEL_IOT         = 2; //IOT型号
    public static final int DEVICE_MODEL_VSU         = 3; //VSU型号

    //设备分类
    public static final int DEVICE_CATEGORY_UNKNOWN      = -1;      //未知
    public static final int DEVICE_CATEGORY_PT_SHAKING   = 0;       //摇头
    public static final int DEVICE_CATEGORY_CUBE         = 1;       //魔方
    public static final int DEVICE_CATEGORY_INNER_DOOR_BELL    = 2;  //室内门铃
    public static final int DEVICE_CATEGORY_BULLET             = 3;  //子弹型
    public static final int DEVICE_CATEGORY_PANORAMIC          = 4;  //全景
    public static final int DEVICE_CATEGORY_UVR                = 5;  //UVR
    public static final int DEVICE_CATEGORY_V_BULLET           = 6;  //V型子弹型
    public static final int DEVICE_CATEGORY_TUBE               = 7;  //筒型
    public static final int DEVICE_CATEGORY_HEMISPHERE         = 8;  //半球型
    public static final int DEVICE_CATEGORY_CONCH              = 9;  //海螺型
    public static final int DEVICE_CATEGORY_FLY_SAUCER         = 10; //飞碟型
    public static final int DEVICE_CATEGORY_NVR                = 11; //NVR
    public static final int DEVICE_CATEGORY_BOX                = 12; //盒子机
    public static final int DEVICE_CATEGORY_OUT_DOOR_BELL      = 13; //户外门铃

    //分享状态
    public static final int SHARE_STATE_UNKNOWN      = -1;
    /**
     * The share state is only stored, copied and printed here. Nothing in this class branches on
     * it.
     */
    public static final int SHARE_STATE_WAIT_ACCEPT  = 0;       //0:等待接受
    public static final int SHARE_STATE_ACCEPT       = 1;       //1:接受
    public static final int SHARE_STATE_IGNORE       = 2;       //2:忽略

    //加密类型
    public static final int CGI_TYPE_UNKNOWN    = 0;
    /**
     * cgiType is set only through a constructor or setter. Within this class it is read only by
     * getNewInstance, which copies it.
     */
    public static final int CGI_TYPE_ENCRYPT_PWD  = 1;
    public static final int CGI_TYPE_CLEAR_PWD  = 2;

    //协议类型
    public static final int PROTOCOL_TYPE_UNKNOWN  = -1;
    /**
     * PROTOCOL_TYPE_UNKNOWN (-1) is the trigger value that makes getProtocolType call
     * QvDeviceHelper.
     */
    public static final int PROTOCOL_TYPE_1  = 0;
    public static final int PROTOCOL_TYPE_2  = 1;

    /**
     * Of these modes, only SUB_DEV is compared in this class, in isSubShareDevice. The comparison
     * is made on the constant, so a null shareMode simply counts as not matching.
     */
    public static final String SHARE_MODE_WHOLE = "whole"; //整机分享
    public static final String SHARE_MODE_CHANNEL = "channel"; //通道分享
    public static final String SHARE_MODE_SUB_DEV = "subdev"; //子设备分享

    /**
     * cgiScheme starts as UNKNOWN and is not passed on by getNewInstance, so a copy returns
     * UNKNOWN.
     */
    public static final int CGI_SCHEME_UNKNOWN  = -1;
    public static final int CGI_SCHEME_HTTP  = 0;
    public static final int CGI_SCHEME_HTTPS = 1;

    private int httpPort;
    private int httpsPort;
    private String oemid;
    private String inviteCode;
    private String expireMinutes;
    /**
     * Both of these are plain int flags that are stored and returned as given. getNewInstance does
     * not pass them to the copy.
     */
    private int typeOfPwdEncrypted = 0;
    private int passwordSHA256 = 0;
    /**
     * A value of -1 is treated as unresolved and is filled in lazily by getProtocolType.
     */
    private int protocolType = PROTOCOL_TYPE_UNKNOWN;
    private boolean isLanConnect = false;

    private int state;
    /**
     * -1 serves as the "not provided" marker: updateDeviceInfo keeps the current value whenever
     * the response carries -1.
     */
    private int isDefaultOutAuthcode = -1;
    private String defaultOutAuthcode;
    private String transparentBasedata;

    /**
     * Both the default of -1 and a value of 0 make isShareDevice return false.
     */
    private int fromShare = -1;          //值大于0,表示是分享过来的设备
    private int shareState = SHARE_STATE_UNKNOWN;
    private String accountId;
    private String shareMode;
    private String memoName;
    private String powers;
    private String weekdays;
    private String periods;
    /**
     * The -1 defaults are carried into copies unchanged and are never interpreted inside this
     * class.
     */
    private int isRead = -1;
    private int shareNum = -1;
    private int shareLimits = -1;


    private int motionDetectionSensitivity;
    private String motionDetectionRange;
    private boolean derectMode;
    /**
     * While cloudType is UNKNOWN, isQvDevice, isHsDevice and isLtDevice all return false.
     * setDeviceCloudTypeInfo never stores UNKNOWN.
     */
    private int cloudType = CLOUD_TYPE_UNKNOWN;
    private int cgiType = CGI_TYPE_UNKNOWN;
    private int cgiScheme = CGI_SCHEME_UNKNOWN;
    private int addType = -1;

    private boolean isUseOldApi = false;
    /**
     * Created on first call to getQvDeviceAbility unless set beforehand. getNewInstance shares
     * this same object with the copy.
     */
    private QvDeviceAbility qvDeviceAbility;
    private QvDeviceAttachmentInfo qvDeviceAttachmentInfo;
    /**
     * Built from powers on first call to getQvDevicePermission. setPowers pushes later powers
     * strings into it, but only once it exists.
     */
    private QvDevicePermission qvDevicePermission;

    // 设备分类
    private int deviceCategory = DEVICE_CATEGORY_UNKNOWN;

    private String umid;
    private String authCode;
    private String dataEncodeKey;
    private String pwdExpiredTime;
    private String version;
    /**
     * Read directly by isIotDevice and isVsuDevice, so those two see a resolved model only after
     * getDeviceModel or setDeviceModel has run.
     */
    private int deviceModel = DEVICE_MODEL_UNKNOWN;
    private String devName;         //设备名称
    private String model;           //设备型号
    private String type;            //设备类型
    /**
     * -1 means the channel count is not yet known. updateDeviceInfo replaces it when the response
     * carries a count.
     */
    private int channelNum = -1;         //通道数
    private List<Channel> channelList;

    //tcp连接-局域网
    private String security = "username";
    /**
     * These are local-connection defaults. The constructors that take an ip, username and password
     * replace them, while port keeps 34567 unless the five-argument constructor is used.
     */
    private String username = "adminapp";
    private String password;
    private String ip = "127.0.0.1";
    private int cgiPort = 443;
    private int port = 34567;
    /**
     * When true, getUseIp prefers parsedIp over ip.
     */
    private boolean localMode = false;      //局域网模式

    private String parsedIp;        //域名解析后的ip
    private String submask;         //子网掩码
    private String gateway;         //网关
    private boolean dhcp;           //DHCP
    private boolean supportCloudStorage;

    private String invitePage;
    private String ipAddress;

    public String getAccountId() {
        return accountId;
    }

    public int getAddType() {
        return addType;
    }

    public String getAuthCode() {
        return authCode;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public int getCgiScheme() {
        return cgiScheme;
    }

    public int getCgiType() {
        return cgiType;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public int getCloudType() {
        return cloudType;
    }

    public String getDataEncodeKey() {
        // A null key is replaced by "" in the field itself, not only in the return value. Later
        // direct field reads, and copies made after this call, therefore see "" rather than null.
        String dataEncodeKey = this.dataEncodeKey;
        if (dataEncodeKey == null) {
            dataEncodeKey = "";
            this.dataEncodeKey = "";
        }
        return dataEncodeKey;
    }

    public String getDefaultOutAuthcode() {
        return defaultOutAuthcode;
    }

    public String getDevName() {
        return devName;
    }

    public int getDeviceCategory() {
        return deviceCategory;
    }

    /**
     * This is the reverse of setDeviceCloudTypeInfo. For example, an LT device with LT compat on
     * returns 2, but with compat off it returns null. A QV or UNKNOWN device also returns null,
     * and feeding null back into setDeviceCloudTypeInfo yields QV.
     */
    public Integer getDeviceCloudTypeInfo() {
        switch (getCloudType()) {
            case CLOUD_TYPE_LT:
                return SDKVariates.isCompatLtDevice() ? Integer.valueOf(2) : null;
            case CLOUD_TYPE_HS:
                return SDKVariates.isCompatHsDevice() ? Integer.valueOf(1) : null;
            default:
                return null;
        }
    }

    /**
     * Passing -1 selects the whole-device branch of getDeviceConfigPassword(int), not a single
     * channel.
     */
    public String getDeviceConfigPassword() {
        return getDeviceConfigPassword(-1);
    }

    /**
     * Builds one diagnostic line and returns the builder, so callers can append more. The 100 is
     * only initial capacity; the builder grows as needed. The password shows as "******" when set
     * and as "" when empty.
     */
    public StringBuilder getDeviceInfo() {
        StringBuilder info = new StringBuilder(100);
        // 密码、密钥类字段只输出是否为空
        info.append("uid: ").append(getUmid())
                .append(" ,name: ").append(getDevName())
                .append(" ,username: ").append(getUsername())
                .append(" ,pwd: ").append(TextUtils.isEmpty(getPassword()) ? "" : "******")
                .append(" ,model: ").append(getModel())
                .append(" ,type: ").append(getType())
                .append(" ,channel num: ").append(getChannelNum());
        // For QV devices, the secret fields print only as a mask. The auth codes print their own
        // value when empty, so a null auth code appends the text "null".
        if(isQvDevice()) {
            info.append(" ,encode key: ").append(TextUtils.isEmpty(getDataEncodeKey()) ? "" : "******")
                    .append(" ,auth code: ").append(TextUtils.isEmpty(getAuthCode()) ? getAuthCode() : "******")
                    .append(" ,default auth code: ").append(TextUtils.isEmpty(getDefaultOutAuthcode()) ? getDefaultOutAuthcode() : "******");
        }
        // Only HS devices get their address and ports in the line. Plain getIp is printed here,
        // not getUseIp.
        if(isHsDevice()) {
            info.append(" ,ip: ").append(getIp())
                    .append(" ,port: ").append(getPort())
                    .append(" ,cgi port: ").append(getCgiPort());
        }
        // Share details are added only when fromShare is above 0.
        if (isShareDevice()) {
            info.append("share powers: ").append(getPowers())
                .append("share weekdays: ").append(getWeekdays())
                .append("share periods: ").append(getPeriods())
                .append("share state: ").append(getShareState());

        }
        return info;
    }

    /**
     * The helper is given this device to fill in. If deviceModel is still 0 afterwards, every
     * later call asks the helper again.
     */
    public int getDeviceModel() {
        if (deviceModel == DEVICE_MODEL_UNKNOWN) {
            QvDeviceHelper.getInstance().setDeviceModelInfo(this);
        }
        return deviceModel;
    }

    public String getExpireMinutes() {
        return expireMinutes;
    }

    public int getFromShare() {
        return fromShare;
    }

    public String getGateway() {
        return gateway;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInvitePage() {
        return invitePage;
    }

    public String getIp() {
        return ip;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getIsDefaultOutAuthcode() {
        return isDefaultOutAuthcode;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getMemoName() {
        return memoName;
    }

    public String getModel() {
        // Same null-to-"" write-back as the other string getters. Because setModel ignores
        // "UNDEF", a model that only ever received "UNDEF" stays null until this call.
        String model = this.model;
        if (model == null) {
            model = "";
            this.model = "";
        }
        return model;
    }

    public String getMotionDetectionRange() {
        return motionDetectionRange;
    }

    public int getMotionDetectionSensitivity() {
        return motionDetectionSensitivity;
    }

    /**
     * Returns a new device built through setters from this one's values. Fields not passed here,
     * such as shareMode, shareState, cgiScheme, protocolType, deviceCategory and version, keep
     * their defaults in the copy. No permission object is passed, so the copy builds its own from
     * powers on first use.
     */
    public QvDevice getNewInstance() {
        QvDevice newInstance = new QvDevice();
        newInstance.setSecurity(security);
        newInstance.setUsername(username);
        newInstance.setPassword(password);
        newInstance.setIp(ip);
        newInstance.setCgiPort(cgiPort);
        newInstance.setPort(port);
        newInstance.setLocalMode(localMode);
        newInstance.setUmid(umid);
        newInstance.setDevName(devName);
        newInstance.setAuthCode(authCode);
        newInstance.setPwdExpiredTime(pwdExpiredTime);
        newInstance.setDataEncodeKey(dataEncodeKey);
        newInstance.setState(state);
        newInstance.setIsDefaultOutAuthcode(isDefaultOutAuthcode);
        newInstance.setDefaultOutAuthcode(defaultOutAuthcode);
        newInstance.setTransparentBasedata(transparentBasedata);
        newInstance.setFromShare(fromShare);
        newInstance.setAccountId(accountId);
        newInstance.setMemoName(memoName);
        newInstance.setPowers(powers);
        newInstance.setWeekdays(weekdays);
        newInstance.setPeriods(periods);
        newInstance.setIsRead(isRead);
        newInstance.setShareNum(shareNum);
        newInstance.setShareLimits(shareLimits);
        newInstance.setMotionDetectionSensitivity(motionDetectionSensitivity);
        newInstance.setMotionDetectionRange(motionDetectionRange);
        newInstance.setOemid(oemid);
        newInstance.setInviteCode(inviteCode);
        newInstance.setExpireMinutes(expireMinutes);
        // A null model passes through setModel unchanged, because only the exact string "UNDEF" is
        // skipped.
        newInstance.setModel(model);
        newInstance.setType(type);
        newInstance.setChannelNum(channelNum);
        newInstance.setDeviceModel(deviceModel);
        newInstance.setCloudType(cloudType);
        newInstance.setCgiType(cgiType);

        // The setters just assign, so the copy and this device refer to the same ability and
        // attachment objects. Changes to one of those objects show up in both.
        newInstance.setQvDeviceAbility(qvDeviceAbility);
        newInstance.setQvDeviceAttachmentInfo(qvDeviceAttachmentInfo);

        // A null list stays null in the copy. Any other list, including an empty one, becomes a
        // new list of Channel copies, so clearing one device's list leaves the other's intact.
        if (channelList != null) {
            List<Channel> newChannelList = new ArrayList<>(channelList.size());
            for (Channel channel : channelList) {
                newChannelList.add(channel.getNewInstance());
            }
            newInstance.setChannelList(newChannelList);
        }

        return newInstance;
    }

    public String getOemid() {
        return oemid;
    }

    public String getParsedIp() {
        String parsedIp = this.parsedIp;
        if (parsedIp == null) {
            parsedIp = "";
            this.parsedIp = "";
        }
        return parsedIp;
    }

    public String getPassword() {
        // Normalizing null to "" here is what lets getDeviceInfo and getSubDevicePassword hand
        // back a non-null whole-device password.
        String password = this.password;
        if (password == null) {
            password = "";
            this.password = "";
        }
        return password;
    }

    public int getPasswordSHA256() {
        return passwordSHA256;
    }

    public String getPeriods() {
        return periods;
    }

    public int getPort() {
        return port;
    }

    public String getPowers() {
        return powers;
    }

    public int getProtocolType() {
        // Uses the same lazy QvDeviceHelper call as getDeviceModel. Resolution is retried on each
        // call while the value stays -1.
        if (protocolType == PROTOCOL_TYPE_UNKNOWN) {
            QvDeviceHelper.getInstance().setDeviceModelInfo(this);
        }
        return protocolType;
    }

    public String getPwdExpiredTime() {
        String pwdExpiredTime = this.pwdExpiredTime;
        if (pwdExpiredTime == null) {
            pwdExpiredTime = "";
            this.pwdExpiredTime = "";
        }
        return pwdExpiredTime;
    }

    /**
     * The ability object receives umid only when it is created, so a later setUmid does not reach
     * it.
     */
    public QvDeviceAbility getQvDeviceAbility() {
        if (qvDeviceAbility == null) {
            qvDeviceAbility = new QvDeviceAbility(umid, transparentBasedata);
        }
        // 数据不一致时更新能力集
        if (!TextUtils.isEmpty(transparentBasedata) && !transparentBasedata.equals(qvDeviceAbility.getData())) {
            // Only a non-empty transparentBasedata that differs from the ability's data is pushed
            // in. For example, after updateDeviceInfo replaces "A" with "B", the next call sets
            // "B". A null or empty value never clears data already held.
            qvDeviceAbility.setData(transparentBasedata);
        }
        return qvDeviceAbility;
    }

    public QvDeviceAttachmentInfo getQvDeviceAttachmentInfo() {
        return qvDeviceAttachmentInfo;
    }

    public QvDevicePermission getQvDevicePermission() {
        // Created once from the current powers. Later changes reach it only through setPowers,
        // which is why updateDeviceInfo goes through setPowers rather than assigning the field.
        if (qvDevicePermission == null) {
            qvDevicePermission = new QvDevicePermission(powers);
        }
        return qvDevicePermission;
    }

    public String getSecurity() {
        return security;
    }

    public int getShareLimits() {
        return shareLimits;
    }

    public String getShareMode() {
        return shareMode;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getShareState() {
        return shareState;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns null when there is no attachment info, or when the attachment info finds no
     * sub-device for the id.
     */
    public QvDeviceAttachmentInfo.SubDevice getSubDevice(String subDeviceId) {
        if (qvDeviceAttachmentInfo != null) {
            return qvDeviceAttachmentInfo.getSubDevice(subDeviceId);
        }
        return null;
    }

    /**
     * For a sub-device share, the password comes from that channel's entry in the attachment info,
     * and is "" when the info or the channel is missing. For any other device, it is the
     * whole-device password.
     */
    public String getSubDevicePassword(int channel) {
        if (isSubShareDevice()) {
            return getQvDeviceAttachmentInfo() != null && getQvDeviceAttachmentInfo().getChannel(channel) != null ? getQvDeviceAttachmentInfo().getChannel(channel).getPassword() : "";
        }
        return getPassword();
    }

    public String getSubmask() {
        return submask;
    }

    public String getTransparentBasedata() {
        String transparentBasedata = this.transparentBasedata;
        if (transparentBasedata == null) {
            transparentBasedata = "";
            this.transparentBasedata = "";
        }
        return transparentBasedata;
    }

    public String getType() {
        String type = this.type;
        if (type == null) {
            type = "";
            this.type = "";
        }
        return type;
    }

    public int getTypeOfPwdEncrypted() {
        return typeOfPwdEncrypted;
    }

    public String getUmid() {
        return umid;
    }

    public String getUseIp() {
        return isLocalMode() && !TextUtils.isEmpty(getParsedIp()) ? getParsedIp() : getIp();
    }

    public String getUsername() {
        return username;
    }

    public String getVersion() {
        return version;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public boolean isCanIotControl() {
        // The conditions are evaluated left to right and stop at the first false. The ability
        // object is therefore created, and support index 86 looked up, only when the SDK IoT
        // switch is on and the device's umid is online over P2P.
        return SDKVariates.getIotControl().isEnable() && QvOnlineDeviceHelper.getInstance().isP2pOnline(getUmid()) && getQvDeviceAbility().getSupportStatus(86);
    }

    public boolean isDerectMode() {
        return derectMode;
    }

    public boolean isDhcp() {
        return dhcp;
    }

    public boolean isHsDevice() {
        return getCloudType() == QvDevice.CLOUD_TYPE_HS;
    }

    public boolean isIotDevice() {
        // Reads the field directly, so an unresolved model of 0 returns false without calling
        // QvDeviceHelper.
        return deviceModel == DEVICE_MODEL_IOT;
    }

    public boolean isIpAddDevice() {
        // Compares addType with 5, so the default of -1 returns false.
        return getAddType() == 5;
    }

    public boolean isLanConnect() {
        return isLanConnect;
    }

    public boolean isLocalMode() {
        return localMode;
    }

    public boolean isLtDevice() {
        return getCloudType() == QvDevice.CLOUD_TYPE_LT;
    }

    public boolean isLtEncryptDevice() {
        // Defaults to true when there is no ability data at all. Only a null field takes that
        // path: once getTransparentBasedata has turned null into "", the ability object is
        // consulted for index 69 instead.
        boolean isEncrypt = true;
        if (transparentBasedata != null) {
            isEncrypt = getQvDeviceAbility().getSupportStatus(69);
        } else {
            LogUtil.e("ability info is null!");
        }
        LogUtil.i("is encrypt: " + isEncrypt);
        return isEncrypt;
    }

    public boolean isQvDevice() {
        return getCloudType() == QvDevice.CLOUD_TYPE_QV;
    }

    public boolean isShareDevice() {
        // Only positive values count, so both the -1 default and 0 return false.
        return getFromShare() > 0;
    }

    public boolean isSubShareDevice() {
        // The device must be shared and also have shareMode "subdev". A whole-device or channel
        // share returns false.
        return isShareDevice() && SHARE_MODE_SUB_DEV.equals(getShareMode());
    }

    public boolean isUseOldApi() {
        return isUseOldApi;
    }

    public boolean isVsuDevice() {
        return deviceModel == DEVICE_MODEL_VSU;
    }

    public QvDevice() {
    }

    /**
     * Clears the list in place. A list set through setChannelList is the caller's own object, so
     * the caller sees it emptied as well. Copies made by getNewInstance hold separate lists and
     * are unaffected.
     */
    public void clearChannelList() {
        if (getChannelList() != null) {
            getChannelList().clear();
        }
    }

    /**
     * Sets only the HTTP-side endpoint. port keeps 34567, and cloudType stays UNKNOWN until set.
     */
    public QvDevice(String username, String password, String ip, int cgiPort) {
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.cgiPort = cgiPort;
    }

    /**
     * Same as the four-argument form, but the TCP port is also given.
     */
    public QvDevice(String username, String password, String ip, int port, int cgiPort) {
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.port = port;
        this.cgiPort = cgiPort;
    }

    /**
     * Adds identity and key fields to the four-argument form. The null-normalizing getters cover
     * any of those strings passed as null.
     */
    public QvDevice(String username, String password, String ip, int cgiPort, String umid, String devName, String authCode, String dataEncodeKey, String pwdExpiredTime) {
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.cgiPort = cgiPort;
        this.umid = umid;
        this.devName = devName;
        this.authCode = authCode;
        this.dataEncodeKey = dataEncodeKey;
        this.pwdExpiredTime = pwdExpiredTime;
    }

    /**
     * cloudType is stored as given, with no check against the CLOUD_TYPE constants. ip and the
     * ports keep their defaults.
     */
    public QvDevice(int cloudType, String username, String password, int cgiType) {
        this.cloudType = cloudType;
        this.username = username;
        this.password = password;
        this.cgiType = cgiType;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public void setCgiScheme(int cgiScheme) {
        this.cgiScheme = cgiScheme;
    }

    public void setCgiType(int cgiType) {
        this.cgiType = cgiType;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public void setSupportCloudStorage(boolean supportCloudStorage) {
        this.supportCloudStorage = supportCloudStorage;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public void setDefaultOutAuthcode(String defaultOutAuthcode) {
        this.defaultOutAuthcode = defaultOutAuthcode;
    }

    public void setDerectMode(boolean derectMode) {
        this.derectMode = derectMode;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    /**
     * Example: 1 becomes HS and 2 becomes LT. null, 0 or any other code becomes QV, so this method
     * never leaves cloudType UNKNOWN.
     */
    public void setDeviceCloudTypeInfo(Integer deviceCloudType) {
        if (deviceCloudType == null) {
            setCloudType(CLOUD_TYPE_QV);
        } else {
            switch (deviceCloudType) {
                case 1:
                    setCloudType(CLOUD_TYPE_HS);
                    break;
                case 2:
                    setCloudType(CLOUD_TYPE_LT);
                    break;
                default:
                    setCloudType(CLOUD_TYPE_QV);
                    break;
            }
        }
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public void setExpireMinutes(String expireMinutes) {
        this.expireMinutes = expireMinutes;
    }

    public void setFromShare(int fromShare) {
        this.fromShare = fromShare;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setInvitePage(String invitePage) {
        this.invitePage = invitePage;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
        this.isDefaultOutAuthcode = isDefaultOutAuthcode;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setLanConnect(boolean isLanConnect) {
        this.isLanConnect = isLanConnect;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public void setModel(String model) {
        // 接口返回的未定义值"UNDEF" 保持默认值
        if ("UNDEF".equals(model)) return;
        this.model = model;
    }

    public void setMotionDetectionRange(String motionDetectionRange) {
        this.motionDetectionRange = motionDetectionRange;
    }

    public void setMotionDetectionSensitivity(int motionDetectionSensitivity) {
        this.motionDetectionSensitivity = motionDetectionSensitivity;
    }

    public void setOemid(String oemid) {
        this.oemid = oemid;
    }

    public void setParsedIp(String parsedIp) {
        this.parsedIp = parsedIp;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordSHA256(int passwordSHA256) {
        this.passwordSHA256 = passwordSHA256;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Objects.equals tolerates null on either side. If no permission object exists yet, nothing is
     * updated, and getQvDevicePermission later builds one from the new powers.
     */
    public void setPowers(String powers) {
        this.powers = powers;
        if (qvDevicePermission != null && !Objects.equals(qvDevicePermission.getData(), powers)) {
            qvDevicePermission.setData(powers);
        }
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public void setPwdExpiredTime(String pwdExpiredTime) {
        this.pwdExpiredTime = pwdExpiredTime;
    }

    public void setQvDeviceAbility(QvDeviceAbility qvDeviceAbility) {
        this.qvDeviceAbility = qvDeviceAbility;
    }

    public void setQvDeviceAttachmentInfo(QvDeviceAttachmentInfo qvDeviceAttachmentInfo) {
        this.qvDeviceAttachmentInfo = qvDeviceAttachmentInfo;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public void setShareLimits(int shareLimits) {
        this.shareLimits = shareLimits;
    }

    public void setShareMode(String shareMode) {
        this.shareMode = shareMode;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubmask(String submask) {
        this.submask = submask;
    }

    /**
     * Does not touch the ability object directly. getQvDeviceAbility compares and syncs the new
     * data on its next call.
     */
    public void setTransparentBasedata(String transparentBasedata) {
        this.transparentBasedata = transparentBasedata;
    }

    public void setType(String type) {
        // 接口返回的未定义值"UNDEF" 保持默认值
        if ("UNDEF".equals(type)) return;
        this.type = type;
    }

    public void setTypeOfPwdEncrypted(int typeOfPwdEncrypted) {
        this.typeOfPwdEncrypted = typeOfPwdEncrypted;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public void setUseOldApi(boolean useOldApi) {
        isUseOldApi = useOldApi;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    /**
     * Logs the masked summary built by getDeviceInfo.
     */
    public void showDeviceInfo() {
        LogUtil.i("device info", getDeviceInfo().toString());
    }

    /**
     * content must not be null. Each field is overwritten only when the response supplies it. The
     * auth code, key, expiry, password and transparentBasedata need a non-empty string, while the
     * default auth code, weekdays and periods accept "" because they are checked only for null.
     */
    public void updateDeviceInfo(DevDynamicPwdResp.Content content) {
        //dataEncodeKey
        if(!TextUtils.isEmpty(content.getDataEncodeKey())) {
            this.dataEncodeKey = content.getDataEncodeKey();
        }

        //pwdExpiredTime
        if(!TextUtils.isEmpty(content.getPwdExpired())) {
            this.pwdExpiredTime = content.getPwdExpired();
        }

        //password
        if (content.getIsHsDevice() != null && content.getIsHsDevice() == 1) {
            this.cloudType = CLOUD_TYPE_HS;
            QvDeviceHelper.getInstance().setHsDeviceInfoFromDynamicPassword(this, content.getDynamicPwd());
        } else {
            if (!TextUtils.isEmpty(content.getDynamicPwd())) {
                this.password = content.getDynamicPwd();
            }
        }

        //transparentBasedata
        if (!TextUtils.isEmpty(content.getTransparentBasedata())) {
            this.transparentBasedata = content.getTransparentBasedata();
        }

        //isDefaultOutAuthcode
        if (content.getIsDefaultOutAuthcode() != -1) {
            this.isDefaultOutAuthcode = content.getIsDefaultOutAuthcode();
        }

        if (content.getDefaultOutAuthCode() != null) {
            this.defaultOutAuthcode = content.getDefaultOutAuthCode();
        }

        //authCode
        if (!TextUtils.isEmpty(content.getAuthCode())) {
            this.authCode = content.getAuthCode();
        }

        // 权限
        if (content.getPowers() != null) {
            // Goes through setPowers so that an existing permission object receives the new powers
            // too.
            setPowers(content.getPowers());
        }
        if (content.getWeekdays() != null) {
            this.weekdays = content.getWeekdays();
        }
        if (content.getPeriods() != null) {
            this.periods = content.getPeriods();
        }

        // 通道数
        if (content.getChannelNum() != null) {
            // The Integer is unboxed only after the null check, so a missing count keeps the
            // current channelNum.
            this.channelNum = content.getChannelNum();
        }
    }

    /**
     * Any channel of 0 or more is looked up per sub-device. A negative channel selects a
     * device-level password.
     */
    public String getDeviceConfigPassword(int channel) {
        if (channel >= 0) {
            return getSubDevicePassword(channel);
        } else {
            if (isSubShareDevice()) {
                if (getQvDeviceAttachmentInfo() == null) {
                    LogUtil.e("QvDeviceAttachmentInfo is null");
                    return "";
                }
                // Picks the first sub-device whose permission "0" is granted. Example: with [A
                // without it, B with it], B's password is returned. If none has it, A's password
                // is returned, and an empty list gives "".
                List<QvDeviceAttachmentInfo.SubDevice> subDeviceList = getQvDeviceAttachmentInfo().getAllSubDevice();
                for (QvDeviceAttachmentInfo.SubDevice subDevice : subDeviceList) {
                    if (subDevice.getQvDevicePermission().getPermission("0")) {
                        return subDevice.getPassword();
                    }
                }
                LogUtil.i("not found channel that have permission");
                return subDeviceList.isEmpty() ? "" : subDeviceList.get(0).getPassword();
            } else {
                // Not a sub-device share, so the normalized whole-device password is returned.
                return getPassword();
            }
        }
    }

    /**
     * One video channel: its number, its name and one of the CHANNEL_TYPE values.
     */
    public static class Channel {

        /**
         * The no-argument constructor leaves channelType at 0, which matches none of these
         * constants. Only the two-argument constructor sets NORMAL.
         */
        public static final int CHANNEL_TYPE_ANALOG = 1;   //模拟通道
        public static final int CHANNEL_TYPE_DIGITAL = 2;  //数字通道
        public static final int CHANNEL_TYPE_NORMAL = 3;   //普通通道
        public static final int CHANNEL_TYPE_ZERO = 4;     //零通道

        private int channel;
        private String name;
        private int channelType;

        public int getChannel() {
            return channel;
        }

        public int getChannelType() {
            return channelType;
        }

        public String getName() {
            return name;
        }

        /**
         * Goes through the two-argument constructor, which sets NORMAL, and then restores the
         * original channelType. A channel built with the no-argument constructor therefore keeps
         * its type of 0 in the copy.
         */
        public Channel getNewInstance() {
            Channel newInstance = new Channel(getChannel(), getName());
            newInstance.setChannelType(channelType);
            return newInstance;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Channel() {

        }

        /**
         * New channels built with a number and a name default to CHANNEL_TYPE_NORMAL until
         * setChannelType changes them.
         */
        public Channel(int channel, String name) {
            this.channel = channel;
            this.name = name;
            channelType = CHANNEL_TYPE_NORMAL;
        }
    }
}
