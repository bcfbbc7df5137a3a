/*
 * Static fields and accessors shared across the process, with no locking. Only the auth mode is
 * persisted: it is read from SpUtil when the class loads and written back on every change.
 * Everything else lives in memory and resets when the process restarts, and the path fields stay
 * null until assigned.
 */
package com.taltalia.qvfun.publico.common;

import com.taltalia.publico.common.SDKConst;
import com.taltalia.qvfun.me.bean.GridItem;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.util.SpUtil;

import java.util.List;

/**
 * The app's run-time state: the user and login state, the auth mode, and the paths SdkManager
 * sets at start.
 */
public class AppVariates {
    /**
     * Memory only, so a new process starts with this at false.
     */
    public static boolean isLoginSuccess = false;

    /**
     * A device found on the LAN, opened without an account (connect mode 1).
     */
    public static Device lanDevice;

    /**
     * The album's files, handed to the picture pager.
     */
    public static List<GridItem> albumFileList;

    public static String deviceThumbnailDir;
    public static String channelThumbnailDir;
    public static String presetPath;
    public static String recordCachePath;
    public static String qrCodeCachePath;

    private static User user;
    /**
     * Read once at class load, so SpUtil must be ready when AppVariates is first touched.
     */
    private static int authMode = SpUtil.getInstance().getAppAuthMode();

    public static User getUser() {
        return user;
    }

    public static void setUser(User user) {
        AppVariates.user = user;
    }

    public static int getAuthMode() {
        return authMode;
    }

    public static void setAuthMode(int mode) {
        authMode = mode;
        // The field and the preference change together so that the next launch starts in the same
        // mode.
        SpUtil.getInstance().setAppAuthMode(mode);
    }

    public static boolean isNoLoginMode() {
        return authMode == SDKConst.MODE_NO_LOGIN;
    }

    /**
     * True when the app runs with or without an account at the user's choice (this app offers
     * both on the device tab), so refusing the privacy policy, which the use without an account
     * needs, leaves the account way open instead of ending the app.
     */
    public static boolean isAllAuthMode() {
        return true;
    }

    public static boolean isPushNotDisturb() {
        // Not cached: every call reads the preference, so changes apply at once.
        return SpUtil.getInstance().getPushNotDisturbState();
    }
}
