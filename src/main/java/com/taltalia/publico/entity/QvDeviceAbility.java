/*
 * Holds a device's capability set both as Base64 text and as twelve bytes of flag bits, and
 * converts between the two forms. setData decodes the text through initData, which keeps the first
 * two bytes as command and length and copies up to twelve further bytes into result. Each TYPE_
 * constant is a bit number that getSupportStatus reads at byte type / 8, position type % 8.
 * setSupportStatus changes only result, so updateData must run afterwards to rebuild data from
 * command, length and result. The remaining helpers invert or combine single flags, and
 * getCloudStorageId turns two bits of the seventh byte into a number from 0 to 3.
 */
package com.taltalia.publico.entity;

import android.text.TextUtils;

import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The 96 bits of result are addressed by these constants. Numbers 49, 50, 53 to 55, 59 and 95 have
 * no constant here, and 66 is declared out of order further down.
 */
public class QvDeviceAbility implements Serializable {
    /****power config****/
    public static final int TYPE_LOW_POWER = 90; //低功耗

    /****IPC config****/
    public static final int TYPE_VIDEO_IN = 0;                      // 视频输入通道数
    public static final int TYPE_AUDIO_OUT = 1;                     // 音频输出通道数
    public static final int TYPE_AUDIO_IN = 2;                      // 语音输入通道数
    public static final int TYPE_PTZ = 3;                           // 是否支持PTZ协议
    public static final int TYPE_CLOUD_STORGE = 4;                  // 是否支持云存储
    public static final int TYPE_TF_CARD = 5;                       // 是否支持TF卡
    public static final int TYPE_WIFI = 6;                          // 是否支持WIFI
    public static final int TYPE_LAN = 7;                           // 是否支持有线网络
    public static final int TYPE_MOTION = 8;                        //是否支持移动侦测
    public static final int TYPE_PICTURE = 9;                       //是否支持拍照
    public static final int TYPE_RECORD = 10;                       //是否支持录像
    /**
     * Like every constant here, this is a bit number: 11 selects result[1], position 3.
     */
    public static final int TYPE_AUTH_CODE_LENGTH = 11;             //监控码长度

    //assist config
    public static final int TYPE_SHARE_PERMISSION = 12;             //共享权限
    public static final int TYPE_RECORD_SCHEDULE = 13;              //录像计划
    public static final int TYPE_MOTION_SENSITIVITY = 14;           //移动侦测灵敏度
    public static final int TYPE_SUMMER_TIME = 15;                  //本地夏令时
    public static final int TYPE_UNLOCK = 16;                       //开锁
    public static final int TYPE_FPS_MODIFY = 17;                   //可修改帧率
    public static final int TYPE_HANG_UP = 18;                      //APP 来电挂断
    public static final int TYPE_MULTI_CHANNEL = 19;                //是否支持多通道
    public static final int TYPE_TWO_WAY_TALK = 20;                 //是否对讲
    public static final int TYPE_CALL = 21;                         //是否支持呼叫
    public static final int TYPE_STATIC_IP_CONFIG = 22;             //是否支持静态IP 配置
    public static final int TYPE_DIRECT_CONNECT = 23;               //是否支持直接转P2P模式（discovery地址为公网地址段）
    public static final int TYPE_ENCRYPY_SHA256 = 24;               //APP到X86、H8、PC这条链路上用户名密码是否需要加密处理
    public static final int TYPE_VIDEO_ROTATE = 25;                 //是否支持画面旋转
    public static final int TYPE_FISH_EYE = 26;                     //是否支持鱼眼矫正的命令集
    public static final int TYPE_NO_LOGIN_SHARE = 27;               //未登录模式下的监控视频分享
    public static final int TYPE_MOVE_DETECTION = 28;               //移动侦测
    public static final int TYPE_PRESET = 29;                       //预置点
    public static final int TYPE_CRY_DETECTION = 30;                //是否支持哭声检测
    public static final int TYPE_HUMAN_DETECTION = 31;              //是否支持人形侦测
    public static final int TYPE_FACE_COMPARE = 32;                 //人脸比对
    public static final int TYPE_SMART_LIGHT = 33;                  //智能微光
    public static final int TYPE_ZONE_ALARM = 34;                   //区域报警
    public static final int TYPE_HUMAN_TRACE = 35;                  //人形追踪
    public static final int TYPE_LED_LIGHT = 36;                    //LED灯光
    public static final int TYPE_ZERO_CHANNEL = 37;                 //0通道
    public static final int TYPE_ALARM_IN = 38;                     //报警输入
    public static final int TYPE_ALARM_OUT = 39;                    //报警输出
    public static final int TYPE_SINGLE_STREAM_RECORD = 40;         //手机单独码流录像
    public static final int TYPE_PLAYBACK_SPEED = 41;               //回放速度控制
    public static final int TYPE_PLAYBACK_SKIP = 42;                //回放进度拖动
    public static final int TYPE_PLAYBACKWARD = 43;                 //倒放
    public static final int TYPE_REQUEST_AGC = 44;                  //是否支持命令字 可单独请求AGC
    public static final int TYPE_WIFI_INFO = 45;                    //WIFI 信息全向广播
    public static final int TYPE_INDOOR_TALK = 46;                  //是否支持室内对讲
    public static final int TYPE_ATTACHMENT = 47;                   //是否支持OSS云,防拆功能
    public static final int TYPE_TAMPER_ALARM = 48;                 //防拆报警
    //云存储 扩展
    public static final int TYPE_CLOUD_STORAGE_EVENT = 51;          //事件云
    /**
     * 52 falls in result[6] at position 4, the same byte that getCloudStorageId reads.
     */
    public static final int TYPE_CLOUD_STORAGE_CONTINUOUS_RECORDING = 52;   //是否支持连续录像(连续录像的归类是否算在网络硬盘里)

    //framework use
    public static final int TYPE_ALEXA = 56;             //amazon echo show
    public static final int TYPE_KVS_WEB_RTC = 57;             //amazon echo show
    public static final int TYPE_QV_WEB_RTC = 58;             //amazon echo show
    public static final int TYPE_GOOGLE_HOME = 60;             //google home
    public static final int TYPE_KVS_HLS = 61;          //kvs web hls
    public static final int TYPE_QV_HLS = 62;          //taltalia hls
    public static final int TYPE_LOCAL_SDK = 63;          //local sdk
    public static final int TYPE_SUPPORT_BATTERY = 64;
    public static final int TYPE_SUPPORT_PIR = 65;
    public static final int TYPE_INFRARED_LIGHT = 67;    //红外灯
    public static final int TYPE_SUPPORT_DATA_RATE = 68;    //是否支持数据码率
    public static final int TYPE_CGI_ENCRYPT_AES = 69;             //CGI 加密
    public static final int TYPE_ALEXA_SUB_STREAM = 70; //是否支持ALEXA 子码流预览
    public static final int TYPE_ONLY_ALARM_RECORD = 71;    //是否支持设置仅报警录像
    /**
     * Bit 72 is result[9], position 0, and isOpenHttpsEnable returns its inverse.
     */
    public static final int TYPE_HTTP_ENABLE = 72;    //HTTP 是否可用
    public static final int TYPE_COORDINATE = 73;    //是否支持坐标系
    public static final int TYPE_GUARD = 74;    //支持一键守护
    public static final int TYPE_HORIZONTAL_PTZ = 75;    //是否支持水平转动
    public static final int TYPE_SUPPORT_CALL_HOLD = 76;    //是否支持会话保持
    public static final int TYPE_SUPPORT_MODIFY_ATTACHMENT_NAME = 77;    //是否支持修改防拆分组名称
    public static final int TYPE_NOT_SUPPORT_SYNC_TIME = 78;    //是否支持同步时间状态查询 1 则不支持查询，0 支持查询
    public static final int TYPE_SUPPORT_ALERT_MODE = 79;    //是否支持 仅声音模式&仅灯光模式， 防拆模式区分开
    public static final int TYPE_NOT_SUPPORT_AF = 80;   //不支持聚焦调整
    public static final int TYPE_SUPPORT_NEW_ALARM_SETTING = 81;   //是否支持新报警设置UI样式
    /**
     * 66 is out of numeric order; it sits between 65 and 67 in result[8], position 2.
     */
    public static final int TYPE_SUPPORT_QR_CODE_UNLOCK = 66;    //支持二维码开锁
    public static final int TYPE_SOUND_MESSAGE = 82;    //是否支持留声
    public static final int TYPE_RECORD_DOWNLOAD = 83;    //录像下载
    public static final int TYPE_PREVIEW_NEW_SHAKE = 84;          //预览新的握手方式
    public static final int TYPE_MQTT_ALARM_REPORT = 85;    //喂狗上报&4G上报使用
    public static final int TYPE_MQTT_CONTROL = 86;    //喂狗控制&4G控制使用
    public static final int TYPE_ALEXA_THIRD_STREAM = 87;          //ALEXA 第三子码流预览
    public static final int TYPE_SUB_DEVICE_SHARE = 88;         //子设备共享
    public static final int TYPE_PLAY_BACK_RATE_SWITCH = 89;   //支持回放码流切换
    public static final int TYPE_RECORD_MEANWHILE_SEARCH = 91;   //录像下载同时搜索
    public static final int TYPE_ALEXA_STREAM_TYPE_CONTROL = 92;         //控制ALEXA 码流类型 子码流主码流
    public static final int TYPE_NO_SUPPORT_CHANNEL_TALK = 93;   //不支持双向对讲
    public static final int TYPE_SUPPORT_DEVICE_RESET_ALARM = 94;   //开启网络报警接收防复位报警上报

    /**
     * Read only by showInfo's log line, and it stays null when the constructor receives empty
     * data.
     */
    private String uid;
    /**
     * The Base64 text last passed to setData or produced by updateData.
     */
    private String data;
    /**
     * Twelve flag bytes hold 96 bits, with bit n at result[n / 8], position n % 8. The array is
     * all zero until data is decoded, and it is public, so callers can change it directly.
     */
    public byte[] result = new byte[12];
    /**
     * First decoded byte; it is only carried through to updateData.
     */
    private byte command;
    /**
     * Second decoded byte, kept as received; updateData writes it back unchanged, while it always
     * writes twelve result bytes.
     */
    public byte length;

    /**
     * With null or empty data nothing is set: uid and data stay null and result stays all zero.
     */
    public QvDeviceAbility(String uid, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // uid is assigned before setData because setData passes it on to initData.
        this.uid = uid;
        setData(data);
    }

    /**
     * A decoded buffer of four bytes or fewer is rejected with a log message and leaves command,
     * length and result unchanged. Otherwise byte 0 goes to command, byte 1 to length, and the
     * bytes from index 2 fill result from its start.
     */
    private void initData(String uid, byte[] data) {
        if (data == null || data.length <= 4) {
            LogUtil.e("format error");
            return;
        }
        try {
            command = data[0];
            length = data[1];

            // Copies at most twelve bytes: a 20-byte buffer fills result[0..11] and drops its last
            // 6 bytes, while a 10-byte buffer fills result[0..7] and leaves result[8..11]
            // untouched.
            for (int i = 0; i < data.length - 2; i++) {
                if (i >= result.length) {
                    break;
                }
                result[i] = data[i + 2];
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 由第7字节的第1、2位组合得出云存储类型：0 不支持，1~3 支持
     */
    public int getCloudStorageId() {
        // result[6] holds bits 48 to 55. Entries 1 and 2 of the array returned by
        // DataUtil.getBooleanArray are tested.
        byte[] values = DataUtil.getBooleanArray(result[6]);
        // Maps the pair to 0..3: neither entry set gives 0, only entry 1 gives 1, only entry 2
        // gives 2, and both give 3.
        if (!isEnable(values[1]) && !isEnable(values[2])) {
            return 0;
        } else if (isEnable(values[1]) && !isEnable(values[2])) {
            return 1;
        } else if (!isEnable(values[1]) && isEnable(values[2])) {
            return 2;
        } else if (isEnable(values[1]) && isEnable(values[2])) {
            return 3;
        }
        return 0;
    }

    public String getData() {
        return data;
    }

    /**
     * @param type 顺序为 0~95排列
     */
    public boolean getSupportStatus(int type) {
        // Example: type 17 gives index 2, position 1. type must be 0 to 95, because a larger value
        // indexes past result and throws; unlike setSupportStatus, this getter catches nothing.
        int index = type / 8;
        int position = type % 8;
        return DataUtil.getByteState(result[index], position);
    }

    /**
     * 是否不可使用Https HTTPS和HTTP是分离的，如果为true，则只能使用http连接设备
     */
    public boolean isOpenHttpsEnable(){
        return !getSupportStatus(TYPE_HTTP_ENABLE);
    }

    /**
     * 获取是否支持防拆信息
     */
    public boolean isSupportAttachmentInfo() {
        //目前只分为支持与不支持，后续如有所扩展，需要进行逻辑调整
        return getSupportStatus(TYPE_ATTACHMENT);
    }

    /**
     * 目前认为 0.只有继续录像 1.只有事件云 2.继续录像 + 事件云 都算支持
     */
    public boolean isSupportCloudStorage() {
        // True for ids 1, 2 and 3.
        return getCloudStorageId() != 0;
    }

    /**
     * 是否升级了数据码率
     */
    public boolean isSupportDataRate() {
        // True when bits 17 and 68 agree, whether both set or both clear; if one is set and the
        // other clear, the result is false.
        return getSupportStatus(TYPE_FPS_MODIFY) == getSupportStatus(TYPE_SUPPORT_DATA_RATE);
    }

    public void setData(String data) {
        // The string is stored before decoding, so data holds the new text even when decoding
        // fails and result keeps its old bytes.
        this.data = data;
        byte[] buffer = null;
        try {
            // A decode exception is logged and leaves buffer null, which initData then rejects.
            buffer = Base64.decode(data);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // result is not cleared first, so bytes beyond a shorter new payload keep their earlier
        // values.
        initData(uid, buffer);
    }

    public void setSupportStatus(int type, boolean support) {
        // Uses the same index and position as getSupportStatus, but an out-of-range type is caught
        // and logged instead of thrown. Only result changes; call updateData to bring data in
        // line.
        int index = type / 8;
        int position = type % 8;
        try {
            result[index] = DataUtil.setByteState(result[index], position, support);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    public void showInfo() {
        // Logs each of the twelve result bytes as its bit array, labelled 1 to 12 rather than from
        // 0.
        LogUtil.i("Ability: " + uid + " 1: " + Arrays.toString(DataUtil.getBooleanArray(result[0])) + " 2: " + Arrays.toString(DataUtil.getBooleanArray(result[1])) + " 3: " + Arrays.toString(DataUtil.getBooleanArray(result[2]))
                + " 4: " + Arrays.toString(DataUtil.getBooleanArray(result[3])) + " 5: " + Arrays.toString(DataUtil.getBooleanArray(result[4]))
                + " 6: " + Arrays.toString(DataUtil.getBooleanArray(result[5])) + " 7: " + Arrays.toString(DataUtil.getBooleanArray(result[6]))
                + " 8: " + Arrays.toString(DataUtil.getBooleanArray(result[7])) + " 9: " + Arrays.toString(DataUtil.getBooleanArray(result[8]))
                + " 10: " + Arrays.toString(DataUtil.getBooleanArray(result[9])) + " 11: " + Arrays.toString(DataUtil.getBooleanArray(result[10]))
                + " 12: " + Arrays.toString(DataUtil.getBooleanArray(result[11])));
    }

    public void updateData() {
        // The output is always 14 bytes: command, length, then all twelve result bytes. A payload
        // that was shorter when decoded comes back padded with whatever result holds there, which
        // is zero for a fresh object.
        byte[] tmp = new byte[result.length + 2];
        tmp[0] = command;
        tmp[1] = length;
        System.arraycopy(result, 0, tmp, 2, result.length);
        data = Base64.encode(tmp);
    }

    /**
     * An entry from getBooleanArray counts as set only when it equals exactly 1.
     */
    private boolean isEnable(byte value) {
        return value == 1;
    }

}
