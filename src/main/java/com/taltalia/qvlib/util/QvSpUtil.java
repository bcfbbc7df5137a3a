/*
 * Base class for SharedPreferences stores. A subclass names the preferences file, and this class
 * opens it lazily in private mode, caching the SharedPreferences and one shared Editor. Every
 * setter, remove and clear commits synchronously before returning. Helpers turn objects into
 * Base64 text through Java serialization and store string values encrypted with
 * QvEncryptKeyStoreUtil.
 */
package com.taltalia.qvlib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import com.taltalia.qvlib.base.QvBaseApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@SuppressLint("ApplySharedPref")
public abstract class QvSpUtil {

    private SharedPreferences sp;
    /**
     * One editor is reused by every write. Each write commits it right away, so no change stays
     * pending between calls.
     */
    private Editor editor;
    private Context context;

    protected abstract String getSharePreferencesName();

    public void clear() {
        getEditor().clear();
        getEditor().commit();
    }

    /**
     * Reverses serialize: Base64-decode the string, then read one object. Any exception, such as
     * bad Base64 or an unknown class, is printed and null is returned.
     */
    public Object deSerialize(String str) {
        Object obj = null;

        try {
            byte[]             redBytes = Base64.decode(str, Base64.DEFAULT);

            ByteArrayInputStream bais = new ByteArrayInputStream(redBytes);
            ObjectInputStream    ois  = new ObjectInputStream(bais);
            obj = ois.readObject();

            ois.close();
            bais.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    @SuppressWarnings("SameParameterValue")
    protected boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    protected Editor getEditor() {
        if (null == editor) {
            editor = getSP().edit();
        }
        return editor;
    }

    /**
     * Reads the stored cipher text, which is "" when the key is absent, and passes it to
     * decodeWithAes.
     */
    protected String getEncryptValue(String key) {
        String v = getValue(key);
        return QvEncryptKeyStoreUtil.decodeWithAes(v);
    }

    @SuppressWarnings("SameParameterValue")
    protected int getIntValue(String key) {
        // A missing key returns -1, so a stored -1 cannot be told apart from absence.
        return getIntValue(key, -1);
    }

    @SuppressWarnings("SameParameterValue")
    protected Long getLongValue(String key) {
        return getLongValue(key, -1L);
    }

    /**
     * Opened on first use. QvBaseApp.getInstance() supplies the context, so it must exist before
     * the first read or write. getSharePreferencesName is therefore asked only once.
     */
    protected SharedPreferences getSP() {
        if (null == sp) {
            if (null == context) {
                context = QvBaseApp.getInstance();
            }
            String name = getSharePreferencesName();
            sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public String getValue(String key) {
        return getSP().getString(key, "");
    }

    public void remove(String key) {
        getEditor().remove(key);
        getEditor().commit();
    }

    /**
     * Writes obj with Java serialization and Base64-encodes the bytes; Base64.DEFAULT inserts line
     * breaks. An IOException, for example from a non-serializable object, is printed and "" is
     * returned.
     */
    public String serialize(Object obj) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream      oos;
        String                  base64 = "";
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            // 关闭objectOutputStream
            oos.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return base64;
    }

    protected void setBooleanValue(String key, boolean v) {
        getEditor().putBoolean(key, v);
        getEditor().commit();
    }

    /**
     * Stores the AES-encoded form under key, to be read back with getEncryptValue.
     */
    protected void setEncryptValue(String key, String v) {
        v = QvEncryptKeyStoreUtil.encodeWithAes(v);
        setValue(key, v);
    }

    protected void setIntValue(String key, int v) {
        getEditor().putInt(key, v);
        getEditor().commit();
    }

    protected void setLongValue(String key, Long v) {
        getEditor().putLong(key, v);
        getEditor().commit();
    }

    public void setValue(String key, String v) {
        getEditor().putString(key, v);
        getEditor().commit();
    }

    @SuppressWarnings("SameParameterValue")
    protected boolean getBooleanValue(String key, boolean defaultValue) {
        return getSP().getBoolean(key, defaultValue);
    }

    @SuppressWarnings("SameParameterValue")
    protected int getIntValue(String key, int defaultValue) {
        return getSP().getInt(key, defaultValue);
    }

    @SuppressWarnings("SameParameterValue")
    protected Long getLongValue(String key, long defaultValue) {
        return getSP().getLong(key, defaultValue);
    }

}
