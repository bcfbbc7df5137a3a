/*
 * Singleton that fetches an app's version-check reply from a configured HTTPS server, caches it in
 * SharedPreferences and later turns the cached XML into update prompts or config URLs. init must
 * run first, because every preference access goes through the stored Application context.
 * getVersion drops cached info when the app version changed and skips calls inside the query
 * interval. Otherwise it asks DeviceTypeUtil for the config version and sends an asynchronous GET.
 * A 200 reply is stored together with its time. checkNewVersion and getConfigInfo each parse that
 * stored text into a VersionResp on the calling thread, and upgradeWithPlay opens the store page
 * for this package.
 */
package com.taltalia.qvfun.publico.version;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.taltalia.qvfun.publico.util.DeviceTypeUtil;
import com.taltalia.qvfun.publico.util.NetUtil;
import com.taltalia.qvlib.util.LogUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class AppVersionManager {
    private static final String SP_NAME = "version";
    private static final String KEY_INFO_VERSION = "info_version";
    private static final String KEY_CURRENT = "current";
    /**
     * Holds System.currentTimeMillis() of the last 200 reply; it reads as 0 until one has been
     * stored.
     */
    private static final String KEY_QUERY_TIME = "KQT";
    private boolean debugMode = false;
    private static final String PROTOCOL = "https";
    private Application context;
    private String serviceAddress;
    private int servicePort;
    private String version;
    private int appId = 0;
    /**
     * getVersion compares this value directly against a millisecond difference, so the default of
     * 600 covers 600 ms unless setQueryInterval changes it.
     */
    private int queryInterval = 600;

    private SharedPreferences sp;
    /**
     * One editor is created lazily and reused for every write, so puts made by saveCurrent and
     * setQueryTime stay pending until saveInfo commits.
     */
    private SharedPreferences.Editor editor;

    private AppVersionManager() {
    }

    private String getCurrent() {
        return getSP().getString(KEY_CURRENT, "");
    }

    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getSP().edit();
        }
        return editor;
    }

    private String getInfo() {
        return getSP().getString(KEY_INFO_VERSION, "");
    }

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final AppVersionManager instance = new AppVersionManager();
    }

    public static AppVersionManager getInstance() {
        return AppVersionManager.SingletonHolder.instance;
    }

    private long getQueryTime() {
        return getSP().getLong(KEY_QUERY_TIME, 0);
    }

    /**
     * context is only set by init, so calling any preference method before init throws a
     * NullPointerException here.
     */
    private SharedPreferences getSP() {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * Messages are written only while debugMode is true, which is false by default and set through
     * setDebugMode.
     */
    final void log(String message) {
        if (debugMode) {
            LogUtil.i("AppVersionManager", message);
        }
    }

    /**
     * No commit here; the value reaches storage only when a later saveInfo commits the shared
     * editor.
     */
    private void saveCurrent(String current) {
        getEditor().putString(KEY_CURRENT, current);
    }

    /**
     * commit() writes synchronously and also flushes any pending puts on the shared editor, such
     * as the query time and the current version.
     */
    final void saveInfo(String info) {
        getEditor().putString(KEY_INFO_VERSION, info).commit();
    }

    final void setQueryTime(long queryTime) {
        getEditor().putLong(KEY_QUERY_TIME, queryTime);
    }

    /**
     * Parse the cached version info saved from the server.
     *
     * If a new version exist, callback.onNewVersionAvailable will be called
     */
    public void checkNewVersion(VersionCallBack callBack) {
        log("checkNewVersion");
        String info = getInfo();
        if (TextUtils.isEmpty(info)) {
            return;
        }

        log("checkNewVersion: info = " + info);

        // A parse failure is only printed, leaving versionResp null so that the check below
        // returns without calling back.
        Serializer serializer = new Persister();
        VersionResp versionResp = null;
        try {
            versionResp = serializer.read(VersionResp.class, info);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (versionResp == null || versionResp.getContent() == null || versionResp.getHeader() == null) {
            return;
        }

        Boolean isPriorityForce = null;

        // Priority 1 means a forced upgrade and 2 an optional one; 0, an absent element (read as
        // 0) or any other value leaves isPriorityForce null.
        switch (versionResp.getContent().getPriority()) {
            case 0:
                break;
            case 1:
                isPriorityForce = true;
                break;
            case 2:
                isPriorityForce = false;
                break;
        }

        if (isPriorityForce == null) return;

        String newVersion = versionResp.getContent().getVersion();
        String des = versionResp.getContent().getDescription();
        String url = versionResp.getContent().getUrl();
        // The callback runs synchronously on the thread that called checkNewVersion, with the
        // version, description and url exactly as parsed, each possibly null.
        callBack.onNewVersionAvailable(isPriorityForce, newVersion, des,url);
    }

    public ConfigInfo getConfigInfo() {
        String info = getInfo();
        if (TextUtils.isEmpty(info)) {
            return null;
        }

        Serializer serializer = new Persister();
        VersionResp versionResp = null;
        try {
            versionResp = serializer.read(VersionResp.class, info);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (versionResp == null || versionResp.getContent() == null || versionResp.getHeader() == null) {
            return null;
        }

        if (versionResp.getContent().getConfig() == null) {
            return null;
        }

        return new ConfigInfo(versionResp.getContent().getConfig().getVersion(), PROTOCOL + "://"
                + serviceAddress + ":" + servicePort + versionResp.getContent().getConfig().getUrl(),
                PROTOCOL + "://" + serviceAddress + ":" + servicePort + versionResp.getContent()
                        .getConfig().getPictureUrl());
    }

    public void getVersion() {
        log("getVersion");
        // When the running version differs from the one last recorded, the cached reply is blanked
        // so that a reply fetched by an older build is not reported; a null version skips this
        // step.
        if (version != null && !version.equals(getCurrent())) {
            log("clean version info: " + version + " " + getCurrent());
            saveInfo("");
        }
        saveCurrent(version);

        // A query needs a server address, an appId of at least 1 and a non-empty version;
        // otherwise nothing is sent, although the version bookkeeping above has already run.
        if (TextUtils.isEmpty(serviceAddress)) return;
        if (appId < 1 || TextUtils.isEmpty(version)) return;

        long currentTime = System.currentTimeMillis();
        long lastTime = getQueryTime();

        // With no stored time, lastTime is 0 and the difference is huge, so the first call always
        // passes this filter.
        if (currentTime - lastTime < queryInterval) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            log("time filter: last time = " + simpleDateFormat.format(new Date(lastTime)) + " current time = " + simpleDateFormat.format(new Date(currentTime)));
            return;
        }

        // The request is built inside the config-version callback; appId 3, version "1.2" and
        // config version 5 give the query "?os=android&appid=3&version=1.2&config_version=5".
        DeviceTypeUtil.getInstance().getConfigVersion(configVersion -> {
            String path = PROTOCOL + "://"
                    + serviceAddress + ":" + servicePort + "/webs/version/app/version_check.jsp?os=android&appid="
                    + appId + "&version=" + version
                    + "&config_version=" + configVersion;
            log(path);
            Request request = new Request.Builder()
                    .url(path)
                    .addHeader("Accept-Language", NetUtil.getInstance().localeToBcp47Language(Locale.getDefault()))
                    .build();

            // enqueue returns at once, and both callbacks run on an OkHttp worker thread rather
            // than the caller's thread.
            NetUtil.getInstance().getOkHttpClient()
                    .newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            log(e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            log("response code : " + response.code());
                            // Non-200 replies and network failures store nothing, so the query
                            // time is not advanced and the next getVersion call queries again.
                            if (response.code() == 200) {
                                ResponseBody body = response.body();
                                if (body == null) return;
                                String s = body.string();
                                log("response: " + s);
                                // The time is put before saveInfo so that saveInfo's commit
                                // persists the time and the new reply together.
                                setQueryTime(System.currentTimeMillis());
                                saveInfo(s);
                                // The config file check runs only after the new reply is
                                // committed, so it can read the fresh cached info.
                                DeviceTypeUtil.getInstance().checkConfigFileVersion();
                            }
                        }
                    });
        });
    }


    /**
     * Only stores the settings; no query is sent until getVersion is called.
     */
    public void init(Application context, String serverAddress, int serverPort, int appId, String version) {
        log("init");
        this.context = context;
        this.serviceAddress = serverAddress;
        this.servicePort = serverPort;
        this.appId = appId;
        this.version = version;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setQueryInterval(int interval) {
        queryInterval = interval;
    }

    /**
     * First tries the market URI with the intent pinned to the Play Store package.
     */
    public void upgradeWithPlay(Activity activity) {
        try {
            final String googlePlayEntry = "market://details?id=";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(googlePlayEntry + activity.getPackageName()));
            intent.setPackage("com.android.vending"); //Specify who to deal with this requirement，here the Google Play store
            // If no activity resolves that URI, the data is switched to the web details URL while
            // the package restriction stays on the same intent.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            log(e.getMessage());
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                activity.startActivity(intent);
            } catch (Exception e1) {
                log(e.getMessage());
            }
        }
    }

    public interface VersionCallBack {
        /**
         * @param priority true Force upgrade, false Optional upgrade
         * @param version new version
         * @param des    description of the new version
         * @param url    address for installation package
         */
        void onNewVersionAvailable(boolean priority, String version, String des,String url);
    }

    /**
     * Holds the config version plus absolute config and picture URLs built by getConfigInfo.
     */
    public static class ConfigInfo {
        private int version;
        private String url;
        private String pictureUrl;

        public ConfigInfo(int version, String url, String pictureUrl) {
            this.version = version;
            this.url = url;
            this.pictureUrl = pictureUrl;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getUrl() {
            return url;
        }

        public int getVersion() {
            return version;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
