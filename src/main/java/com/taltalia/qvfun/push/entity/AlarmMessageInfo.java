/*
 * Carries one push notification (an alarm, a call or a share) as a value object that can pass
 * between Android components as a Parcelable. It is filled either from a QvPushInfo, which copies
 * every field except the share payload, or field by field through setters, as FcmPushService does
 * for share pushes. alarmEvent holds one of the ALARM_TYPE codes and pushMode holds one of the
 * PUSH_MODE codes. writeToParcel and the Parcel constructor write and read the same thirteen
 * fields in the same order, and CREATOR ties that constructor to the Parcelable machinery.
 */
package com.taltalia.qvfun.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.publico.entity.QvPushInfo;

public class AlarmMessageInfo implements Parcelable {
    //alarmType
    public static final int ALARM_TYPE_DEVICE_MALFUNCTION = 1;//设备故障
    /**
     * Event codes 1 to 39 run without gaps. The next group starts at 45, so no constant here uses
     * 40 to 44.
     */
    public static final int ALARM_TYPE_MOTION = 2;//移动侦测
    public static final int ALARM_TYPE_VIDEO_OCCLUSION = 3;//视频遮挡
    public static final int ALARM_TYPE_VIDEO_LOSS = 4;//视频丢失
    public static final int ALARM_TYPE_PROBE = 5;//探测
    public static final int ALARM_TYPE_HUMAN_BODY_INDUCTION = 6;//人体感应
    public static final int ALARM_TYPE_DOOR_BELL = 7;//门铃告警
    public static final int ALARM_TYPE_DISK_ERROR = 8;//磁盘错误
    public static final int ALARM_TYPE_DISK_FULL = 9;//磁盘满
    public static final int ALARM_TYPE_CROSS_LINE_DETECTION = 10;//警戒线告警
    public static final int ALARM_TYPE_REGIONAL_INVASION = 11;//区域入侵告警
    public static final int ALARM_TYPE_REGIONAL_ENTRY = 12;//区域进入告警
    public static final int ALARM_TYPE_REGIONAL_LEAVE = 13;//区域离开告警
    public static final int ALARM_TYPE_ITEM_LEFT = 14;//物品遗留
    public static final int ALARM_TYPE_ITEM_PICKING = 15;//物品拾取
    public static final int ALARM_TYPE_DOOR_MAGNETIC = 16;//门磁告警
    public static final int ALARM_TYPE_INFRARED = 17;//红外
    public static final int ALARM_TYPE_TAMPER = 18;//防篡改
    public static final int ALARM_TYPE_CALL = 19;//呼叫推送
    public static final int ALARM_TYPE_CALL_RECEIVED = 20;//呼叫应答推送
    public static final int ALARM_TYPE_CRY_DETECTION = 21;//哭声检测
    public static final int ALARM_TYPE_MOBILE_TRACKING = 22;//移动跟踪
    public static final int ALARM_TYPE_HUMANOID_DETECTION = 23;
    public static final int ALARM_TYPE_MOVE_QUICKLY = 24;//快速移动
    public static final int ALARM_TYPE_FACE_DETECTION = 25;//人脸告警
    public static final int ALARM_TYPE_EXCURSE_DETECTION = 26;//徘徊侦测
    public static final int ALARM_TYPE_PARKING_DETECTION = 27;//停车侦测
    public static final int ALARM_TYPE_PEOPLE_GATHER = 28;//人员聚集
    public static final int ALARM_TYPE_VIRTUAL_FOCUS_DETECTION = 29;
    public static final int ALARM_TYPE_SCENE_CHANGE = 30;//场景变换
    public static final int ALARM_TYPE_AUDIO_INPUT_IS_ABNORMAL = 31;//音频输入异常
    public static final int ALARM_TYPE_SOUND_INTENSITY_RISES = 32;//声强陡升
    public static final int ALARM_TYPE_SOUND_INTENSITY_REDUCE = 33;//声强陡降
    public static final int ALARM_TYPE_GAS = 34;//CO
    public static final int ALARM_TYPE_SMOKE = 35;//SMOKE
    public static final int ALARM_TYPE_WATER = 36;//WATER
    public static final int ALARM_TYPE_CUSTOM = 37;
    public static final int ALARM_TYPE_INDOOR_CALL = 38;//手环呼叫
    public static final int ALARM_TYPE_INDOOR_CALL_RECEIVED = 39;//手环呼叫应答

    //报警类型
    public static final int ALARM_TYPE_MANAGER_CALL = 45;//管理员呼叫
    public static final int ALARM_TYPE_MANAGER_CALL_RECEIVED = 46;//管理员被呼叫
    public static final int ALARM_TYPE_CALL_FROM = 47;//住户呼叫,对应管理员被呼叫

    public static final int ALARM_TYPE_LOW_POWER = 48;//电池低电量

    /**
     * The share code sits far above the alarm range, so it cannot collide with a device event
     * code. FcmPushService sets it on messages that carry only a ShareMessage and leave the alarm
     * fields empty.
     */
    public static final int ALARM_TYPE_SHARE = 100002;//共享推送

    //PushMode
    public static final int PUSH_MODE_GT = 0;
    /**
     * Stored in pushMode to record which push channel delivered the message; FcmPushService always
     * passes PUSH_MODE_FCM.
     */
    public static final int PUSH_MODE_FCM = 1;

    public static final String NAME = "alarm_message_info";

    private String alarmId;
    private String cid;
    private int channel;
    private String cameraName;
    private int notReadCount;
    /**
     * Holds one of the ALARM_TYPE constants. For ALARM_TYPE_SHARE the details are in shareMessage
     * rather than in the alarm fields.
     */
    private int alarmEvent;
    private String alarmTime;
    private int pushMode;
    /**
     * Null for every message built from a QvPushInfo, because that constructor never assigns it;
     * it is set only through setShareMessage.
     */
    private ShareMessage shareMessage;
    private String source;
    private String sourceName;
    private String alarmInfo;
    private int state;

    public int getAlarmEvent() {
        return alarmEvent;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getCameraName() {
        return cameraName;
    }

    public int getChannel() {
        return channel;
    }

    public String getCid() {
        return cid;
    }

    public int getNotReadCount() {
        return notReadCount;
    }

    public int getPushMode() {
        return pushMode;
    }

    public ShareMessage getShareMessage() {
        return shareMessage;
    }

    public String getSource() {
        return source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getState() {
        return state;
    }

    public void setAlarmEvent(int alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setNotReadCount(int notReadCount) {
        this.notReadCount = notReadCount;
    }

    public void setPushMode(int pushMode) {
        this.pushMode = pushMode;
    }

    public void setShareMessage(ShareMessage shareMessage) {
        this.shareMessage = shareMessage;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "AlarmMessageInfo{" +
                "alarmId='" + alarmId + '\'' +
                ", cid='" + cid + '\'' +
                ", channel=" + channel +
                ", cameraName='" + cameraName + '\'' +
                ", notReadCount=" + notReadCount +
                ", alarmEvent=" + alarmEvent +
                ", alarmTime='" + alarmTime + '\'' +
                ", pushMode=" + pushMode +
                ", shareMessage=" + shareMessage +
                ", source='" + source + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", alarmInfo='" + alarmInfo + '\'' +
                ", state=" + state +
                '}';
    }

    /**
     * Leaves every String and the ShareMessage null and every int 0, so callers set what they need
     * through setters, as FcmPushService does with alarmEvent, pushMode and shareMessage.
     */
    public AlarmMessageInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * A Parcel is read back by position, not by name, so this order must match the Parcel
     * constructor exactly. Adding or reordering a field here without the same change there shifts
     * every later read onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alarmId);
        dest.writeString(this.cid);
        dest.writeInt(this.channel);
        dest.writeString(this.cameraName);
        dest.writeInt(this.notReadCount);
        dest.writeInt(this.alarmEvent);
        dest.writeString(this.alarmTime);
        dest.writeInt(this.pushMode);
        // writeParcelable stores the class name before the object, or a null marker, so a null
        // shareMessage comes back as null.
        dest.writeParcelable(this.shareMessage, flags);
        dest.writeString(this.source);
        dest.writeString(this.sourceName);
        dest.writeString(this.alarmInfo);
        dest.writeInt(this.state);
    }

    /**
     * Copies each alarm field from info, and info must not be null because it is dereferenced at
     * once. pushMode comes from the caller because QvPushInfo is not asked for it, and
     * shareMessage stays null.
     */
    public AlarmMessageInfo(QvPushInfo info, int pushMode) {
        this.alarmId = info.getAlarmId();
        this.cid = info.getCid();
        this.channel = info.getChannel();
        this.cameraName = info.getCameraName();
        this.notReadCount = info.getNotReadCount();
        this.alarmEvent = info.getAlarmEvent();
        this.alarmTime = info.getAlarmTime();
        this.pushMode = pushMode;
        this.source = info.getSource();
        this.sourceName = info.getSourceName();
        this.alarmInfo = info.getAlarmInfo();
        this.state = info.getState();
    }

    /**
     * Mirrors writeToParcel field for field; it is protected and is reached through CREATOR.
     */
    protected AlarmMessageInfo(Parcel in) {
        this.alarmId = in.readString();
        this.cid = in.readString();
        this.channel = in.readInt();
        this.cameraName = in.readString();
        this.notReadCount = in.readInt();
        this.alarmEvent = in.readInt();
        this.alarmTime = in.readString();
        this.pushMode = in.readInt();
        // The ShareMessage class loader lets the Parcel find and instantiate that class. With a
        // loader that cannot see it, unparcelling fails instead of rebuilding the share payload.
        this.shareMessage = in.readParcelable(ShareMessage.class.getClassLoader());
        this.source = in.readString();
        this.sourceName = in.readString();
        this.alarmInfo = in.readString();
        this.state = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild objects from a Parcel, and
     * newArray supplies typed arrays when a list of messages is unparcelled.
     */
    public static final Parcelable.Creator<AlarmMessageInfo> CREATOR = new Parcelable.Creator<AlarmMessageInfo>() {
        @Override
        public AlarmMessageInfo createFromParcel(Parcel source) {
            return new AlarmMessageInfo(source);
        }

        @Override
        public AlarmMessageInfo[] newArray(int size) {
            return new AlarmMessageInfo[size];
        }
    };
}
