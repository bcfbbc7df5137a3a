/*
 * Holds typed accessors over the "config" preferences file, where each get/set pair reads and
 * writes one fixed key through the QvSpUtil helpers. Some getters call getSP() directly to supply
 * their own default for an unset key. The password and service IP go through the encrypt helpers.
 * SSID entries pass both key and value through QvEncryptKeyStoreUtil.encodeWithAes. One instance
 * is shared through a holder class.
 */
package com.taltalia.qvfun.publico.util;

import android.text.TextUtils;

import com.taltalia.qvfun.publico.common.AppConfig;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.taltalia.qvlib.util.QvSpUtil;

/**
 * 保存app相关信息
 */
public class SpUtil extends QvSpUtil {
    /**
     * These strings are the stored key names. Changing one leaves any value already saved under
     * the old name unreachable.
     */
    private static final String ACCOUNT_ID = "ai";
    private static final String COUNTRY_CODE = "countryCode";
    private static final String LOCAL_AES_KEY = "LAK";
    private static final String LOCAL_AES_KEY_NEW = "LAKN";
    private static final String USERNAME = "username";
    private static final String SSID_INFO = "si_";

    private static final String APP_IS_STARTED = "AIS";
    private static final String APP_DEBUG_MODE = "adm";
    private static final String APP_AUTH_MODE = "aam";
    private static final String MOBILE_NETWORK_TIP = "mobile_network_tip";
    private static final String APP_PUSH_MODE = "APM";
    private static final String APP_SERVICE_IP = "API";
    private static final String APP_SERVICE_PORT = "APP";
    private static final String APP_IS_SCREEN_SIZE_WIDTH = "AISSW";
    private static final String APP_IS_SCREEN_SIZE_HIGH = "AISSH";
    private static final String APP_ACCEPT_POLICY = "AAP_2";
    private static final String PASSWORD = "password";
    private static final String VIBRATION = "vibration";
    private static final String NOTIFICATION_SOUND = "notificationSound";
    private static final String APP_PUSH_NOT_DISTURB = "APND";
    private static final String APP_DEVICE_CONFIG_VERSION = "adcv";
    private static final String APP_DEVICE_CONFIG_PICTURE_URL = "adcpu";
    private static final String APP_IS_SAVE_PASSWORD = "aisp";
    private static final String APP_SWITCH_CHANNEL_MODE = "ascm";//视频切换数字和模拟通道的类型
    private static final String CHECK_LOCKDISPLAY_PERMISSION = "AIF";//是否检查后台弹出界面权限
    private static final String LOGIN_TYPE = "loginType";//登录方式, 密码or手势

    /**
     * SingletonHolder is loaded only on the first call. The JVM initialises a class once, so every
     * thread gets the same instance.
     */
    public static SpUtil getInstance() {
        return SingletonHolder.instance;
    }

    private SpUtil() {
    }

    /**
     * Every key in this class lives in this one preferences file.
     */
    @Override
    protected String getSharePreferencesName() {
        return "config";
    }

    /**
     * Each read and write of the account id is logged at info level.
     */
    public String getAccountId() {
        String sid = getValue(ACCOUNT_ID);
        LogUtil.i("getAccountId: " + sid);
        return sid;
    }

    public void setAccountId(String accountId) {
        LogUtil.i("setAccountId: " + accountId);
        setValue(ACCOUNT_ID, accountId);
    }

    /**
     * Returns "+86" when no country code has been saved.
     */
    public String getCountryCode() {
        return getSP().getString(COUNTRY_CODE, "+86");
    }

    public void setCountryCode(String countryCode) {
        setValue(COUNTRY_CODE, countryCode);
    }

    /**
     * These package-private accessors keep two separate entries, "LAKN" behind the plain names and
     * "LAK" behind the Old names. A value written with one pair is never visible to the other.
     */
    String getLocalAesKey() {
        return getValue(LOCAL_AES_KEY_NEW);
    }

    String getOldLocalAesKey() {
        return getValue(LOCAL_AES_KEY);
    }

    void setLocalAesKey(String localAesKey) {
        setValue(LOCAL_AES_KEY_NEW, localAesKey);
    }

    void setOldLocalAesKey(String oldLocalAesKey) {
        setValue(LOCAL_AES_KEY, oldLocalAesKey);
    }

    public String getUserName() {
        return getValue(USERNAME);
    }

    public void setUserName(String userNmae) {
        setValue(USERNAME, userNmae);
    }

    /**
     * The password is written with setEncryptValue, so it must be read back with getEncryptValue
     * on the same key.
     */
    public String getPassword() {
        return getEncryptValue(PASSWORD);
    }

    public void setPassword(String password) {
        setEncryptValue(PASSWORD, password);
    }

    /**
     * Vibration reads as false until it is set. Notification sound, just below, reads as true.
     */
    public boolean getVibration() {
        return getSP().getBoolean(VIBRATION, false);
    }

    public void setVibration(boolean vibration) {
        setBooleanValue(VIBRATION, vibration);
    }

    public boolean getNotificationSound() {
        return getSP().getBoolean(NOTIFICATION_SOUND, true);
    }

    public void setNotificationSound(boolean notificationSound) {
        setBooleanValue(NOTIFICATION_SOUND, notificationSound);
    }

    /**
     * Falls back to the AppConfig.debug flag until a value is saved explicitly.
     */
    public boolean isAppDebugMode() {
        return getSP().getBoolean(APP_DEBUG_MODE, AppConfig.debug);
    }

    public void setAppDebugMode(boolean debugMode) {
        setBooleanValue(APP_DEBUG_MODE, debugMode);
    }

    /**
     * 用户同意隐私协议
     */
    public boolean isAppAcceptPolicy() {
        return getBooleanValue(APP_ACCEPT_POLICY);
    }

    /**
     * 保存用户同意隐私协议
     */
    public void setAppAcceptPolicy(boolean b) {
        setBooleanValue(APP_ACCEPT_POLICY, b);
    }

    public boolean getLockDisplayPermissionCheckState() {
        return getBooleanValue(CHECK_LOCKDISPLAY_PERMISSION);
    }

    public void setLockDisplayPermissionCheckState(boolean permissionCheckState) {
        setBooleanValue(CHECK_LOCKDISPLAY_PERMISSION, permissionCheckState);
    }

    public String getAppDeviceConfigPictureUrl() {
        return getValue(APP_DEVICE_CONFIG_PICTURE_URL);
    }

    public void setAppDeviceConfigPictureUrl(String url) {
        setValue(APP_DEVICE_CONFIG_PICTURE_URL, url);
    }

    public int getAppDeviceConfigVersion() {
        return getIntValue(APP_DEVICE_CONFIG_VERSION);
    }

    public void setAppDeviceConfigVersion(int version) {
        setIntValue(APP_DEVICE_CONFIG_VERSION, version);
    }

    public int getAppIsScreenSizeHigh() {
        return getIntValue(APP_IS_SCREEN_SIZE_HIGH);
    }

    public void setAppIsScreenSizeHigh(int high) {
        setIntValue(APP_IS_SCREEN_SIZE_HIGH, high);
    }

    public int getAppIsScreenSizeWidth() {
        return getIntValue(APP_IS_SCREEN_SIZE_WIDTH);
    }

    public void setAppIsScreenSizeWidth(int width) {
        setIntValue(APP_IS_SCREEN_SIZE_WIDTH, width);
    }

    /**
     * A stored -1 cannot be told apart from an unset key, so it also comes back as 1. A stored 2
     * comes back as 2.
     */
    public int getAppPushMode() {
        int pushMode = getIntValue(APP_PUSH_MODE);
        // unset value defaults to mode 1
        return pushMode == -1 ? 1 : pushMode;
    }

    public void setAppPushMode(int pushMode) {
        setIntValue(APP_PUSH_MODE, pushMode);
    }

    /**
     * The IP goes through the encrypt helpers, while the port below is kept as a plain int.
     */
    public String getAppServiceIp() {
        return getEncryptValue(APP_SERVICE_IP);
    }

    public void setAppServiceIp(String ip) {
        setEncryptValue(APP_SERVICE_IP, ip);
    }

    public int getAppServicePort() {
        return getIntValue(APP_SERVICE_PORT);
    }

    public void setAppServicePort(int port) {
        setIntValue(APP_SERVICE_PORT, port);
    }

    /**
     * Reads through getSP() so an unset mode comes back as 1.
     */
    public int getAppSwitchChannelMode() {
        return getSP().getInt(APP_SWITCH_CHANNEL_MODE, 1);
    }

    public void setAppSwitchChannelMode(int mode) {
        setIntValue(APP_SWITCH_CHANNEL_MODE, mode);
    }

    /**
     * Returns an empty string when no login type has been saved.
     */
    public String getLoginType() {
        return getSP().getString(LOGIN_TYPE, "");
    }

    public void setLoginType(String loginType) {
        setValue(LOGIN_TYPE, loginType);
    }

    /**
     * Unlike most boolean flags here, this one passes an explicit default of true.
     */
    public boolean getMobileNetworkSwitchState() {
        return getBooleanValue(MOBILE_NETWORK_TIP, true);
    }

    public void setMobileNetworkSwitchState(boolean state) {
        setBooleanValue(MOBILE_NETWORK_TIP, state);
    }

    public boolean getPushNotDisturbState() {
        return getBooleanValue(APP_PUSH_NOT_DISTURB);
    }

    public void setPushNotDisturb(boolean notDisturb) {
        setBooleanValue(APP_PUSH_NOT_DISTURB, notDisturb);
    }

    /**
     * The lookup key is encodeWithAes("si_" + ssid), the same derivation setSsidInfo uses. The
     * entry is found only if encodeWithAes gives the same text for the same input. The stored
     * value is then run through decodeWithAes.
     */
    public String getSsidInfo(String ssid) {
        return QvEncryptKeyStoreUtil.decodeWithAes(getValue(QvEncryptKeyStoreUtil.encodeWithAes(SSID_INFO + ssid)));
    }

    /**
     * Both the key and the value are encoded before storing, so the raw SSID never appears as a
     * key name.
     */
    public void setSsidInfo(String ssid, String info) {
        setValue(QvEncryptKeyStoreUtil.encodeWithAes(SSID_INFO + ssid), QvEncryptKeyStoreUtil.encodeWithAes(info));
    }

    /**
     * Removes the entry only when getSsidInfo returns non-empty text; otherwise nothing is
     * written. The removal key is built exactly as in setSsidInfo.
     */
    public void removeSsidInfo(String ssid) {
        if (!TextUtils.isEmpty(getSsidInfo(ssid))) {
            remove(QvEncryptKeyStoreUtil.encodeWithAes(SSID_INFO + ssid));
        }
    }

    /**
     * Reads as true until the user turns password saving off.
     */
    public boolean isAppIsSavePassword() {
        return getSP().getBoolean(APP_IS_SAVE_PASSWORD, true);
    }

    public void setAppIsSavePassword(boolean savePassword) {
        setBooleanValue(APP_IS_SAVE_PASSWORD, savePassword);
    }

    public boolean isAppIsStarted() {
        return getBooleanValue(APP_IS_STARTED);
    }

    public void setAppIsStarted(boolean started) {
        setBooleanValue(APP_IS_STARTED, started);
    }

    public int getAppAuthMode() {
        return 0;
    }

    public void setAppAuthMode(int authMode) {
        setIntValue(APP_AUTH_MODE, authMode);
    }

    private static class SingletonHolder {
        private static final SpUtil instance = new SpUtil();
    }

}
