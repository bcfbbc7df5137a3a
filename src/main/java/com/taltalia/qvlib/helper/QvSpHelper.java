/*
 * Stores the local AES key in the "config" preferences through QvSpUtil, with a current value and
 * an older value kept under separate entries.
 */
package com.taltalia.qvlib.helper;

import com.taltalia.qvlib.util.QvSpUtil;

public class QvSpHelper extends QvSpUtil {
    private static final String LOCAL_AES_KEY = "LAK";
    private static final String LOCAL_AES_KEY_NEW = "LAKN";

    public static QvSpHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final QvSpHelper instance = new QvSpHelper();
    }

    private QvSpHelper() {}

    @Override
    protected String getSharePreferencesName() {
        return "config";
    }

    public String getLocalAesKey() {
        // The current key uses LOCAL_AES_KEY_NEW and the old key uses LOCAL_AES_KEY, so the two
        // never overwrite each other.
        return getValue(LOCAL_AES_KEY_NEW);
    }

    public String getOldLocalAesKey() {
        return getValue(LOCAL_AES_KEY);
    }

    public void setLocalAesKey(String key) {
        setValue(LOCAL_AES_KEY_NEW, key);
    }

    public void setOldLocalAesKey(String key) {
        setValue(LOCAL_AES_KEY, key);
    }
}
