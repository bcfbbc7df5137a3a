/*
 * Stores one on/off flag per alarm type as a bit of a single long, plus share and enable flags.
 * Each TYPE_* constant n maps to bit n - 1: getStatus reads that bit and setStatus writes it
 * through DataUtils, so the constants 1 to 53 occupy bits 0 to 52. setDetail and setStatus return
 * this so that calls can be chained.
 */
package com.taltalia.publico.entity;

import com.taltalia.publico.utils.DataUtils;

public class QvAlarmStatus {
    /** 遮挡报警 */
    public static final int TYPE_VIDEO_OCCLUSION = 3;
    /** 视频丢失 */
    public static final int TYPE_VIDEO_LOSS = 4;
    /** 探头报警 */
    public static final int TYPE_PROBE = 5;
    /** 防拆报警 */
    public static final int TYPE_TAMPER = 18;
    /** 移动侦测 */
    public static final int TYPE_MOTION_DECTION = 2;
    /** 人体感应 */
    public static final int TYPE_HUMAN_BODY_INDUCTION = 6;
    /** 门铃 */
    public static final int TYPE_DOOR_BELL = 7;
    /** 硬盘错误 */
    public static final int TYPE_DISK_ERROR = 8;
    /** 硬盘满 */
    public static final int TYPE_DISK_FULL = 9;
    /** 设备故障 */
    public static final int TYPE_DEVICE_MALFUNCTION = 1;
    /** 跨越警戒线 */
    public static final int TYPE_CROSS_LINE_DETECTION = 10;
    /** 区域入侵 */
    public static final int TYPE_REGIONAL_INVASION = 11;
    /** 进入区域报警 */
    public static final int TYPE_REGIONAL_ENTRY = 12;
    /** 离开区域 */
    public static final int TYPE_REGIONAL_LEAVE = 13;
    /** 物品遗留 */
    public static final int TYPE_ITEM_LEFT = 14;
    /** 物品捡取 */
    public static final int TYPE_ITEM_PICKING = 15;
    /** 门磁 */
    public static final int TYPE_DOOR_MAGNETIC = 16;
    /** 红外 */
    public static final int TYPE_INFRARED = 17;
    /** 语音对讲 */
    public static final int TYPE_CALL = 19;
    /** 应答对讲 */
    public static final int TYPE_CALL_ACCEPTED = 20;
    /** 哭声检测 */
    public static final int TYPE_CRY_DETECTION = 21;
    /** 移动追踪 */
    public static final int TYPE_MOBILE_TRACKING = 22;
    /** 人形检测 */
    public static final int TYPE_HUMANOID_DETECTION = 23;
    /** 急速移动 */
    public static final int TYPE_MOVE_QUICKLY = 24;
    /** 人脸检测 */
    public static final int TYPE_FACE_DETECTION = 25;
    /** 移位侦测 */
    public static final int TYPE_EXCURSE_DETECTION = 26;
    /** 停车检测 */
    public static final int TYPE_PARKING_DETECTION = 27;
    /** 人员聚集 */
    public static final int TYPE_PEOPLE_GATHER = 28;
    public static final int TYPE_VIRTUAL_FOCUS_DETECTION = 29;
    /** 场景变化 */
    public static final int TYPE_SCENE_CHANGE = 30;
    /** 音频输入异常 */
    public static final int TYPE_AUDIO_INPUT_IS_ABNORMAL = 31;
    /** 音量骤升 */
    public static final int TYPE_SOUND_INTENSITY_RISES = 32;
    /** 音量骤降 */
    public static final int TYPE_SOUND_INTENSITY_REDUCE = 33;
    /** 燃气 */
    public static final int TYPE_GAS = 34;
    /** 烟感 */
    public static final int TYPE_SMOKE = 35;
    /** 水浸 */
    public static final int TYPE_WATER = 36;
    /** 自定义报警 */
    public static final int TYPE_CUSTOM = 37;
    /** 主叫 */
    public static final int TYPE_INDOOR_UNIT_CALL = 38;
    /** 被叫 */
    public static final int TYPE_INDOOR_UNIT_ANSWERED = 39;
    /** 报警输入 */
    public static final int TYPE_ALARM_IN = 40;
    /** 无硬盘录像或录像卡 */
    public static final int TYPE_NO_HARD_DISK = 41;
    /** 声音突变 */
    public static final int TYPE_SOUND_MUTATION = 42;
    /** 人脸比对 */
    public static final int TYPE_FACE_COMPARE = 43;
    /** 陌生人 */
    public static final int TYPE_STRANGER = 44;
    /** 呼叫管理中心 */
    public static final int TYPE_MANAGER_CALL = 45;
    /** 管理机呼叫室内机 */
    public static final int TYPE_MANAGER_CALL_RECEIVED = 46;
    /** 来自室内机呼叫 */
    public static final int TYPE_CALL_FROM = 47;
    /** 电池电量低 */
    public static final int TYPE_LOW_POWER = 48;
    /** 车型分析 */
    public static final int TYPE_CAR_SHAPE = 49;
    /** 车牌类型 */
    public static final int TYPE_LICENSE_PLATE = 50;
    /** 智能过滤：行人 */
    public static final int TYPE_SMD_PEDS = 51;
    /** 智能过滤：车辆 */
    public static final int TYPE_SMD_VEHC = 52;
    /** 重置 */
    public static final int TYPE_RESET = 53;

    /**
     * Long.MAX_VALUE has bits 0 to 62 set and only the sign bit 63 clear. A newly built status
     * therefore has every type's bit set until setStatus or setDetail changes it.
     */
    private long detail = Long.MAX_VALUE;
    private boolean ifShare;
    private boolean enable = true;

    public QvAlarmStatus() {
    }
    /**
     * Assigns ifShare and enable the same values as their field defaults, false and true.
     */
    public QvAlarmStatus(long detail) {
        this.detail = detail;
        ifShare = false;
        enable = true;
    }
    public QvAlarmStatus(long detail, boolean ifShare, boolean enable) {
        this.detail = detail;
        this.ifShare = ifShare;
        this.enable = enable;
    }

    public long getDetail() {
        return detail;
    }

    public boolean getIfShare() {
        return ifShare;
    }

    /**
     * All three fields are primitives, so the copy is fully independent of this object.
     */
    public QvAlarmStatus getNewInstance() {
        return new QvAlarmStatus(detail, ifShare, enable);
    }

    public boolean getStatus(int type) {
        // Converts a type to the bit index type - 1. For example, TYPE_MOTION_DECTION (2) reads
        // index 1, so type must be at least 1 to give a non-negative index.
        return DataUtils.bitGet(detail, type - 1);
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Replaces every bit at once and returns this for chaining, as setStatus does.
     */
    public QvAlarmStatus setDetail(long detail) {
        this.detail = detail;
        return this;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setIfShare(boolean ifShare) {
        this.ifShare = ifShare;
    }

    public QvAlarmStatus setStatus(int type, boolean value) {
        // The long is passed by value, so detail must be reassigned from the value bitSet returns.
        // For example, setStatus(TYPE_PROBE, true) works on index 4.
        detail = DataUtils.bitSet(detail, type - 1, value);
        return this;
    }
}
