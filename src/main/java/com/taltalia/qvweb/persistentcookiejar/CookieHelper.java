/*
 * Holds two lazily built cookie jars for OkHttp, each backed by its own private preferences file.
 * An init call must run before its getter returns a jar, and both getters return null until then.
 * Each jar keeps every cookie in a map in memory and mirrors only the persistent ones to disk. The
 * jar reloads them from disk when it is built, drops expired cookies when requests load cookies,
 * and wipes both stores on clear.
 */
package com.taltalia.qvweb.persistentcookiejar;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Holds the cookie jars of the auth and alarm clients. Each jar keeps its cookies in memory and
 * writes the persistent ones to its own preferences file, so a session survives a restart until
 * the server's expiry or a clear.
 */
public class CookieHelper {
    private PersistentCookieJar authCookieJar;
    private PersistentCookieJar alarmCookieJar;

    private static class SingletonHolder {
        private static final CookieHelper instance = new CookieHelper();
    }

    public static CookieHelper getInstance() {
        return SingletonHolder.instance;
    }

    private CookieHelper() {
    }

    /**
     * Synchronized and idempotent: only the first call builds the jar, and later calls ignore
     * their context.
     */
    public synchronized void initAuthCookieJar(Context context) {
        if (authCookieJar == null) {
            authCookieJar = new PersistentCookieJar(context.getSharedPreferences("auth_cookie", Context.MODE_PRIVATE));
        }
    }

    public synchronized void initAlarmCookieJar(Context context) {
        if (alarmCookieJar == null) {
            alarmCookieJar = new PersistentCookieJar(context.getSharedPreferences("alarm_cookie", Context.MODE_PRIVATE));
        }
    }

    public CookieJar getAuthCookieJar() {
        return authCookieJar;
    }

    public CookieJar getAlarmCookieJar() {
        return alarmCookieJar;
    }

    /**
     * Safe before init: a jar that was never built has nothing to clear.
     */
    public void clearAuthCookie() {
        if (authCookieJar != null) authCookieJar.clear();
    }

    /**
     * Does nothing before initAlarmCookieJar, like clearAuthCookie.
     */
    public void clearAlarmCookie() {
        if (alarmCookieJar != null) alarmCookieJar.clear();
    }

    @Override
    public String toString() {
        // Each jar shows only its cookie count, for example "CookieHelper{auth=3 cookies,
        // alarm=null}". No cookie values appear.
        return "CookieHelper{auth=" + authCookieJar + ", alarm=" + alarmCookieJar + "}";
    }

    private static class PersistentCookieJar implements CookieJar {
        private final SharedPreferences sp;
        /**
         * Keyed by domain, path and name, the identity of a cookie, so a new value replaces the old.
         */
        private final Map<String, Cookie> cookies = new LinkedHashMap<>();

        /**
         * Rebuilds the memory map from disk under the same keys. Each stored value is the domain,
         * a newline, and the cookie's text.
         */
        PersistentCookieJar(SharedPreferences sp) {
            this.sp = sp;
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
                // The split limit of 2 splits only at the first newline.
                String[] hostAndCookie = String.valueOf(entry.getValue()).split("\n", 2);
                HttpUrl url = hostAndCookie.length == 2 ? HttpUrl.parse("https://" + hostAndCookie[0] + "/") : null;
                Cookie cookie = url == null ? null : Cookie.parse(url, hostAndCookie[1]);
                // Entries that fail to split or parse are skipped in memory but stay in the
                // preferences file.
                if (cookie != null) cookies.put(entry.getKey(), cookie);
            }
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            SharedPreferences.Editor editor = sp.edit();
            for (Cookie cookie : list) {
                // The key joins domain, path and name, for example "example.org/|sid". A cookie
                // with the same three values overwrites the old entry in both stores.
                String key = cookie.domain() + cookie.path() + "|" + cookie.name();
                cookies.put(key, cookie);
                if (cookie.persistent()) {
                    editor.putString(key, cookie.domain() + "\n" + cookie);
                } else {
                    // A session cookie stays in memory only. Removing the key means a persistent
                    // cookie it replaced is not restored after a restart.
                    editor.remove(key);
                }
            }
            // apply writes to disk asynchronously, while the memory map is already current.
            editor.apply();
        }

        /**
         * Expired cookies are dropped here rather than sent.
         */
        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            List<String> expired = new ArrayList<>();
            for (Map.Entry<String, Cookie> entry : cookies.entrySet()) {
                // Expiry is checked before the URL match, so expired cookies for every host are
                // purged, not only those for this request.
                if (entry.getValue().expiresAt() < System.currentTimeMillis()) {
                    expired.add(entry.getKey());
                } else if (entry.getValue().matches(url)) {
                    result.add(entry.getValue());
                }
            }
            // Keys are collected first and removed after the loop, because removing entries while
            // iterating the map would throw ConcurrentModificationException.
            if (!expired.isEmpty()) {
                SharedPreferences.Editor editor = sp.edit();
                for (String key : expired) {
                    cookies.remove(key);
                    editor.remove(key);
                }
                editor.apply();
            }
            return result;
        }

        synchronized void clear() {
            cookies.clear();
            // Clears memory and then the whole preferences file, persistent and session cookies
            // alike.
            sp.edit().clear().apply();
        }

        @Override
        public synchronized String toString() {
            return cookies.size() + " cookies";
        }
    }
}
