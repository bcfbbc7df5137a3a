/*
 * Base for the settings stores. The SharedPreferences and its Editor are made lazily on first use
 * from SDKVariates.applicationContext, and every setter puts a value and then commits. The
 * encrypted pair wraps getValue and setValue with EncryptUtil. SDKVariates.applicationContext must
 * be set before the first read or write.
 */
package com.taltalia.qvweb.publico.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.taltalia.publico.common.SDKVariates;

/**
 * SharedPreferences base of the SDK's settings files; the subclass names the file. Encrypted
 * values go through EncryptUtil's AES key and are kept as plain text until that key is set.
 */
@SuppressLint("ApplySharedPref")
public abstract class QvSpUtil {

    private SharedPreferences sp;
    private Editor editor;

    protected abstract String getSharePreferencesName();

    public SharedPreferences getSP() {
        if (null == sp) {
            sp = SDKVariates.applicationContext.getSharedPreferences(getSharePreferencesName(), Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * One Editor is cached and reused for every write; each setter commits straight after its put.
     */
    public Editor getEditor() {
        if (null == editor) {
            editor = getSP().edit();
        }
        return editor;
    }

    public String getValue(String key) {
        // A missing key reads as an empty string, never null.
        return getSP().getString(key, "");
    }

    public void setValue(String key, String v) {
        getEditor().putString(key, v);
        // commit writes synchronously and blocks the calling thread until the value is stored; the
        // class-level SuppressLint covers this use of commit over apply.
        getEditor().commit();
    }

    public int getIntValue(String key) {
        // With no default given, a missing key reads as -1.
        return getIntValue(key, -1);
    }

    public int getIntValue(String key, int defaultValue) {
        return getSP().getInt(key, defaultValue);
    }

    public void setIntValue(String key, int v) {
        getEditor().putInt(key, v);
        getEditor().commit();
    }

    public String getEncryptValue(String key) {
        return EncryptUtil.decodeWithAes(getValue(key));
    }

    public void setEncryptValue(String key, String v) {
        setValue(key, EncryptUtil.encodeWithAes(v));
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return getSP().getBoolean(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean v) {
        getEditor().putBoolean(key, v);
        getEditor().commit();
    }

    public void remove(String key) {
        getEditor().remove(key);
        getEditor().commit();
    }

    public void clear() {
        // clear empties this whole preference file, not just the keys one caller wrote.
        getEditor().clear();
        getEditor().commit();
    }
}
