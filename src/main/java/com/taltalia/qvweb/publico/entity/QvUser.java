/*
 * Mutable bean that models both the signed-in account and other users. For the signed-in account,
 * it holds credentials, id, session token and profile. For a friend or share recipient, it holds
 * memo name, share powers, weekdays, periods and share state. The two constructors cover the
 * profile fields, and setters fill the rest. All share fields are kept as raw server values and
 * are not parsed here.
 */
package com.taltalia.qvweb.publico.entity;

import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.util.List;

/**
 * An account of the cloud: the logged-in user with its credentials and session token, or a friend
 * or share recipient with the share powers and schedule granted to it.
 */
public class QvUser {
    private String account;
    private String pwd;
    private int type;
    private String authCode;
    private String nick;
    private String avatar;
    private String email;
    private String mobile;
    private String id;
    /**
     * token and id stay null with the no-argument or eight-argument constructor until they are
     * set.
     */
    private String token;
    /**
     * The expiry is kept as a string and no format is parsed here.
     */
    private String expire;
    private String realName;
    private String memoName;
    private int status;
    private String msg;
    /**
     * powers, weekdays and periods are opaque strings. This class does not check their format.
     */
    private String powers;
    private String weekdays;
    private String periods;
    private int isRead;
    private int shareState;
    private String shareMode;
    /**
     * The setter stores the list reference as given. The field is null until it is set.
     */
    private List<QvDeviceAttachmentInfo.SubDevice> shareSubDevList;
    private String authType;
    private int ipRegionId;

    public QvUser() {
    }

    /**
     * This form sets the profile with avatar. id, token, realName, expire and every share field
     * keep their defaults.
     */
    public QvUser(String account, String pwd, int type, String authCode, String nick, String avatar, String email,
                  String mobile) {
        this.account = account;
        this.pwd = pwd;
        this.type = type;
        this.authCode = authCode;
        this.nick = nick;
        this.avatar = avatar;
        this.email = email;
        this.mobile = mobile;
    }

    /**
     * The argument order differs from the other constructor: id and token come right after
     * account. Because most arguments are Strings, a swap compiles silently.
     */
    public QvUser(String account, String id, String token, String pwd, int type, String authCode, String nick,
                  String realName, String email, String mobile) {
        // Chaining passes null for avatar, so a user built this way has no avatar until setAvatar
        // is called.
        this(account, pwd, type, authCode, nick, null, email, mobile);
        this.id = id;
        this.token = token;
        this.realName = realName;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }

    public int getType() {
        return type;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getExpire() {
        return expire;
    }

    public String getRealName() {
        return realName;
    }

    public String getMemoName() {
        return memoName;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getPowers() {
        return powers;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public String getPeriods() {
        return periods;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getShareState() {
        return shareState;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    /**
     * shareMode, shareSubDevList and ipRegionId have setters but no getters.
     */
    public void setShareMode(String shareMode) {
        this.shareMode = shareMode;
    }

    public void setShareSubDevList(List<QvDeviceAttachmentInfo.SubDevice> shareSubDevList) {
        this.shareSubDevList = shareSubDevList;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setIpRegionId(int ipRegionId) {
        this.ipRegionId = ipRegionId;
    }
}
