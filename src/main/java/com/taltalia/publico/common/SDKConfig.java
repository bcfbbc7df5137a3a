/*
 * Holds process-wide SDK switches, timeouts and protocol settings as public static fields that any
 * code can read or overwrite at run time. It also works out the active login mode from them.
 * getLoginMode lets an explicit loginMode override the isAccountLogin flag, and isNoLoginMode
 * builds on that result. isP2PV2 instead asks the P2P manager kept in SDKVariates for its version.
 */
package com.taltalia.publico.common;

public class SDKConfig {

    /**
     * APP进入后台后，wifi断开，网络变化时，设备如果一直连接不上了，是否需要再连接设备
     */
    public static boolean SUPPORT_AUTO_LAN_CONNECT;

    public static boolean DEBUG = true;

    public static boolean DEBUG_HTTP = false;

    public static boolean DEV_MODE;

    public static int AUTH_TIME_OUT = 5;// 认证时间 5 秒

    public static boolean SUPPORT_IP_DEVICE_DUPLICATE_IP;

    public static final String PROTOCOL = "quii";
    public static final String ENCODING = "UTF-8";

    public static boolean NEW_ADD_DEVICE_PROTOCOL;

    public static boolean DIRECT_SHARE_DEVICE;

    public static boolean SUB_DEVICE_ALL;

    public static boolean PUSH_SERVER_REGISTER;

    public static boolean AUTH_MANAGER_V2;

    public static boolean SUPPORT_BLUETOOTH_TALK = true;

    public static boolean ACCEPT_SUB_SHARE;

    public static int PRE_CONNECT_MAX_COUNT = 32;

    public static String CGI_PROTOCOL = "https";

    public static String THIRD_PARTY_ACCOUNT_TAG;

    public static boolean P2P_LOCAL_MODE;

    public static boolean OLD_CHANNEL_INFO_PROTOCOL;

    public static boolean IP_ADD_VSU_FORCE_HTTPS;

    public static boolean DEVICE_AUDIO_NS_PROCESS;

    public static int VIDEO_CHANNEL_ORDER_TIMEOUT = 8;

    public static int CONNECT_DEVICE_TIMEOUT = 20;

    public static int TALK_CONNECT_TIMEOUT = 8;

    public static int WAIT_AUTH_CONNECT_TIME_OUT = 10;

    public static boolean isAccountLogin = true;

    public static Integer loginMode;

    public static final int PLAYER_PTZ_DEFAULT_PROTOCOL = 2;

    //当前最大支持的媒体搜索数量
    public static final int SEARCH_MEDIA_COUNT_LIMIT = 512;

    /**
     * An explicit loginMode always wins, including MODE_THIRD_LOGIN (2) or MODE_DELI (3). Only
     * when it is null does isAccountLogin decide: true gives MODE_USER_LOGIN (0) and false gives
     * MODE_NO_LOGIN (1).
     */
    public static int getLoginMode() {
        if (loginMode != null) {
            return loginMode;
        }
        if (isAccountLogin) {
            return SDKConst.MODE_USER_LOGIN;
        } else {
            return SDKConst.MODE_NO_LOGIN;
        }
    }

    public static boolean isNoLoginMode() {
        return getLoginMode() == SDKConst.MODE_NO_LOGIN;
    }

    /**
     * Needs a P2P manager to be set first, because SDKVariates.getP2PManager throws
     * NullPointerException instead of returning null. Once one is set, this is true only when its
     * version is 1.
     */
    public static boolean isP2PV2() {
        return SDKVariates.getP2PManager() != null && SDKVariates.getP2PManager().getVersion() == 1;
    }
}
