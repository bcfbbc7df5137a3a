/*
 * Holds one device's cached connection data: uid, password, data encoding key, password-expiry
 * state, protocol type, ability string and auth code. It is Serializable with a fixed
 * serialVersionUID. Instances compare and hash by value over all seven fields, so they work as set
 * members or map keys as long as their fields are not changed through the setters while stored.
 */
package com.taltalia.publico.entity;

import java.io.Serializable;
import java.util.Objects;

public class QvDeviceCache implements Serializable {
    /**
     * Fixed so that instances serialized by one build can be read by another while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 7925613850309593782L;

    private String uid; //uid
    private String password; //密码
    private String dataEncodeKey; //数据加密秘钥
    private String passwordExpired; //密码过期状态
    private int protocolType; //协议类型(FS或GS)
    private String abilityInfo; //能力集
    private String authCode;

    /**
     * Takes every field as given; any string may be null, which equals and hashCode both allow.
     */
    public QvDeviceCache(String uid, String password, String dataEncodeKey, String passwordExpired, int protocolType, String abilityInfo, String authCode) {
        this.uid = uid;
        this.password = password;
        this.dataEncodeKey = dataEncodeKey;
        this.passwordExpired = passwordExpired;
        this.protocolType = protocolType;
        this.abilityInfo = abilityInfo;
        this.authCode = authCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so a subclass instance never equals a plain QvDeviceCache,
        // which keeps equals symmetric.
        if (o == null || QvDeviceCache.class != o.getClass()) return false;
        QvDeviceCache that = (QvDeviceCache) o;
        // Compares all seven fields with null-safe equality; protocolType is boxed for the
        // comparison. hashCode below uses the same fields.
        return equals(uid, that.uid) && equals(password, that.password) &&
                equals(dataEncodeKey, that.dataEncodeKey) &&
                equals(protocolType, that.protocolType) &&
                equals(passwordExpired, that.passwordExpired) &&
                equals(abilityInfo, that.abilityInfo) &&
                equals(authCode, that.authCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, password, dataEncodeKey, protocolType, passwordExpired, abilityInfo, authCode);
    }

    public String getAbilityInfo() {
        return abilityInfo;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public String getPassword() {
        return password;
    }

    public String getPasswordExpired() {
        return passwordExpired;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public String getUid() {
        return uid;
    }

    public void setAbilityInfo(String abilityInfo) {
        this.abilityInfo = abilityInfo;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordExpired(String passwordExpired) {
        this.passwordExpired = passwordExpired;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Static two-argument overload used by the instance equals; it returns true when both values
     * are null.
     */
    private static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    @Override
    public String toString() {
        // Prints all seven fields, with unset strings shown as null; only the first four string
        // fields are wrapped in quotes.
        return "QvDeviceCache{" +
                "uid='" + uid + '\'' +
                ", password='" + password + '\'' +
                ", dataEncodeKey='" + dataEncodeKey + '\'' +
                ", passwordExpired='" + passwordExpired + '\'' +
                ", protocolType=" + protocolType +
                ", abilityInfo=" + abilityInfo +
                ", authCode=" + authCode +
                '}';
    }
}
