/*
 * Stores a LAN authentication string for each user and device pair in the "lan_cache" preferences,
 * reading and writing it through QvSpUtil's getEncryptValue and setEncryptValue under a hashed
 * key, with one shared instance.
 */
package com.taltalia.qvfun.publico.util;

import com.taltalia.qvlib.util.QvEncrypt;
import com.taltalia.qvlib.util.QvSpUtil;

public class SpLanCacheUtil extends QvSpUtil {
    public static SpLanCacheUtil getInstance(){
        return SingletonHolder.instance;
    }

    private static final String AUTH_INFO = "ai_";

    @Override
    protected String getSharePreferencesName() {
        return "lan_cache";
    }

    /**
     * The key is "ai_" plus the QvEncrypt.sha256 digest of userName and serialNumber joined with
     * no separator. The getter and setter derive it the same way, so they meet on one entry, and
     * any two pairs that join to the same text share it.
     */
    public String getLanAuthInfo(String userName, String serialNumber){
        return getEncryptValue(AUTH_INFO + QvEncrypt.sha256(userName + serialNumber));
    }

    public void setLanAuthInfo(String userName, String serialNumber, String authInfo){
        setEncryptValue(AUTH_INFO + QvEncrypt.sha256(userName + serialNumber), authInfo);
    }

    private static class SingletonHolder {
        private static final SpLanCacheUtil instance = new SpLanCacheUtil();
    }



    private SpLanCacheUtil(){
    }
}
