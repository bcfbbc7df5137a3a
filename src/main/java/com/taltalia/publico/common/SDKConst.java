/*
 * Collects the fixed ids and defaults shared across the SDK: server type numbers, local account
 * ids, login and push modes, device connection defaults, authentication versions, frame-rate
 * levels and HTTP content types. Every field is final except QV_MAX_ALARM_ABILITY, which code can
 * change at run time.
 */
package com.taltalia.publico.common;

public class SDKConst {
    // 服务器类型
    public static final int SERVER_TYPE_USER = 0;
    /**
     * Server types use each value from 0 to 9 exactly once, so the next unused id is 10.
     */
    public static final int SERVER_TYPE_ALARM = 1;
    public static final int SERVER_TYPE_P2PUST = 2;
    public static final int SERVER_TYPE_UPGRADE = 3;
    public static final int SERVER_TYPE_OAUTH = 4;
    public static final int SERVER_TYPE_CLOUD_STORAGE = 5;
    public static final int SERVER_TYPE_CSPM = 6;
    public static final int SERVER_TYPE_LOG = 7;
    public static final int SERVER_TYPE_OPEN_API = 8;
    public static final int SERVER_TYPE_PUSH_SERVER = 9;


    //本地模式下的账号Id
    public static final String LOCAL_ACCOUNT_ID_NO_LOGIN = "-1";
    /**
     * Both local account ids are Strings, so compare them by content. "-2" keeps the not-logged-in
     * account apart from the no-login account "-1".
     */
    public static final String LOCAL_ACCOUNT_ID_NOT_LOGIN = "-2";

    //登录模式（外部账号登录）
    public static final int MODE_USER_LOGIN = 0;
    //无登录
    public static final int MODE_NO_LOGIN = 1;
    //第三方登录
    public static final int MODE_THIRD_LOGIN = 2;
    /**
     * SDKConfig.getLoginMode derives only 0 or 1 from isAccountLogin. Modes 2 and 3 come out of it
     * only when SDKConfig.loginMode holds them.
     */
    public static final int MODE_DELI = 3;

    public static final int PUSH_MODE_GT = 0;// 个推

    public static final int PUSH_MODE_FCM = 1;// FCM


    /**
     * This is the only non-final value here, so code can raise or lower this limit at run time.
     */
    public static int QV_MAX_ALARM_ABILITY = 64;

    //设备信息
    public static final String DEVICE_DEFAULT_IP = "127.0.0.1";
    /**
     * 443 and 80 are the standard ports of the HTTPS and HTTP schemes named by CGI_SCHEME_HTTPS
     * and CGI_SCHEME_HTTP.
     */
    public static final int DEVICE_DEFAULT_CGI_PORT = 443;
    public static final int DEVICE_DEFAULT_CGI_HTTP_PORT = 80;
    public static final int DEVICE_DEFAULT_STEAM_PORT = 34567;
    /**
     * Holds the digits of SDKStatus.FAIL_DEVICE_AUTH_FAIL as a String. It therefore compares
     * against text, never against that int code.
     */
    public static final String DEVICE_AUTH_FAIL_INFO = "401";
    public static final String CGI_DEVICE_SECURITY = "username";
    public static final String CGI_DEVICE_SECURITY_ENCRYPT = "usernametoken";
    public static final String CGI_SCHEME_HTTP = "http";
    public static final String CGI_SCHEME_HTTPS = "https";
    public static final String CGI_DEVICE_USERNAME = "adminapp";
    public static final String DEVICE_USER_NAME = "adminapp2";
    public static final String INVALID_MODEL = "UNDEF";

    /**
     * Authentication versions run 0, 1, 2 in the order of the version suffixes in their names.
     */
    public static final int AUTH_VERSION_CODE_V102 = 0;
    public static final int AUTH_VERSION_CODE_V110 = 1;
    public static final int AUTH_VERSION_CODE_V113 = 2;

    public static final int DEVICE_FPS_HIGH = 0;
    public static final int DEVICE_FPS_LOW = 1;
    public static final int DEVICE_FPS_PICTURE = 2;

    // 请求类型
    public static final String REQUEST_CONTENT_TYPE_JSON = "application/json;charset=utf-8";
    public static final String REQUEST_CONTENT_TYPE_XML = "application/xml;charset=utf-8";

}
