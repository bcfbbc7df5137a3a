/*
 * Integer codes shared by the preview code: record media types, preview and play states, unlock
 * states, PTZ function types and params, and a talk status. Values repeat across groups, so 4 can
 * mean PLAY_STATE_PLAYING, UNLOCK_STATE_TIME_OUT, FUNCTION_PARAM_PRESET_GOTO, FUNCTION_TYPE_PRESET
 * or TALK_CONNECT_OPEN_SUCCESS, depending on where it is read.
 */
package com.taltalia.qvfun.preview.model;

public class VideoConst {
    public static final int RECORD_MEDIA_TYPE_ALL = 0;//全部录像
    public static final int RECORD_MEDIA_TYPE_MOTION = 1; //移动录像
    public static final int RECORD_MEDIA_TYPE_MANUAL = 2; //手动录像

    /**
     * Preview statuses are a separate sequence from the PLAY_STATE codes below; the same numbers 0
     * to 5 carry different meanings there.
     */
    public static final int PREVIEW_STATUS_PLAYING = 0;
    public static final int PREVIEW_STATUS_REFRESH = 1;
    public static final int PREVIEW_STATUS_STOP = 2;
    public static final int PREVIEW_STATUS_CONNECTING = 3;
    public static final int PREVIEW_STATUS_CHANNEL_SWITCH_START = 4;
    public static final int PREVIEW_STATUS_CHANNEL_SWITCH_END = 5;

    /**
     * Play states mix negative and positive codes. The -100 and -101 entries drive the floating
     * overlay rather than describe playback.
     */
    public static final int PLAY_STATE_NOT_SUPPORT_STEAM = -42; //不支持当前码流
    public static final int PLAY_STATE_CAMERA_CLOSE = -37; //摄像机被关闭
    public static final int PLAY_STATE_PASSWORD_ERROR = -29; //密码错误
    public static final int PLAY_STATE_INFO_HIDE = -100; //隐藏悬浮窗
    public static final int PLAY_STATE_INFO_SHOW = -101; //显示悬浮窗
    public static final int PLAY_STATE_INIT = 0; //播放初始化
    public static final int PLAY_STATE_CONNECTING = 2; //播放连接中
    public static final int PLAY_STATE_CONNECT_FAIL = 3; ///播放连接失败
    public static final int PLAY_STATE_PLAYING = 4; //播放中
    public static final int PLAY_STATE_STOP = 5; //停止播放
    public static final int PLAY_STATE_PAUSE = 6; //暂停播放
    public static final int PLAY_STATE_BUFFER = 19; //缓冲中
    public static final int PLAY_STATE_DEVICE_OFFLINE = 101;//设备离线
    public static final int PLAY_STATE_CHANNEL_OFFLINE = 102;//通道离线
    public static final int PLAY_STATE_HANG_UP = 100;//挂起播放
    public static final int PLAY_STATE_CHANNEL_BUSY = 103; //资源不足
    public static final int PLAY_STATE_PREVIEW_TIMEOUT = 104; //预览超时
    public static final int PLAY_STATE_NO_ABILITY = 105; //不支持当前功能
    public static final int PLAY_STATE_NO_PERMISSION = 106; //无当前功能权限

    public static final int UNLOCK_STATE_INIT = 0; //开锁初始化
    public static final int UNLOCK_STATE_UNLOCKING = 1; //开锁中
    public static final int UNLOCK_STATE_SUCCESS = 2; //开锁成功
    public static final int UNLOCK_STATE_FAIL = 3; //开锁失败
    public static final int UNLOCK_STATE_TIME_OUT = 4; //开锁超时

    /**
     * PreviewModel.callDeviceFunction tests only ADD and STOP for focus, iris and zoom, so REDUCE
     * works only by not being ADD. The three preset params are matched one by one.
     */
    public static final int FUNCTION_PARAM_ADD = 0; //操作参数 放大
    public static final int FUNCTION_PARAM_REDUCE = 1; //操作参数 缩小
    public static final int FUNCTION_PARAM_STOP = 2; //操作参数 停止
    public static final int FUNCTION_PARAM_PRESET_SET = 3; //操作参数 设置预置点
    public static final int FUNCTION_PARAM_PRESET_GOTO = 4; //操作参数 到预置点
    public static final int FUNCTION_PARAM_PRESET_DELETE = 5;

    /**
     * Types start at 1 and are matched in callDeviceFunction's switch; an unknown type sends
     * nothing.
     */
    public static final int FUNCTION_TYPE_ZOOM = 1; //操作类型 变焦
    public static final int FUNCTION_TYPE_FOCUS = 2; //操作类型 焦距
    public static final int FUNCTION_TYPE_IRIS = 3; //操作类型 光圈
    public static final int FUNCTION_TYPE_PRESET = 4; //操作类型 预置点

    public static final int TALK_CONNECT_OPEN_SUCCESS = 4;//对讲连接成功
}
