/*
 * Static builders for device XML CGI requests. init fills the envelope header, and each command
 * method then adds body content, either with path-style put calls such as "channel/id" or with
 * setContent and a request bean. Every method returns a new Envelope and sends nothing. Values
 * pass through as given, apart from the few mappings and shifts noted below.
 */
package com.taltalia.qvweb.device;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.bean.requset.AlarmProgramScheduleContent;
import com.taltalia.qvweb.device.bean.requset.DeletePTZPresetContent;
import com.taltalia.qvweb.device.bean.requset.Envelope;
import com.taltalia.qvweb.device.bean.requset.GetRecordAlarmContent;
import com.taltalia.qvweb.device.bean.requset.SetCryingDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetFpsContent;
import com.taltalia.qvweb.device.bean.requset.SetPTZPresetPositionContent;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;

import java.util.List;

/**
 * Builds the requests of the device XML CGI. Every request names its command in the header and
 * carries the device's user, password and CGI type ({@link QvDevice#getCgiType()}: 1 encoded
 * password, 2 clear password), which the device checks:
 * {@code <envelope><header><command/><user/><password/><cgitype/></header><body><content/></body></envelope>}.
 * Settings are written in the shape the matching get command answers them, so what is set reads
 * back the same; booleans are "true"/"false".
 */
public class DeviceRequestHelp {

    /**
     * Every builder starts here, so the header is always complete before put or setContent fills
     * the body.
     */
    private static Envelope init(QvDevice device, String command) {
        return new Envelope()
                .header("command", command)
                .header("user", device.getUsername())
                .header("password", device.getPassword())
                .header("cgitype", device.getCgiType());
    }

    /**
     * action is up, down, left, right or stop.
     */
    public static Envelope setPTZ(QvDevice device, String action) {
        return init(device, "set.ptz.control").put("ptz/action", action);
    }

    public static Envelope getPTZ(QvDevice device) {
        return init(device, "get.ptz.position");
    }

    public static Envelope getAlarmProgram(QvDevice device) {
        return init(device, "get.alarm.schedule");
    }

    public static Envelope setAlarmProgram(QvDevice device, AlarmProgramScheduleContent content) {
        return init(device, "set.alarm.schedule").setContent(content);
    }

    /**
     * channelId goes unchanged; compare getRecordSession, which adds 1.
     */
    public static Envelope getAlarmMotionDetectionV(QvDevice device, int channelId) {
        return init(device, "get.alarm.motiondetection").put("channel/id", channelId);
    }

    public static Envelope setAlarmMotionDetectionV(QvDevice device, QvAlarmMotionDetectionVInfo info) {
        // enabled goes as a boolean and sensitivity as the info object's value.
        return init(device, "set.alarm.motiondetection")
                .put("channel/id", info.getChannelId())
                .put("channel/enabled", info.isEnabled())
                .put("channel/sensitivity", info.getSensitivity());
    }

    public static Envelope getAlarmVideoLostV(QvDevice device, int channelId) {
        return init(device, "get.alarm.videolost").put("channel/id", channelId);
    }

    public static Envelope setAlarmVideoLostV(QvDevice device, QvAlarmVideoLostVInfo info) {
        return init(device, "set.alarm.videolost")
                .put("channel/id", info.getChannelId())
                .put("channel/enabled", info.isEnabled());
    }

    public static Envelope getDeviceAllInfo(QvDevice device) {
        return init(device, "get.device.allinfo");
    }

    /**
     * Opens a record search; the device answers a session id. Channels are counted from 1, the
     * stream is 1 main, 2 sub or -1 both, times are "yyyy-MM-dd HH:mm:ss".
     */
    public static Envelope getRecordSession(QvDevice device, QvSearchParam searchParam) {
        // The SDK's channel 0 is sent as 1; for example, getChNo() 2 gives record/channel 3. The
        // media and record types go through CgiUtils, so an unknown type searches "all".
        return init(device, "get.record.session")
                .put("record/channel", searchParam.getChNo() + 1)
                .put("record/filetype", CgiUtils.toCgiFileType(searchParam.getMediaType()))
                .put("record/occurtype", CgiUtils.toCgiOccurType(searchParam.getRecordType()))
                .put("record/stream", searchParam.getStreamType())
                .put("record/starttime", searchParam.getStartTime().parseXml())
                .put("record/endtime", searchParam.getEndTime().parseXml());
    }

    /**
     * Reads the next page of a record search. The answer lists the records as
     * {@code <data><channel/><ids/><idx/><idf/><filetype/><occurtype/><starttime/><endtime/><filename/>
     * <filesize/><describe/></data>} and gives in {@code <page>} how many pages are still to come,
     * 0 on the last one.
     */
    public static Envelope getRecordMessage(QvDevice device, int channel, String sessionId) {
        // channel here is put as given, not shifted by 1. Call this repeatedly with the same
        // session until page reads 0.
        return init(device, "get.record.list")
                .put("record/id", sessionId)
                .put("record/channel", channel);
    }

    /**
     * Looks for the records of an alarm: the timestamp is the middle of the search's time range,
     * that is the alarm time. The channel is the app's, counted from 1 (getAlarmRecord passes it
     * as it is). The answer has the record list's shape.
     */
    public static Envelope getRecordAlarm(QvDevice device, QvSearchParam searchParam) {
        // The middle of the two parsed times, rounded down by integer division; for example, 1000
        // and 3000 give 2000.
        long middle = (searchParam.getStartTime().parseTime() + searchParam.getEndTime().parseTime()) / 2;
        // Here the stream goes to the Record bean as a string, while getRecordSession puts the
        // int.
        return init(device, "get.record.alarm").setContent(new GetRecordAlarmContent(new GetRecordAlarmContent.Record(
                CgiUtils.toCgiFileType(searchParam.getMediaType()),
                String.valueOf(searchParam.getStreamType()),
                CgiUtils.toCgiOccurType(searchParam.getRecordType()),
                searchParam.getChNo(),
                new QvDateTime(middle).parseXml(),
                null, null)));
    }

    public static Envelope getDeviceLatestVersion(QvDevice device) {
        return init(device, "get.upgrade.version");
    }

    /**
     * Only starts the upgrade; progress and status are read with the two separate get commands
     * below.
     */
    public static Envelope setDeviceUpgrade(QvDevice device) {
        return init(device, "set.upgrade.start");
    }

    public static Envelope getDeviceUpgradeProcess(QvDevice device) {
        return init(device, "get.upgrade.process");
    }

    public static Envelope getDeviceUpgradeStatus(QvDevice device) {
        return init(device, "get.upgrade.status");
    }

    public static Envelope getDeviceInfo(QvDevice device) {
        return init(device, "get.device.info");
    }

    public static Envelope getDeviceQrCode(QvDevice device) {
        return init(device, "get.device.qrcode");
    }

    public static Envelope getSecret(QvDevice device) {
        return init(device, "get.device.secret");
    }

    /**
     * lightId is an int here but a long in setSmartLightInfo.
     */
    public static Envelope getSmartLightInfo(QvDevice device, int lightId) {
        return init(device, "get.smartlight.info").put("light/id", lightId);
    }

    public static Envelope setSmartLightMode(QvDevice device, int type, int room, int num) {
        return init(device, "set.smartlight.mode")
                .put("light/type", type)
                .put("light/room", room)
                .put("light/num", num);
    }

    public static Envelope setSmartLightInfo(QvDevice device, String mac, int state, int num, long lightId) {
        return init(device, "set.smartlight.info")
                .put("light/id", lightId)
                .put("light/mac", mac)
                .put("light/num", num)
                .put("light/state", state);
    }

    public static Envelope getVideoSwitch(QvDevice device) {
        return init(device, "get.video.switch");
    }

    /**
     * State 1 turns the video on, any other state off.
     */
    public static Envelope setVideoSwitch(QvDevice device, int state) {
        // For example, state 2 sends video_off, the same as 0.
        return init(device, "set.video.switch").put("vionoff/value", state == 1 ? "video_on" : "video_off");
    }

    public static Envelope getScreenFlipState(QvDevice device) {
        return init(device, "get.video.mirror");
    }

    /**
     * State 1 flips the picture upside down, any other state leaves it as it is. An angle of -1
     * leaves the rotation unchanged; 90, 180 and 270 rotate, 0 does not.
     */
    public static Envelope setScreenFlipState(QvDevice device, int state, int angle) {
        // For example, state 1 with angle 90 sends up_down and r90. Any other angle is sent
        // unchecked, as "r" plus its number, and -1 puts a null rotate value.
        return init(device, "set.video.mirror")
                .put("mirror/value", state == 1 ? "up_down" : "close")
                .put("rotate/value", angle == -1 ? null : "r" + angle);
    }

    public static Envelope GetNetworkConfig(QvDevice device) {
        return init(device, "get.network.config");
    }

    /**
     * Sends the address settings the device object carries.
     */
    public static Envelope setNetworkConfig(QvDevice device) {
        // The values come straight from the device object, so the caller must set them there
        // first.
        return init(device, "set.network.config")
                .put("network/address", device.getIpAddress())
                .put("network/dhcp", device.isDhcp())
                .put("network/submask", device.getSubmask())
                .put("network/gateway", device.getGateway());
    }

    /**
     * The SSID and password are passed Base64 encoded by the callers.
     */
    public static Envelope setWifiInfo(QvDevice device, String ssid, String password) {
        return init(device, "set.wifi.info")
                .put("wifi/ssid", ssid)
                .put("wifi/password", password);
    }

    public static Envelope getWifiList(QvDevice device) {
        return init(device, "get.wifi.list");
    }

    /**
     * -1 asks for every channel or every stream.
     */
    public static Envelope getFps(QvDevice device, int channel, int stream) {
        // Unlike getRecordSession, the channel is passed unchanged.
        return init(device, "get.video.fps").put("channel", channel).put("stream", stream);
    }

    public static Envelope setFps(QvDevice device, List<SetFpsContent.Channel> channels, int fpsMode) {
        // fpsMode and the channel list together form the SetFpsContent bean, which is the whole
        // content.
        return init(device, "set.video.fps").setContent(new SetFpsContent(fpsMode, channels));
    }

    /**
     * Saves the current position as a preset under the given (Base64) name; the device answers
     * the new preset's id.
     */
    public static Envelope setPTZPreset(QvDevice device, String presetName) {
        return init(device, "set.ptz.preset").put("preset/presetname", presetName);
    }

    public static Envelope setPTZPresetPosition(QvDevice device, SetPTZPresetPositionContent.Ptz ptz) {
        return init(device, "set.ptz.gotopreset").setContent(new SetPTZPresetPositionContent(ptz));
    }

    public static Envelope deletePTZPreset(QvDevice device, List<DeletePTZPresetContent.Preset> presets) {
        // The whole preset list goes in one request.
        return init(device, "set.ptz.preset.delete").setContent(new DeletePTZPresetContent(presets));
    }

    public static Envelope getPTZPreset(QvDevice device) {
        return init(device, "get.ptz.preset");
    }

    /**
     * type and serCde are sent as given; nothing here encodes the password.
     */
    public static Envelope openLock(QvDevice device, int type, String serCde) {
        return init(device, "set.lock.open")
                .put("lock/type", type)
                .put("lock/password", serCde);
    }

    public static Envelope getHumanTraceInfo(QvDevice device) {
        return init(device, "get.human.trace");
    }

    public static Envelope setHumanTraceInfo(QvDevice device, boolean enable) {
        return init(device, "set.human.trace").put("enabled", enable);
    }

    public static Envelope GetTimeTitle(QvDevice device) {
        return init(device, "get.osd.timetitle");
    }

    public static Envelope getTimeZone(QvDevice device) {
        return init(device, "get.time.zone");
    }

    /**
     * Empty values are left out, so a zone can be set without the time and the time without the
     * zone.
     */
    public static Envelope setTimeZone(QvDevice device, String timeZone, String datetime) {
        // If both values are empty, a set.time.zone is sent with no time values at all.
        return init(device, "set.time.zone")
                .put("time/timezone", TextUtils.isEmpty(timeZone) ? null : timeZone)
                .put("time/datetime", TextUtils.isEmpty(datetime) ? null : datetime);
    }

    /**
     * In this overload the dstset bean is the whole content, so neither the zone nor the datetime
     * goes with it.
     */
    public static Envelope setTimeZone(QvDevice device, SetTimeZoneContent.Dstset dstset) {
        return init(device, "set.time.zone").setContent(new SetTimeZoneContent(dstset));
    }

    /**
     * State 1 turns summer time on, any other state off.
     */
    public static Envelope setSummerTime(QvDevice device, int state) {
        return init(device, "set.time.summertime").put("summertime/value", state == 1 ? "on" : "off");
    }

    public static Envelope getTfCardInfo(QvDevice device) {
        return init(device, "get.storage.info");
    }

    public static Envelope setDeviceTfCardFormat(QvDevice device, int diskId) {
        // diskId is sent as given; nothing here checks that the disk exists.
        return init(device, "set.storage.format").put("diskid", diskId);
    }

    public static Envelope setHumanDetection(QvDevice device, boolean enable) {
        return init(device, "set.human.detection").put("humandetection/enabled", enable);
    }

    /**
     * Settings the config leaves null are not sent.
     */
    public static Envelope setHumanDetection(QvDevice device, QvAlarmConfig config) {
        // For example, a config with only enable set sends just humandetection/enabled.
        return init(device, "set.human.detection")
                .put("humandetection/enabled", config.getEnable())
                .put("humandetection/whistleenable", config.getSiren())
                .put("humandetection/alarmlightenable", config.getAlarmLight());
    }

    public static Envelope getHumanDetection(QvDevice device) {
        return init(device, "get.human.detection");
    }

    /**
     * All three keys go as given; nothing here checks that the new key and the confirm key match.
     */
    public static Envelope modifyDevOuterAuthCode(QvDevice device, String oldKey, String newKey, String confirmKey) {
        return init(device, "set.device.authcode")
                .put("authcode/old", oldKey)
                .put("authcode/new", newKey)
                .put("authcode/confirm", confirmKey);
    }

    /**
     * resetPassword asks the device to derive a new device password from the new key; it answers
     * the new key and password.
     */
    public static Envelope modifyDevOuterAuthCode(QvDevice device, String oldKey, String newKey, String confirmKey, boolean resetPassword) {
        // Builds the three-key request first and then adds resetpassword, so both overloads send
        // the same command.
        return modifyDevOuterAuthCode(device, oldKey, newKey, confirmKey).put("authcode/resetpassword", resetPassword);
    }

    /**
     * Both the old and the new value are sent as given, with no check or encoding here.
     */
    public static Envelope SetUnlockPassword(QvDevice device, String oldSerCde, String newSerCde) {
        return init(device, "set.lock.password")
                .put("lock/oldpassword", oldSerCde)
                .put("lock/newpassword", newSerCde);
    }

    public static Envelope CheckUnlockPassword(QvDevice device, String serCde) {
        return init(device, "get.lock.password.check").put("lock/password", serCde);
    }

    /**
     * channelId and invade are ints passed through unchanged.
     */
    public static Envelope deviceUnlock(QvDevice device, int channelId, int invade, String serCde) {
        return init(device, "set.lock.unlock")
                .put("lock/channel", channelId)
                .put("lock/invade", invade)
                .put("lock/password", serCde);
    }

    public static Envelope setDeviceVideoProgram(QvDevice device, VideoProgramContent content) {
        return init(device, "set.record.schedule").setContent(content);
    }

    public static Envelope getDeviceVideoProgram(QvDevice device) {
        return init(device, "get.record.schedule");
    }

    public static Envelope setConnectMode(QvDevice device, int mode) {
        return init(device, "set.connect.mode").put("mode", mode);
    }

    public static Envelope getMotionDetection(QvDevice device) {
        return init(device, "get.motion.detection");
    }

    public static Envelope setMotionDetection(QvDevice device, int sensitivity, boolean enable) {
        // This one sends no channel/id; the overloads below add it.
        return init(device, "set.motion.detection")
                .put("channel/motiondetection/enabled", enable)
                .put("channel/motiondetection/sensitivity", sensitivity);
    }

    public static Envelope setMotionDetectionSensitivity(QvDevice device, int sensitivity, boolean enable, int channelId) {
        return init(device, "set.motion.detection")
                .put("channel/id", channelId)
                .put("channel/motiondetection/enabled", enable)
                .put("channel/motiondetection/sensitivity", sensitivity);
    }

    /**
     * Settings the config leaves null are not sent, nor an id left at 0: the camera then sets its
     * own channel.
     */
    public static Envelope setMotionDetectionSensitivity(QvDevice device, QvAlarmConfig config) {
        // For example, a config with id 3, enable true and a null sensitivity sends channel/id 3
        // and enabled, and leaves sensitivity out.
        return init(device, "set.motion.detection")
                .put("channel/id", config.getId() == 0 ? null : config.getId())
                .put("channel/motiondetection/enabled", config.getEnable())
                .put("channel/motiondetection/sensitivity", config.getSensitivity())
                .put("channel/motiondetection/whistleenable", config.getSiren())
                .put("channel/motiondetection/alarmlightenable", config.getAlarmLight());
    }

    public static Envelope getCryingDetection(QvDevice device) {
        return init(device, "get.cry.detection");
    }

    public static Envelope setCryingDetection(QvDevice device, SetCryingDetectionContent content) {
        return init(device, "set.cry.detection").setContent(content);
    }

    public static Envelope getAttachmentInfo(QvDevice device) {
        return init(device, "get.attachment.info");
    }

    /**
     * type is "send" (time taken before the request) or "recv" (time taken after the answer), the
     * time "yyyy-MM-dd HH:mm:ss SSS".
     */
    public static Envelope setDebugSyncTime(QvDevice device, String type, String time) {
        return init(device, "set.debug.synctime")
                .put("sync/type", type)
                .put("sync/time", time);
    }

    public static Envelope getMoveDetectionInfo(QvDevice device) {
        return init(device, "get.move.detection");
    }

    public static Envelope setMoveDetectionInfo(QvDevice device, boolean enable) {
        // A single top-level enabled value, the same shape setHumanTraceInfo uses.
        return init(device, "set.move.detection").put("enabled", enable);
    }

    public static Envelope getDeviceGeneralSettingInfo(QvDevice device) {
        return init(device, "get.system.general");
    }

    public static Envelope setDeviceGeneralSettingInfo(QvDevice device, QvDeviceGeneralSettingInfo info) {
        // Name and language are always sent together in one request; there is no setter here for
        // only one of them.
        return init(device, "set.system.general")
                .put("system/general/devicename", info.getDeviceName())
                .put("system/general/language", info.getLanguage());
    }

    public static Envelope getDeviceRecordConfigInfo(QvDevice device, int channelId) {
        return init(device, "get.record.config").put("channel/id", channelId);
    }

    public static Envelope setDeviceRecordConfigInfo(QvDevice device, QvDeviceRecordConfigInfo info) {
        // channel/id picks the channel, and stream and audio are set under its recordconfig.
        return init(device, "set.record.config")
                .put("channel/id", info.getChannelId())
                .put("channel/recordconfig/stream", info.getStream())
                .put("channel/recordconfig/audio", info.isAudio());
    }

    public static Envelope getSystemAbilityInfo(QvDevice device) {
        return init(device, "get.system.ability");
    }
}
