/*
 * Stores device caches in the SharedPreferences file named "cache" through QvSpUtil, with one
 * instance for the whole process reached through getInstance. Each value is turned into JSON by
 * one shared Gson, and readers parse it back, returning null on any parse failure. Keys are built
 * from a fixed prefix plus the device's identifiers, so each device or address gets its own entry.
 */
package com.taltalia.qvweb.publico.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;

import java.util.List;

/**
 * Cached device data kept across runs: the device credential cache, the data key of a device
 * reached by IP with a given auth code, and the fisheye OSD titles per device. Values are stored
 * as JSON; the credential cache and data keys go through the encrypted setters.
 */
public class QvCacheSpUtil extends QvSpUtil {
    private static final String APP_DEVICE_CACHE = "adc";
    private static final String APP_DEVICE_IP_DATA = "adid_";
    private static final String FISH_EYE_OSD = "feo_";

    private final Gson gson = new Gson();

    private QvCacheSpUtil() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and only once, without explicit locking.
     */
    private static class SingletonHolder {
        private static final QvCacheSpUtil instance = new QvCacheSpUtil();
    }

    public static QvCacheSpUtil getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns null when nothing is stored or the stored text cannot be read.
     */
    public QvDeviceCache[] getAppDeviceCache() {
        try {
            return gson.fromJson(getEncryptValue(APP_DEVICE_CACHE), QvDeviceCache[].class);
        } catch (Exception e) {
            return null;
        }
    }

    public void setAppDeviceCache(QvDeviceCache[] caches) {
        setEncryptValue(APP_DEVICE_CACHE, gson.toJson(caches));
    }

    public String getAppDeviceIpDataCache(String ip, String authCode) {
        return getEncryptValue(ipDataKey(ip, authCode));
    }

    public void setAppDeviceIpDataCache(String ip, String authCode, String dataEncodeKey) {
        setEncryptValue(ipDataKey(ip, authCode), dataEncodeKey);
    }

    public void removeAppDeviceIpDataCache(String ip, String authCode) {
        remove(ipDataKey(ip, authCode));
    }

    public List<QvDeviceTimeTitleInfo> getFishEyeOsd(String uid) {
        try {
            // The anonymous TypeToken keeps the element type, which a plain List.class would lose,
            // so Gson builds QvDeviceTimeTitleInfo items instead of generic maps.
            return gson.fromJson(getValue(FISH_EYE_OSD + uid), new TypeToken<List<QvDeviceTimeTitleInfo>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public void setFishEyeOsd(String uid, List<QvDeviceTimeTitleInfo> list) {
        setValue(FISH_EYE_OSD + uid, gson.toJson(list));
    }

    public void removeFishEyeOsd(String uid) {
        remove(FISH_EYE_OSD + uid);
    }

    /**
     * The auth code is part of the key, so a changed device password never reads the old key.
     */
    private String ipDataKey(String ip, String authCode) {
        return APP_DEVICE_IP_DATA + ip + "_" + authCode;
    }

    @Override
    protected String getSharePreferencesName() {
        return "cache";
    }
}
