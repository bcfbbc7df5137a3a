/*
 * Answers yes/no feature questions about a device by forwarding a fixed index to getSupportStatus
 * on the wrapped QvDeviceAbility. Most methods are a single such lookup. isSupportAlarm and
 * isSupportPlayback instead combine two other lookups, and isSupportDataRate calls a dedicated
 * method rather than an index. No result is stored here, so each call reads the wrapped object at
 * that moment.
 */
package com.taltalia.qvfun.publico.entity;

import com.taltalia.publico.entity.QvDeviceAbility;

/** Wraps QvDeviceAbility; the numbers are its ability indices. */
public class DeviceAbility{
    /**
     * Single source for every answer; it must be set before any query, since each method
     * dereferences it.
     */
    private QvDeviceAbility qvDeviceAbility;

    /**
     * A null argument is not rejected here and only fails once a query is made.
     */
    public DeviceAbility(QvDeviceAbility qvDeviceAbility) {
        this.qvDeviceAbility = qvDeviceAbility;
    }

    /**
     * True if either call (21) or motion (8) is supported. For example, a device with motion but
     * no call still reports alarm support.
     */
    public boolean isSupportAlarm() {
        return isSupportCall() || isSupportMotion();
    }

    /**
     * True if either record (10) or picture (9) is supported, so picture-only devices still count
     * as supporting playback.
     */
    public boolean isSupportPlayback() {
        return isSupportRecord() || isSupportPicture();
    }

    /**
     * Read at index 71, unrelated to isSupportRecord at 10, so the two can disagree.
     */
    public boolean isOnlyAlarmRecord() { return qvDeviceAbility.getSupportStatus(71); }
    public boolean isSupportVideoIn() {
        return qvDeviceAbility.getSupportStatus(0);
    }

    public boolean isSupportAudioOut() {
        return qvDeviceAbility.getSupportStatus(1);
    }

    public boolean isSupportAudioIn() {
        return qvDeviceAbility.getSupportStatus(2);
    }

    public boolean isSupportPicture() {
        return qvDeviceAbility.getSupportStatus(9);
    }

    public boolean isSupportRecord() {
        return qvDeviceAbility.getSupportStatus(10);
    }

    public boolean isSupportPtz() {
        return qvDeviceAbility.getSupportStatus(3);
    }

    public boolean isSupportMobileTracking() {
        return qvDeviceAbility.getSupportStatus(28);
    }

    public boolean isSupportCloudStorge() {
        return qvDeviceAbility.getSupportStatus(4);
    }

    public boolean isSupportTfCard() {
        return qvDeviceAbility.getSupportStatus(5);
    }

    public boolean isSupportWifi() {
        return qvDeviceAbility.getSupportStatus(6);
    }

    public boolean isSupportLan() {
        return qvDeviceAbility.getSupportStatus(7);
    }

    public boolean isSupportMotion() {
        return qvDeviceAbility.getSupportStatus(8);
    }

    public boolean isSupportCall() { return qvDeviceAbility.getSupportStatus(21); }

    public boolean isSupportCallHold() {
        return qvDeviceAbility.getSupportStatus(76);
    }

    public boolean isSupportAuthCodeLength() {
        return qvDeviceAbility.getSupportStatus(11);
    }

    public boolean isSupportSharePermission() {
        return qvDeviceAbility.getSupportStatus(12);
    }

    public boolean isSupportVideoPlan() {
        return qvDeviceAbility.getSupportStatus(13);
    }

    public boolean isSupportMotionDetectionSensitivity() {
        return qvDeviceAbility.getSupportStatus(14);
    }

    public boolean isSupportSummerTime() {
        return qvDeviceAbility.getSupportStatus(15);
    }

    /**
     * The only query that does not go through getSupportStatus with an index.
     */
    public boolean isSupportDataRate() {
        return qvDeviceAbility.isSupportDataRate();
    }

    public boolean isSupportUnlock() {
        return qvDeviceAbility.getSupportStatus(16);
    }

    public boolean isSupportFpsModify() {
        return qvDeviceAbility.getSupportStatus(17);
    }

    public boolean isSupportHangUp() {
        return qvDeviceAbility.getSupportStatus(18);
    }

    public boolean isSupportMultiChannel() {
        return qvDeviceAbility.getSupportStatus(19);
    }

    public boolean isSupportTwoWayTalk() {
        return qvDeviceAbility.getSupportStatus(20);
    }

    public boolean isSupportStaticIp() {
        return qvDeviceAbility.getSupportStatus(22);
    }

    public boolean isSupportDirectMode() {
        return qvDeviceAbility.getSupportStatus(23);
    }

    public boolean isSupportPasswordSHA256() {
        return qvDeviceAbility.getSupportStatus(24);
    }

    public boolean isSupportScreenRotate() {
        return qvDeviceAbility.getSupportStatus(25);
    }

    public boolean isSupportFishEyes() {
        return qvDeviceAbility.getSupportStatus(26);
    }

    public boolean isSupportNoLoginShare() {
        return qvDeviceAbility.getSupportStatus(27);
    }

    public boolean isSupportPreset() {
        return qvDeviceAbility.getSupportStatus(29);
    }

    public boolean isSupportCryDetection() {
        return qvDeviceAbility.getSupportStatus(30);
    }

    public boolean isSupportHumanDetection() {
        return qvDeviceAbility.getSupportStatus(31);
    }

    /**
     * Methods are not ordered by index: this one reads 35 while the next reads 34, so check
     * existing indices before adding a new query.
     */
    public boolean isSupportHumanTrace() {
        return qvDeviceAbility.getSupportStatus(35);
    }

    public boolean isSupportZoneAlarm() {
        return qvDeviceAbility.getSupportStatus(34);
    }

    public boolean isSupportLedLight() {
        return qvDeviceAbility.getSupportStatus(36);
    }

    public boolean isSupportIndoorTalk() {
        return qvDeviceAbility.getSupportStatus(46);
    }


    public boolean isSupportWifiInfo() {
        return qvDeviceAbility.getSupportStatus(45);
    }

    public boolean isSupportAttachmentInfo() {
        return qvDeviceAbility.getSupportStatus(47);
    }

    public boolean isSupportTamperAlarm() {
        return qvDeviceAbility.getSupportStatus(48);
    }


    public boolean isSupportModifyAttachmentName() {
        return qvDeviceAbility.getSupportStatus(77);
    }

    public boolean isSupportPir() {
        return qvDeviceAbility.getSupportStatus(65);
    }
    public boolean isSupportBatter() { return qvDeviceAbility.getSupportStatus(64);}
    public boolean isSupportInfraredLight() { return qvDeviceAbility.getSupportStatus(67);}
    public boolean isSupportQrCodeUnlock() { return qvDeviceAbility.getSupportStatus(66);}
    /**
     * Delegates to the wrapped object's showInfo.
     */
    public void showInfo(){qvDeviceAbility.showInfo();}
}
