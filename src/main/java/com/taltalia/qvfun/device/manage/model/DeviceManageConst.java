/*
 * Holds constants shared by the device management code: a string key, nine upgrade status codes
 * numbered 0 to 8, and a progress ceiling.
 */
package com.taltalia.qvfun.device.manage.model;

public class DeviceManageConst {
    public static final String DEVICE_MOTION_DETECTION_ALARM_STATE = "device_motion_detection";

    //设备升级状态
    public static final int DEVICE_UPGRADE_STATUS_INIT = 0;//状态初始化
    /**
     * These status codes are plain ints, so values outside 0 to 8 match none of these constants.
     */
    public static final int DEVICE_UPGRADE_STATUS_QUERYING = 1;//正在查询升级信息信息
    public static final int DEVICE_UPGRADE_STATUS_DOWNLOADING = 2;//正在下载升级包
    public static final int DEVICE_UPGRADE_STATUS_NETWORK_ABNORMAL = 3;//网络异常
    public static final int DEVICE_UPGRADE_STATUS_NEW_VERSION = 4;//有新版本
    public static final int DEVICE_UPGRADE_STATUS_ALREADY_IS_NEW_VERSION = 5;//当前已经是最新版本
    public static final int DEVICE_UPGRADE_STATUS_OTHER_ERRORS = 6;//其他错误
    public static final int DEVICE_UPGRADE_STATUS_DOWNLOADED = 7;//下载完成
    public static final int DEVICE_UPGRADE_STATUS_DOWNLOAD_FAILED = 8;//下载失败
    public static final  int MAX_PROGRESS = 100;

}
