/*
 * Singleton on top of QvSpUtil that stores SDK settings under the preferences name "save". It
 * holds server URLs, per-group service URLs, the last region id, the current alarm login, no-login
 * credentials, the password-hash-check flag, a group id per account, and two push tokens. Local
 * URL, no-login credentials and push tokens go through the base class's encrypted setters and
 * getters, and the rest are stored as plain values. Missing integers read back as -1, except the
 * per-account group id, which uses -100 to mean absent.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.SharedPreferences;

import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;

public class SpUtil extends QvSpUtil {
    private SpUtil(){}

    /**
     * The holder class is initialised only on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once even across threads.
     */
    private static class SingletonHolder{
        private static final SpUtil instance = new SpUtil();
    }

    public static SpUtil getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * These short strings are the stored keys; renaming one leaves earlier saved values unreadable
     * under the new key.
     */
    private static final String TYPE_URL_LOCAL = "tul";
    private static final String TYPE_URL_GROUP = "tug";

    private static final String SERVICE_URL = "su_";

    private static final String LAST_CONNECT_REGION_ID = "lcri";

    private static final String CURRENT_ALARM_LOGIN_CLIENT = "calc";
    private static final String CURRENT_ALARM_LOGIN_ADDRESS = "cala";
    private static final String CURRENT_ALARM_LOGIN_ACCOUNT_ID = "calai";
    private static final String CURRENT_ALARM_LOGIN_ACCOUNT_REGION = "calar";

    private static final String NO_LOGIN_USER_NAME = "nlun";
    private static final String NO_LOGIN_PASSWORD = "nlp";

    private static final String LOGIN_PASSWORD_HASH_CHECK = "lphc_";


    private static final String USER_GROUP_ID = "user_group_id";

    private static final String APP_PUSH_TOKEN_GT = "aptg";
    private static final String APP_PUSH_TOKEN_FCM = "aptf";

    public void setLocalUrl(String localUrl) {
        setEncryptValue(TYPE_URL_LOCAL, localUrl);
    }

    public String getLocalUrl() {
        return getEncryptValue(TYPE_URL_LOCAL);
    }

    public void setAddressGroupId(int groupId) {
        setIntValue(TYPE_URL_GROUP, groupId);
    }

    /**
     * Reads the stored int directly through getSP, with -1 when the group id has never been set.
     */
    public int getAddressGroupId() {
        return getSP().getInt(TYPE_URL_GROUP, -1);
    }

    /**
     * The key joins group and type. For example, group 2 and type 1 give "su_2_1", so each group
     * and type pair keeps its own URL.
     */
    public void setServiceUrl(int groupId, int type, String serviceUrl) {
        setValue(SERVICE_URL + groupId + "_" + type, serviceUrl);
    }

    public String getServiceUrl(int groupId, int type) {
        return getValue(SERVICE_URL + groupId + "_" + type);
    }

    public void clearServiceUrl(int groupId, int type){
        remove(SERVICE_URL + groupId + "_" + type);
    }

    public void setLastConnectRegionId(int id){
        setIntValue(LAST_CONNECT_REGION_ID, id);
    }

    public int getLastConnectRegionId(){
        return getIntValue(LAST_CONNECT_REGION_ID, -1);
    }

    /**
     * All four values go into one editor, and commit writes them synchronously before returning,
     * so readers see them together.
     */
    public void setCurrentAlarmLoginInfo(String address, String accountId, String client, int region){
        SharedPreferences.Editor editor = getEditor();
        editor.putString(CURRENT_ALARM_LOGIN_ADDRESS, address);
        editor.putString(CURRENT_ALARM_LOGIN_ACCOUNT_ID, accountId);
        editor.putString(CURRENT_ALARM_LOGIN_CLIENT, client);
        editor.putInt(CURRENT_ALARM_LOGIN_ACCOUNT_REGION, region);
        editor.commit();
    }

    public void clearCurrentAlarmLoginInfo(){
        // Stores empty strings and -1 rather than removing the keys, so the getters return these
        // values afterwards.
        setCurrentAlarmLoginInfo("", "", "", -1);
    }

    public String getCurrentAlarmLoginClient(){
        return getValue(CURRENT_ALARM_LOGIN_CLIENT);
    }

    public String getCurrentAlarmLoginAddress(){
        return getValue(CURRENT_ALARM_LOGIN_ADDRESS);
    }

    public String getCurrentAlarmLoginAccountId(){
        return getValue(CURRENT_ALARM_LOGIN_ACCOUNT_ID);
    }

    public int getCurrentAlarmLoginRegion(){
        return getIntValue(CURRENT_ALARM_LOGIN_ACCOUNT_REGION, -1);
    }

    public void setNoLoginUserName(String name){
        setEncryptValue(NO_LOGIN_USER_NAME, name);
    }

    public String getNoLoginUserName(){
        return getEncryptValue(NO_LOGIN_USER_NAME);
    }

    public void setNoLoginPassword(String password){
        setEncryptValue(NO_LOGIN_PASSWORD, password);
    }

    public String getNoLoginPassword(){
        return getEncryptValue(NO_LOGIN_PASSWORD);
    }

    /**
     * 登录时是否进行密码hash检验，默认为true
     */
    public boolean getLoginPasswordHashCheck(){
        // Defaults to true when the flag has never been written.
        return getBooleanValue(LOGIN_PASSWORD_HASH_CHECK, true);
    }

    public void setLoginPasswordHashCheck(boolean isEnable){
        setBooleanValue(LOGIN_PASSWORD_HASH_CHECK, isEnable);
    }

    public void setAccountInfo(QvAccountInfo user){
        // The key uses the MD5 of the account name, not the name itself, and apply writes it in
        // the background. For example, an account whose MD5 is H gets the key "user_group_id_H".
        String key = USER_GROUP_ID + "_" + QvEncrypt.getMD5(user.getAccount());
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, user.getGroupId());
        editor.apply();
    }

    public QvAccountInfo getAccountInfo(String account){
        String key = USER_GROUP_ID + "_" + QvEncrypt.getMD5(account);
        // -100 is the sentinel for "never stored", so any group id of -100 or below also reads
        // back as null. A stored 5 returns a QvAccountInfo for that account with group 5.
        int groupId = getSP().getInt(key, -100);
        return groupId <= -100 ? null : new QvAccountInfo(account, groupId);
    }

    public void setAppGTPushToken(String token){
        setEncryptValue(APP_PUSH_TOKEN_GT, token);
    }

    public String getAppGTPushToken(){
        return getEncryptValue(APP_PUSH_TOKEN_GT);
    }

    public void setAppFcmPushToken(String token){
        setEncryptValue(APP_PUSH_TOKEN_FCM, token);
    }

    public String getAppFcmPushToken(){
        return getEncryptValue(APP_PUSH_TOKEN_FCM);
    }

    @Override
    protected String getSharePreferencesName() {
        return "save";
    }

}
