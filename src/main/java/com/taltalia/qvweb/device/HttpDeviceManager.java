/*
 * Exposes a camera's HTTP request API as RxJava observables, with one public method for each
 * device setting or query, all shared through a single instance. Most methods follow one path:
 * RetrofitUtil supplies a DeviceApi for the device, DeviceRequestHelp builds the request, the API
 * call returns a response bean, and a flatMap turns that bean into an app-level entity or an error
 * code sent through EmitterUtils. Plain set requests pass through getComRespFunction, which emits
 * 0 on success and sends any nonzero device code to onError. A few blocking methods call execute()
 * directly and return numeric status codes instead of observables. Private helpers turn device
 * strings such as "r90", "video_on" or "notformatted" into the integer codes the entities hold.
 */
package com.taltalia.qvweb.device;

import android.text.TextUtils;

import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.requset.AlarmProgramScheduleContent;
import com.taltalia.qvweb.device.bean.requset.DeletePTZPresetContent;
import com.taltalia.qvweb.device.bean.requset.SetCryingDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetFpsContent;
import com.taltalia.qvweb.device.bean.requset.SetPTZPresetPositionContent;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.device.bean.respond.DeviceAllInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceFpsResp;
import com.taltalia.qvweb.device.bean.respond.DeviceInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceTimeTileResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeProcessResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeStatusResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeVersionResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmMotionDetectionVResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmProgramResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmVideoLostVResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceAttachmentResp;
import com.taltalia.qvweb.device.bean.respond.GetCryingDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceSecretResp;
import com.taltalia.qvweb.device.bean.respond.GetHumanDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetHumantraceInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetMotionDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetMoveDetectionInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetNetworkConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.GetRecordConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetSmartLightInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetSystemGeneralResp;
import com.taltalia.qvweb.device.bean.respond.GetTimeZoneResp;
import com.taltalia.qvweb.device.bean.respond.GetWifiListResp;
import com.taltalia.qvweb.device.bean.respond.ModifyDevOuterAuthCodeResp;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;
import com.taltalia.qvweb.device.bean.respond.TfCardInfoResp;
import com.taltalia.qvweb.device.bean.respond.VideoProgramResp;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCryingDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceMotionDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDevicePanTiltControlState;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceScreenFlipState;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoSwitchState;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The class has no instance fields, so one call does not change what another returns. The one
 * exception is setPTZ, which hands the device and listener to the PTZHelper instance that later
 * PTZ requests also use.
 */
public class HttpDeviceManager {

    /**
     * Returns the instance created in SingletonHolder. The JVM initializes that holder class once,
     * on first access, so every caller gets the same object and it is only built when first
     * needed.
     */
    public static HttpDeviceManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Turns type into a direction word: 0 gives "up", 1 gives "down", 2 gives "left" and 3 gives
     * "right". Any other value, for example 4 or -1, falls to the default and sends "stop", so an
     * unexpected type halts motion rather than moving the camera.
     */
    public void setPTZ(QvDevice device, int type, boolean stop, OnPTZRunningListener onPTZRunningListener) {
        String action;
        switch (type) {
            case 0:
                action = "up";
                break;
            case 1:
                action = "down";
                break;
            case 2:
                action = "left";
                break;
            case 3:
                action = "right";
                break;
            default:
                action = "stop";
                break;
        }

        // The device and listener go to PTZHelper before any request, because both branches below
        // pass requests to that same helper instance and it needs to know where they go.
        PTZHelper.getInstance().setDevice(device, onPTZRunningListener);
        // With stop true, movieOnce receives both the direction request and a ready-made "stop"
        // request for the same device, so a single step ends with a stop. With stop false, setPtz
        // receives only the direction request, and the motion continues until another request is
        // sent.
        if (stop)
            PTZHelper.getInstance().movieOnce(DeviceRequestHelp.setPTZ(device, action), DeviceRequestHelp.setPTZ(device, "stop"));
        else
            PTZHelper.getInstance().setPtz(DeviceRequestHelp.setPTZ(device, action));
    }

    /**
     * Reads the current pan and tilt position together with each axis's limits. This is one of the
     * few chains that switches to the Android main thread before delivery, so subscribers can
     * update views directly.
     */
    public Observable<QvDevicePanTiltControlState> getPTZState(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getPTZState(DeviceRequestHelp.getPTZ(device)))
                .flatMap(panTiltControlStateResp -> Observable.<QvDevicePanTiltControlState>create(emitter -> {
                    // A nonzero device error ends the stream through EmitterUtils before any
                    // position field is read. A successful reply is expected to carry every nested
                    // level used below.
                    if (panTiltControlStateResp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, panTiltControlStateResp.getBody().getError());
                        return;
                    }
                    QvDevicePanTiltControlState qvDevicePanTiltControlState = new QvDevicePanTiltControlState();
                    qvDevicePanTiltControlState.setPositionX(panTiltControlStateResp.getBody().getContent().getPosition().getPositionX().getValue());
                    qvDevicePanTiltControlState.setPositionY(panTiltControlStateResp.getBody().getContent().getPosition().getPositionY().getValue());
                    // Each axis range arrives as one "min,max" string. For example "0,350" splits
                    // into min 0 and max 350. A range with no comma or with non-numeric parts
                    // throws inside Observable.create, and RxJava passes that exception to onError
                    // instead of crashing the caller.
                    String[] valueX = panTiltControlStateResp.getBody().getContent().getPosition().getPositionX().getRange().split(",");
                    qvDevicePanTiltControlState.setMinX(Integer.parseInt(valueX[0]));
                    qvDevicePanTiltControlState.setMaxX(Integer.parseInt(valueX[1]));
                    String[] valueY = panTiltControlStateResp.getBody().getContent().getPosition().getPositionY().getRange().split(",");
                    qvDevicePanTiltControlState.setMinY(Integer.parseInt(valueY[0]));
                    qvDevicePanTiltControlState.setMaxY(Integer.parseInt(valueY[1]));
                    emitter.onNext(qvDevicePanTiltControlState);
                    emitter.onComplete();
                }))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void stopPTZ() {

    }

    /**
     * Reads the motion detection schedule as a list indexed by day, Sunday first: index 0 is
     * Sunday and index 6 is Saturday, and each entry's day number matches its index. Only the
     * first time slot of each day is read. The other slots are read by
     * getAlarmMotionDetectionScheduleEx.
     */
    public Observable<List<QvDeviceAlarmProgramInfo>> getAlarmMotiondetectionSchedule(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(deviceApi -> deviceApi.getAlarmProgramSchedule(DeviceRequestHelp.getAlarmProgram(device)))
                .flatMap(getAlarmProgramResp -> Observable.create(emitter -> {
                    // Each level of the response is checked for null before the next level is
                    // read, from body down to the schedule.
                    GetAlarmProgramResp.Body body = getAlarmProgramResp.getBody();
                    if (body == null) return;
                    GetAlarmProgramResp.Content content = body.getContent();
                    if (content == null) return;
                    GetAlarmProgramResp.Channel channel = content.getChannel();
                    if (channel == null) return;
                    GetAlarmProgramResp.Motiondetection motiondetection = channel.getMotiondetection();
                    if (motiondetection == null) return;
                    GetAlarmProgramResp.Schedule schedule = motiondetection.getSchedule();
                    if (schedule == null) return;
                    List<QvDeviceAlarmProgramInfo> qvDeviceAlarmProgramInfos = new ArrayList<>();
                    //获取时间表
                    GetAlarmProgramResp.Day Monday = schedule.getMonday();
                    GetAlarmProgramResp.Day Tuesday = schedule.getTuesday();
                    GetAlarmProgramResp.Day Wednesday = schedule.getWednesday();
                    GetAlarmProgramResp.Day Thursday = schedule.getThursday();
                    GetAlarmProgramResp.Day Friday = schedule.getFriday();
                    GetAlarmProgramResp.Day Saturday = schedule.getSaturday();
                    GetAlarmProgramResp.Day Sunday = schedule.getSunday();

                    // A missing day adds null instead of being skipped, so a list position always
                    // equals its day number. Consumers must be ready for null entries in the
                    // seven-entry list.
                    if (Sunday != null) {
                        qvDeviceAlarmProgramInfos.add(getDeviceAlarmProgramInfo(Sunday.getTime1(), 0));
                    } else {
                        qvDeviceAlarmProgramInfos.add(null);
                    }
                    if (Monday != null) {
                        qvDeviceAlarmProgramInfos.add(getDeviceAlarmProgramInfo(Monday.getTime1(), 1));
                    } else {
                        qvDeviceAlarmProgramInfos.add(null);
                    }
                    if (Tuesday != null) {
                        qvDeviceAlarmProgramInfos.add(getDeviceAlarmProgramInfo(Tuesday.getTime1(), 2));
                    } else {
                        qvDeviceAlarmProgramInfos.add(null);
                    }
                    if (Wednesday != null) {
                        qvDeviceAlarmProgramInfos.add(getDeviceAlarmProgramInfo(Wednesday.getTime1(), 3));
                    } else {
                        qvDeviceAlarmProgramInfos.add(null);
                    }
                    if (Thursday != null) {
                        qvDeviceAlarmProgramInfos.add(getDeviceAlarmProgramInfo(Thursday.getTime1(), 4));
                    } else {
                        qvDeviceAlarmProgramInfos.add(null);
                    }
                    if (Friday != null) {
                        qvDeviceAlarmProgramInfos.add(getDeviceAlarmProgramInfo(Friday.getTime1(), 5));
                    } else {
                        qvDeviceAlarmProgramInfos.add(null);
                    }
                    if (Saturday != null) {
                        qvDeviceAlarmProgramInfos.add(getDeviceAlarmProgramInfo(Saturday.getTime1(), 6));
                    } else {
                        qvDeviceAlarmProgramInfos.add(null);
                    }
                    emitter.onNext(qvDeviceAlarmProgramInfos);
                    emitter.onComplete();
                }));
    }

    /**
     * Builds a full motion schedule request from per-day entries. Day 0 is Sunday and days 1 to 6
     * are Monday to Saturday, the same numbering getAlarmMotiondetectionSchedule produces. Each
     * entry fills only the first time slot of its day.
     */
    public Observable<Integer> setAlarmProgram(QvDevice device, List<QvDeviceAlarmProgramInfo> infos) {
        // The request tree is built when this method is called, not when the observable is
        // subscribed. It is linked top-down: the schedule sits inside motion detection, which sits
        // inside the channel.
        AlarmProgramScheduleContent alarmProgramScheduleContent = new AlarmProgramScheduleContent();
        AlarmProgramScheduleContent.Channel channel = new AlarmProgramScheduleContent.Channel();
        AlarmProgramScheduleContent.Motiondetection motiondetection = new AlarmProgramScheduleContent.Motiondetection();
        AlarmProgramScheduleContent.Schedule schedule = new AlarmProgramScheduleContent.Schedule();
        motiondetection.setSchedule(schedule);
        channel.setMotiondetection(motiondetection);
        alarmProgramScheduleContent.setChannel(channel);

        // Days that no entry names stay unset in the schedule. If two entries name the same day,
        // the later one overwrites the earlier. A day number outside 0 to 6 matches no branch and
        // is dropped without notice.
        for (int i = 0; i < infos.size(); i++) {
            QvDeviceAlarmProgramInfo info = infos.get(i);
            int day = info.getDay();
            if (day == 1) {
                AlarmProgramScheduleContent.Day dayInfo = new AlarmProgramScheduleContent.Day();
                // The enabled flag is sent as text through string concatenation, so true becomes
                // "true" and false becomes "false".
                AlarmProgramScheduleContent.Time time = new AlarmProgramScheduleContent.Time(info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                dayInfo.setTime1(time);
                schedule.setMonday(dayInfo);
            } else if (day == 2) {
                AlarmProgramScheduleContent.Day dayInfo = new AlarmProgramScheduleContent.Day();
                AlarmProgramScheduleContent.Time time = new AlarmProgramScheduleContent.Time(info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                dayInfo.setTime1(time);
                schedule.setTuesday(dayInfo);
            } else if (day == 3) {
                AlarmProgramScheduleContent.Day dayInfo = new AlarmProgramScheduleContent.Day();
                AlarmProgramScheduleContent.Time time = new AlarmProgramScheduleContent.Time(info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                dayInfo.setTime1(time);
                schedule.setWednesday(dayInfo);
            } else if (day == 4) {
                AlarmProgramScheduleContent.Day dayInfo = new AlarmProgramScheduleContent.Day();
                AlarmProgramScheduleContent.Time time = new AlarmProgramScheduleContent.Time(info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                dayInfo.setTime1(time);
                schedule.setThursday(dayInfo);
            } else if (day == 5) {
                AlarmProgramScheduleContent.Day dayInfo = new AlarmProgramScheduleContent.Day();
                AlarmProgramScheduleContent.Time time = new AlarmProgramScheduleContent.Time(info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                dayInfo.setTime1(time);
                schedule.setFriday(dayInfo);
            } else if (day == 6) {
                AlarmProgramScheduleContent.Day dayInfo = new AlarmProgramScheduleContent.Day();
                AlarmProgramScheduleContent.Time time = new AlarmProgramScheduleContent.Time(info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                dayInfo.setTime1(time);
                schedule.setSaturday(dayInfo);
            } else if (day == 0) {
                AlarmProgramScheduleContent.Day dayInfo = new AlarmProgramScheduleContent.Day();
                AlarmProgramScheduleContent.Time time = new AlarmProgramScheduleContent.Time(info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                dayInfo.setTime1(time);
                schedule.setSunday(dayInfo);
            }
        }

        // The reply goes to getComRespFunction without error conversion, so the subscriber
        // receives the raw device error code.
        return RetrofitUtil.getDeviceApi(device).flatMap(deviceApi -> deviceApi.setAlarmProgram(DeviceRequestHelp.setAlarmProgram(device, alarmProgramScheduleContent)))
                .flatMap(getComRespFunction());
    }

    /**
     * Reads the full motion schedule, with six time slots per day, into a QvAlarmConfig. Here week
     * 0 is Monday and 6 is Sunday, which differs from the Sunday-first numbering of
     * getAlarmMotiondetectionSchedule. Mixing the two list types shifts every day by one.
     */
    public Observable<QvAlarmConfig> getAlarmMotionDetectionScheduleEx(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(deviceApi -> deviceApi.getAlarmProgramSchedule(DeviceRequestHelp.getAlarmProgram(device)))
                .flatMap(getAlarmProgramResp -> Observable.create(emitter -> {
                    // A missing level of the response, a missing day, or a missing slot read in
                    // setMotionAlarmInfo throws a NullPointerException. The catch passes it to
                    // onError, so a partial schedule is never emitted.
                    try {
                        GetAlarmProgramResp.Motiondetection motiondetection = getAlarmProgramResp.getBody().getContent().getChannel().getMotiondetection();
                        GetAlarmProgramResp.Schedule schedule = motiondetection.getSchedule();
                        QvAlarmConfig qvAlarmConfig = new QvAlarmConfig();
                        // Days are appended in the order of the calls below, so a list index
                        // equals its week number: Monday at 0 through Sunday at 6.
                        List<QvAlarmConfig.Day> days = new ArrayList<>(7);
                        setMotionAlarmInfo(days, 0, schedule.getMonday());
                        setMotionAlarmInfo(days, 1, schedule.getTuesday());
                        setMotionAlarmInfo(days, 2, schedule.getWednesday());
                        setMotionAlarmInfo(days, 3, schedule.getThursday());
                        setMotionAlarmInfo(days, 4, schedule.getFriday());
                        setMotionAlarmInfo(days, 5, schedule.getSaturday());
                        setMotionAlarmInfo(days, 6, schedule.getSunday());
                        qvAlarmConfig.setDayList(days);
                        emitter.onNext(qvAlarmConfig);
                        emitter.onComplete();
                    } catch (Exception e) {
                        EmitterUtils.onError(emitter, e);
                    }
                }));
    }

    /**
     * Writes a QvAlarmConfig back as a motion schedule with up to six slots per day. It uses week
     * 0 for Monday through 6 for Sunday, so a config read by getAlarmMotionDetectionScheduleEx can
     * be edited and sent back unchanged.
     */
    public Observable<Integer> setAlarmProgramEx(QvDevice device, QvAlarmConfig config) {
        // Unlike setAlarmProgram, the request body is built inside flatMap, so config is read at
        // subscription time. Changes made to config between the call and the subscription are
        // included.
        return RetrofitUtil.getDeviceApi(device).flatMap(deviceApi -> {
            AlarmProgramScheduleContent alarmProgramScheduleContent = new AlarmProgramScheduleContent();
            AlarmProgramScheduleContent.Channel channel = new AlarmProgramScheduleContent.Channel();
            AlarmProgramScheduleContent.Motiondetection motiondetection = new AlarmProgramScheduleContent.Motiondetection();
            AlarmProgramScheduleContent.Schedule schedule = new AlarmProgramScheduleContent.Schedule();
            motiondetection.setSchedule(schedule);
            channel.setMotiondetection(motiondetection);
            alarmProgramScheduleContent.setChannel(channel);

            // A week value outside 0 to 6 matches no case and is dropped. Days missing from the
            // list stay unset in the request, and the device decides what an unset day means.
            for (QvAlarmConfig.Day day : config.getDayList()) {
                switch (day.getWeek()) {
                    case 0: {
                        schedule.setMonday(generateAlarmProgram(day));
                        break;
                    }
                    case 1: {
                        schedule.setTuesday(generateAlarmProgram(day));
                        break;
                    }
                    case 2: {
                        schedule.setWednesday(generateAlarmProgram(day));
                        break;
                    }
                    case 3: {
                        schedule.setThursday(generateAlarmProgram(day));
                        break;
                    }
                    case 4: {
                        schedule.setFriday(generateAlarmProgram(day));
                        break;
                    }
                    case 5: {
                        schedule.setSaturday(generateAlarmProgram(day));
                        break;
                    }
                    case 6: {
                        schedule.setSunday(generateAlarmProgram(day));
                        break;
                    }
                }
            }

            return deviceApi.setAlarmProgram(DeviceRequestHelp.setAlarmProgram(device, alarmProgramScheduleContent));
        }).flatMap(getComRespFunction());
    }

    /**
     * Fetches one channel's motion detection settings. Conversion happens in
     * dealGetAlarmMotionDetectionVResp, which maps CGI error codes and reports -7 when the channel
     * section is missing.
     */
    public Observable<QvAlarmMotionDetectionVInfo> getAlarmMotionDetectionV(QvDevice device, int channelId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getAlarmMotionDetectionV(DeviceRequestHelp.getAlarmMotionDetectionV(device, channelId)))
                .flatMap(getAlarmMotionDetectionVResp -> Observable.create(emitter -> dealGetAlarmMotionDetectionVResp(emitter, getAlarmMotionDetectionVResp)));
    }

    /**
     * Passes true to getComRespFunction, so a nonzero reply is translated by
     * QvNetDeviceCoreHelper.convertCgiError before it reaches onError, the same code space the
     * matching getter uses.
     */
    public Observable<Integer> setAlarmMotionDetectionV(QvDevice device, QvAlarmMotionDetectionVInfo info) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setAlarmMotionDetectionV(DeviceRequestHelp.setAlarmMotionDetectionV(device, info)))
                .flatMap(getComRespFunction(true));
    }

    /**
     * Follows the same flow as getAlarmMotionDetectionV, for the video lost alarm of one channel.
     * Errors are mapped by dealGetAlarmVideoLostVResp.
     */
    public Observable<QvAlarmVideoLostVInfo> getAlarmVideoLostV(QvDevice device, int channelId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getAlarmVideoLostV(DeviceRequestHelp.getAlarmVideoLostV(device, channelId)))
                .flatMap(getAlarmVideoLostVResp -> Observable.create(emitter -> dealGetAlarmVideoLostVResp(emitter, getAlarmVideoLostVResp)));
    }

    /**
     * Like setAlarmMotionDetectionV, a nonzero reply is converted from its CGI form before
     * reporting.
     */
    public Observable<Integer> setAlarmVideoLostV(QvDevice device, QvAlarmVideoLostVInfo info) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setAlarmVideoLostV(DeviceRequestHelp.setAlarmVideoLostV(device, info)))
                .flatMap(getComRespFunction(true));
    }

    /**
     * Fetches most device state in a single request and flattens it into QvDeviceAllInfo. Optional
     * sections either leave their fields alone or get explicit fallbacks. A null that is read
     * where a section was expected throws inside create and reaches the subscriber as onError.
     */
    public Observable<QvDeviceAllInfo> getDeviceAllInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getAllInfo(DeviceRequestHelp.getDeviceAllInfo(device)))
                .flatMap(deviceAllInfoResp -> Observable.create(emitter -> {
                    if (deviceAllInfoResp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, deviceAllInfoResp.getBody().getError());
                        return;
                    }
                    QvDeviceAllInfo qvDeviceAllInfo = new QvDeviceAllInfo();
                    DeviceAllInfoResp.Content content = deviceAllInfoResp.getBody().getContent();

                    // The empty-string fallbacks are needed because a Java switch on a null String
                    // throws NullPointerException. An empty string falls to the default case,
                    // which gives flip state 0 here and angle 0 below.
                    qvDeviceAllInfo.setScreenFilpState(getScreenFlipState(content.getMirror() != null ? content.getMirror().getValue() : ""));
                    // Rotation strings map to degrees: "r90" gives 90, "r180" gives 180 and "r270"
                    // gives 270. Anything else, including a missing rotate section, gives 0.
                    switch (content.getRotate() == null ? "" : content.getRotate().getValue()) {
                        case "r90":
                            qvDeviceAllInfo.setScreenFilpAngle(90);
                            break;
                        case "r180":
                            qvDeviceAllInfo.setScreenFilpAngle(180);
                            break;
                        case "r270":
                            qvDeviceAllInfo.setScreenFilpAngle(270);
                            break;
                        default:
                            qvDeviceAllInfo.setScreenFilpAngle(0);
                            break;
                    }
                    qvDeviceAllInfo.setVideoSwitchState(getVideoSwitchState(content.getVionoff() != null ? content.getVionoff().getValue() : ""));

                    // The TF card block calls equals on the device strings, so the formatting flag
                    // and each disk's exist flag must be present whenever the block itself is
                    // present.
                    if (content.getTfCard() != null) {
                        boolean formatting = content.getTfCard().getFormatting().equals("true");
                        qvDeviceAllInfo.setFormatting(formatting);
                        // While formatting is "true", the per-disk list is not built and
                        // tfCardInfoList keeps whatever the entity starts with. The total and free
                        // sums below are still copied in both cases.
                        if (!formatting) {
                            List<QvDeviceAllInfo.Info> infos = new ArrayList<>();
                            for (DeviceAllInfoResp.Data data : content.getTfCard().getDataList().getDataList()) {
                                // Status text becomes a code through getTfCardState. For example
                                // "normal" gives 4, "nodisk" gives 5 and an unknown status gives
                                // -1.
                                infos.add(new QvDeviceAllInfo.Info(data.getExist().equals("true"), data.getDiskId(), getTfCardState(data.getStatus()), data.getTotal(), data.getFree()));
                            }
                            qvDeviceAllInfo.setTfCardInfoList(infos);
                        }
                        qvDeviceAllInfo.setTotalSum(content.getTfCard().getTotalSum());
                        qvDeviceAllInfo.setFreeSum(content.getTfCard().getFreeSum());
                    }
                    if (content.getInfo() != null) {
                        qvDeviceAllInfo.setMac(content.getInfo().getMac());
                        qvDeviceAllInfo.setVersion(content.getInfo().getVersion());
                        qvDeviceAllInfo.setReleaseDate(content.getInfo().getReleaseDate());
                        qvDeviceAllInfo.setModel(content.getInfo().getModel());
                    }
                    qvDeviceAllInfo.setFps(content.getFps());
                    qvDeviceAllInfo.setFpsMode(content.getFpsMode());

                    DeviceAllInfoResp.Time time = content.getTime();
                    if (time != null) {
                        String timeZone = time.getTimeZone();
                        time.getDatetime();
                        DeviceAllInfoResp.Dstset dstset = time.getDstset();
                        // TextUtils.isEmpty covers both null and "", so the stored time zone is
                        // never null when the time section exists.
                        qvDeviceAllInfo.setTimeZone(TextUtils.isEmpty(timeZone) ? "" : timeZone);
                        // Daylight saving details are copied only when dstset exists. The start
                        // and end parts are each optional, and any part that is absent leaves its
                        // fields as the new QvDeviceSummerTime holds them.
                        if (dstset != null) {
                            QvDeviceSummerTime qvDeviceTimeInfo = new QvDeviceSummerTime();
                            qvDeviceTimeInfo.setEnabled(dstset.isEnabled());
                            qvDeviceTimeInfo.setType(dstset.getType().getValue());
                            qvDeviceTimeInfo.setSupported(dstset.getType().getSupported());
                            DeviceAllInfoResp.Start start = dstset.getStart();
                            if (start != null) {
                                qvDeviceTimeInfo.setStartYear(start.getYear());
                                qvDeviceTimeInfo.setStartMonth(dstset.getStart().getMonth());
                                qvDeviceTimeInfo.setStartDay(start.getDay());
                                qvDeviceTimeInfo.setStartWeek(start.getWeek());
                                qvDeviceTimeInfo.setStartHour(start.getHour());
                                qvDeviceTimeInfo.setStartMinute(start.getMinute());
                                qvDeviceTimeInfo.setStartWeekday(start.getDay());
                            }
                            DeviceAllInfoResp.End end = dstset.getEnd();
                            if (end != null) {
                                qvDeviceTimeInfo.setEndYear(end.getYear());
                                qvDeviceTimeInfo.setEndMonth(end.getMonth());
                                qvDeviceTimeInfo.setEndDay(end.getDay());
                                qvDeviceTimeInfo.setEndWeek(end.getWeek());
                                qvDeviceTimeInfo.setEndHour(end.getHour());
                                qvDeviceTimeInfo.setEndMinute(end.getMinute());
                                qvDeviceTimeInfo.setEndWeekday(end.getDay());
                            }
                            qvDeviceAllInfo.setQvDeviceSummerTime(qvDeviceTimeInfo);
                        }
                    }
                    // The summer time value defaults to "" when the section is absent, matching
                    // the other string fallbacks in this method.
                    qvDeviceAllInfo.setSummerTime(content.getSummertime() != null ? content.getSummertime().getValue() : "");
                    if (content.getChannel() != null) {
                        qvDeviceAllInfo.setChannelId(content.getChannel().getId());
                        if (content.getChannel().getMotionDetection() != null) {
                            DeviceAllInfoResp.MotionDetection motionDetection = content.getChannel().getMotionDetection();
                            // Motion detection counts as enabled only for the exact string "true".
                            // Values such as "1" or "TRUE" read as disabled.
                            qvDeviceAllInfo.setMotionDetectionEnabled(motionDetection.getEnabled().equals("true"));
                            qvDeviceAllInfo.setMotionDetectionSensitivity(motionDetection.getSensitivity());

                            qvDeviceAllInfo.setMotionDetectionRange(motionDetection.getRange());
                            // 移動偵測警報設置
                            QvAlarmConfig motionAlarmConfig = new QvAlarmConfig(
                                    Boolean.valueOf(motionDetection.getEnabled().equals("true")),
                                    Integer.valueOf(motionDetection.getSensitivity()),
                                    motionDetection.getWhistleEnable(),
                                    motionDetection.getAlarmLightEnable()
                            );
                            qvDeviceAllInfo.setMotionAlarmConfig(motionAlarmConfig);
                        } else {
                            // When the channel exists but has no motion detection section, a
                            // disabled config with sensitivity 0 is still stored, so the field is
                            // non-null whenever the channel section is present.
                            qvDeviceAllInfo.setMotionAlarmConfig(new QvAlarmConfig(false, 0, null, null));
                        }
                        if (content.getChannel().getRecordconfig() != null) {
                            // Record control "manual", or any unknown value, gives video program
                            // 0. Only "schedule" builds the per-day list, with Monday as 1 and
                            // Sunday as 7 and null for a missing day, so the list always has seven
                            // entries.
                            String recordcontrol = content.getChannel().getRecordconfig().getRecordcontrol();
                            if (recordcontrol.equals("manual")) {
                                qvDeviceAllInfo.setVideoProgram(0);
                            } else if (recordcontrol.equals("schedule")) {
                                DeviceAllInfoResp.Schedule schedule = content.getChannel().getRecordconfig().getSchedule();
                                DeviceAllInfoResp.Monday Monday = schedule.getMonday();
                                DeviceAllInfoResp.Tuesday Tuesday = schedule.getTuesday();
                                DeviceAllInfoResp.Wednesday Wednesday = schedule.getWednesday();
                                DeviceAllInfoResp.Thursday Thursday = schedule.getThursday();
                                DeviceAllInfoResp.Friday Friday = schedule.getFriday();
                                DeviceAllInfoResp.Saturday Saturday = schedule.getSaturday();
                                DeviceAllInfoResp.Sunday Sunday = schedule.getSunday();
                                List<QvDeviceVideoProgramInfo> infos = new ArrayList<>();
                                if (Monday != null) {
                                    // Each setVideoProgramTime call also overwrites the overall
                                    // video program mode. The mode that remains comes from the
                                    // last day present in Monday-to-Sunday order, for example
                                    // Sunday whenever Sunday exists.
                                    infos.add(setVideoProgramTime(qvDeviceAllInfo, Monday.getTime(), 1));
                                } else {
                                    infos.add(null);
                                }
                                if (Tuesday != null) {
                                    infos.add(setVideoProgramTime(qvDeviceAllInfo, Tuesday.getTime(), 2));
                                } else {
                                    infos.add(null);
                                }
                                if (Wednesday != null) {
                                    infos.add(setVideoProgramTime(qvDeviceAllInfo, Wednesday.getTime(), 3));
                                } else {
                                    infos.add(null);
                                }
                                if (Thursday != null) {
                                    infos.add(setVideoProgramTime(qvDeviceAllInfo, Thursday.getTime(), 4));
                                } else {
                                    infos.add(null);
                                }
                                if (Friday != null) {
                                    infos.add(setVideoProgramTime(qvDeviceAllInfo, Friday.getTime(), 5));
                                } else {
                                    infos.add(null);
                                }
                                if (Saturday != null) {
                                    infos.add(setVideoProgramTime(qvDeviceAllInfo, Saturday.getTime(), 6));
                                } else {
                                    infos.add(null);
                                }
                                if (Sunday != null) {
                                    infos.add(setVideoProgramTime(qvDeviceAllInfo, Sunday.getTime(), 7));
                                } else {
                                    infos.add(null);
                                }
                                qvDeviceAllInfo.setVideoProgramInfos(infos);
                            } else {
                                qvDeviceAllInfo.setVideoProgram(0);
                            }

                        }
                    }
                    // The latest version and release time default to "" when absent. The upgrade
                    // status, key and ability are copied as they come.
                    qvDeviceAllInfo.setUpgradeStatus(content.getUpgradeStatus());
                    qvDeviceAllInfo.setLatestVersion(content.getLatestVersion() != null ? content.getLatestVersion() : "");
                    qvDeviceAllInfo.setLatestReleaseDate(content.getLatestReleaseTime() != null ? content.getLatestReleaseTime() : "");
                    qvDeviceAllInfo.setDataEncodeKey(content.getKey());
                    qvDeviceAllInfo.setDevAbility(content.getDevability());
                    DeviceAllInfoResp.MoveDetection moveDetection = content.getMoveDetection();
                    // A missing move detection, human trace or LED section reads as false. The LED
                    // counts as on only for the value "led_on".
                    qvDeviceAllInfo.setMoveDetection(moveDetection == null ? false : moveDetection.isEnabled());
                    DeviceAllInfoResp.Crydetection crydetection = content.getCrydetection();
                    if (crydetection != null) {
                        qvDeviceAllInfo.setCryingDetection(crydetection.isEnabled());
                        qvDeviceAllInfo.setCryDetectionSensitivity(crydetection.getSensitivity());
                    }
                    DeviceAllInfoResp.Humandetection humandetection = content.getHumandetection();
                    if (humandetection != null) {
                        // The human detection config has no sensitivity and passes null for it. A
                        // missing section still yields a disabled config, so this field is always
                        // set on the success path.
                        qvDeviceAllInfo.setHumanDetection(humandetection.isEnabled());
                        // 人体警报设置
                        QvAlarmConfig humanDetectionAlarmConfig = new QvAlarmConfig(
                                Boolean.valueOf(humandetection.isEnabled()), null,
                                humandetection.getWhistleEnable(),
                                humandetection.getAlarmLightEnable()
                        );
                        qvDeviceAllInfo.setHumanDetectionAlarmConfig(humanDetectionAlarmConfig);
                    } else {
                        qvDeviceAllInfo.setHumanDetectionAlarmConfig(new QvAlarmConfig(false, null, null, null));
                    }
                    DeviceAllInfoResp.HumanTrace humantrace = content.getHumantrace();
                    qvDeviceAllInfo.setHumanTraceInfo(humantrace == null ? false : humantrace.isEnabled());
                    DeviceAllInfoResp.LedStatus ledstatus = content.getLedstatus();
                    qvDeviceAllInfo.setLedStatus(ledstatus == null ? false : ledstatus.getValue().equals("led_on"));
                    if (content.getNetWork() != null) {
                        QvNetworkConfigInfo networkConfigInfo = new QvNetworkConfigInfo();
                        // The DHCP flag is true for "true" in any letter case. Calling
                        // equalsIgnoreCase on the literal also turns a null value into false
                        // instead of throwing.
                        networkConfigInfo.setDHCPMode("true".equalsIgnoreCase(content.getNetWork().getDhcp()));
                        networkConfigInfo.setIp(content.getNetWork().getAddress());
                        networkConfigInfo.setGatWay(content.getNetWork().getGateWay());
                        networkConfigInfo.setSubMask(content.getNetWork().getSubMask());
                        qvDeviceAllInfo.setNetworkConfigInfo(networkConfigInfo);
                    }

                    if (content.getWifiInfo() != null) {
                        qvDeviceAllInfo.setSsid(content.getWifiInfo().getSsid());
                        // A wifi mode of "lan" marks a wired connection. An RSSI that cannot be
                        // parsed is logged and leaves rssi unchanged instead of failing the whole
                        // result.
                        qvDeviceAllInfo.setCurrentNetworkWired("lan".equals(content.getWifiInfo().getMode()));
                        try {
                            qvDeviceAllInfo.setRssi(Integer.parseInt(content.getWifiInfo().getRssi()));
                        } catch (Exception e) {
                            LogUtil.i(e.toString());
                        }
                    }

                    // Infrared modes map as "on" to 0, "off" to 1 and "auto" to 2. Any other value
                    // leaves the field as the entity holds it.
                    if (content.getInfraredLight() != null && content.getInfraredLight().getMode() != null) {
                        switch (content.getInfraredLight().getMode()) {
                            case "on":
                                qvDeviceAllInfo.setInfraredLightMode(0);
                                break;
                            case "off":
                                qvDeviceAllInfo.setInfraredLightMode(1);
                                break;
                            case "auto":
                                qvDeviceAllInfo.setInfraredLightMode(2);
                                break;
                            default:
                                break;
                        }
                    }

                    if (content.getStatus() != null) {
                        // Each support flag goes through getBooleanValue, so an absent flag counts
                        // as not supported instead of throwing during unboxing.
                        qvDeviceAllInfo.setSupportVolumeConfig(getBooleanValue(content.getStatus().getVolume()));
                        qvDeviceAllInfo.setSupportHumanDetection(getBooleanValue(content.getStatus().getHumandete()));
                        qvDeviceAllInfo.setSupportMotionDetection(getBooleanValue(content.getStatus().getDetetionInfo()));
                        qvDeviceAllInfo.setSupportCallConfig(getBooleanValue(content.getStatus().getCalling()));
                        qvDeviceAllInfo.setSupportLockTime(getBooleanValue(content.getStatus().getLockstatus()));
                        qvDeviceAllInfo.setSupportSmdPeds(getBooleanValue(content.getStatus().getSmdPeds()));
                        qvDeviceAllInfo.setSupportSmdVehc(getBooleanValue(content.getStatus().getSmdVehc()));
                    }
                    emitter.onNext(qvDeviceAllInfo);
                    emitter.onComplete();
                }));
    }

    /**
     * Builds one day's recording window and, as a side effect, sets the overall mode on
     * qvDeviceAllInfo: "standard" gives 2, "md,alarm" gives 1, and any other type gives 0. Its
     * caller relies on the last call winning.
     */
    private QvDeviceVideoProgramInfo setVideoProgramTime(QvDeviceAllInfo qvDeviceAllInfo, DeviceAllInfoResp.VideoTime time, int day) {
        String typeTemp = time.getType();
        if ("standard".equals(typeTemp)) {
            qvDeviceAllInfo.setVideoProgram(2);
        } else if ("md,alarm".equals(typeTemp)) {
            qvDeviceAllInfo.setVideoProgram(1);
        } else {
            qvDeviceAllInfo.setVideoProgram(0);
        }
        QvDeviceVideoProgramInfo qvDeviceVideoProgramInfo = new QvDeviceVideoProgramInfo();
        qvDeviceVideoProgramInfo.setDay(day);
        qvDeviceVideoProgramInfo.setStartTime(time.getStart());
        qvDeviceVideoProgramInfo.setEndTime(time.getEnd());
        return qvDeviceVideoProgramInfo;
    }

    /**
     * Reads the general system settings. Error mapping and conversion happen in
     * dealGetSystemGeneralResp, which reports -7 when the general section is missing.
     */
    public Observable<QvDeviceGeneralSettingInfo> getDeviceGeneralSettingInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getDeviceGeneralInfo(DeviceRequestHelp.getDeviceGeneralSettingInfo(device)))
                .flatMap(getSystemGeneralResp -> Observable.create(emitter -> dealGetSystemGeneralResp(emitter, getSystemGeneralResp)));
    }

    /**
     * CGI error codes are converted before reaching the subscriber, which matches the getter's
     * error space.
     */
    public Observable<Integer> setDeviceGeneralSettingInfo(QvDevice device, QvDeviceGeneralSettingInfo info) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setDeviceGeneralInfo(DeviceRequestHelp.setDeviceGeneralSettingInfo(device, info)))
                .flatMap(getComRespFunction(true));
    }

    /**
     * Reads the record configuration for one channel. dealGetRecordConfigResp reports -7 when the
     * channel or its record config is missing.
     */
    public Observable<QvDeviceRecordConfigInfo> getDeviceRecordConfigInfo(QvDevice device, int channelId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getDeviceRecordConfigInfo(DeviceRequestHelp.getDeviceRecordConfigInfo(device, channelId)))
                .flatMap(getRecordConfigResp -> Observable.create(emitter -> dealGetRecordConfigResp(emitter, getRecordConfigResp)));
    }

    /**
     * A nonzero reply is converted through convertCgiError.
     */
    public Observable<Integer> setDeviceRecordConfigInfo(QvDevice device, QvDeviceRecordConfigInfo info) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setDeviceRecordConfigInfo(DeviceRequestHelp.setDeviceRecordConfigInfo(device, info)))
                .flatMap(getComRespFunction(true));
    }

    /**
     * Reads the device ability info. It is also the source that getDeviceAlarmEventList builds on,
     * so errors reported here appear there too.
     */
    public Observable<QvDeviceAbilityInfo> getSystemAbilityInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(device)))
                .flatMap(deviceAbilityInfoResp -> Observable.create(emitter -> dealGetSystemAbilityInfoResp(emitter, deviceAbilityInfoResp)));
    }

    /**
     * Searches alarm recordings with one blocking execute() call, which is why the whole chain is
     * moved to the IO scheduler with subscribeOn. The raw XML body is parsed by
     * QvDeviceXmlParsing.readRecordList directly into searchMedia.
     */
    public Observable<QvSearchMedia> getRecordAlarmMessage(QvDevice device, QvSearchParam searchParam) {
        return RetrofitUtil.getDeviceApi(device).flatMap(deviceApi -> Observable.<QvSearchMedia>create(emitter -> {
            try {
                Response<ResponseBody> response = deviceApi.getRecordAlarmInfo(DeviceRequestHelp.getRecordAlarm(device, searchParam)).execute();
                QvSearchMedia searchMedia = new QvSearchMedia();
                // The file list starts empty so the parser can append to it. An empty search still
                // emits a non-null list.
                searchMedia.setFileList(new ArrayList<>());
                ResponseBody responseBody = response.body();
                // A null response body throws here. The catch below sends that exception to
                // onError.
                QvResult<Integer> result = QvDeviceXmlParsing.readRecordList(device, searchMedia, responseBody.byteStream());
                if (result.retSuccess()) {
                    emitter.onNext(searchMedia);
                    emitter.onComplete();
                } else {
                    // Two parser codes are remapped before reporting: 101 becomes -10036 and -15
                    // becomes -10030. Any other failure code passes through unchanged.
                    if (result.getCode() == 101) {
                        EmitterUtils.onError(emitter, -10036);
                        return;
                    }
                    if (result.getCode() == -15) {
                        EmitterUtils.onError(emitter, -10030);
                        return;
                    }
                    EmitterUtils.onError(emitter, result.getCode());
                }
            } catch (Exception e) {
                EmitterUtils.onError(emitter, e);
            }
        })).subscribeOn(Schedulers.io());
    }

    /**
     * Opens a record search session, then pages through it with direct API calls until the device
     * reports no more records. It sorts the collected files and delivers them on the Android main
     * thread.
     */
    public Observable<QvSearchMedia> getRecordMessage(QvDevice device, QvSearchParam searchParam) {
        return RetrofitUtil.getDeviceApi(device, true)
                .flatMap(deviceApi -> deviceApi.getRecordSession(DeviceRequestHelp.getRecordSession(device, searchParam)))
                .flatMap(recordSessionRes -> Observable.<QvSearchMedia>create(emitter -> {
                    // A session error of -15 is reported as -10030, the same mapping
                    // getRecordAlarmMessage applies to its parser code.
                    if (recordSessionRes.getBody().getError() != 0) {
                        if (recordSessionRes.getBody().getError() == -15) {
                            EmitterUtils.onError(emitter, -10030);
                            return;
                        }
                        EmitterUtils.onError(emitter, recordSessionRes.getBody().getError());
                        return;
                    }

                    // Paging uses a separately obtained direct DeviceApi rather than the instance
                    // from the session chain. It blocks with execute() on whatever thread runs
                    // this emitter.
                    DeviceApi deviceApi = RetrofitUtil.getDirectDeviceApi(device, false);
                    QvSearchMedia searchMedia = new QvSearchMedia();
                    // The parser appends each page to the same searchMedia, so its lists grow
                    // across loop iterations and are only sorted after the last page.
                    searchMedia.setFileList(new ArrayList<>(1));
                    try {
                        LogUtil.d("session id: " + recordSessionRes.getBody().getContent().getRecord().getId());
                        // Keep reading the session until the device reports no more records
                        while (true) {
                            // The channel number in the request is one-based: chNo 0 is sent as 1.
                            // Each page request reuses the session id returned by the first call.
                            Response<ResponseBody> response = deviceApi.getRecordMessage(DeviceRequestHelp.getRecordMessage(device, searchParam.getChNo() + 1, recordSessionRes.getBody().getContent().getRecord().getId())).execute();
                            ResponseBody responseBody = response.body();
                            if (responseBody == null) {
                                break;
                            }
                            QvResult<Integer> result = QvDeviceXmlParsing.readRecordList(device, searchMedia, responseBody.byteStream());
                            // A parse failure stops paging at once and reports the parser's code,
                            // discarding the pages already collected.
                            if (!result.retSuccess()) {
                                EmitterUtils.onError(emitter, result.getCode());
                                return;
                            }
                            // A parsed result value of 0 ends the loop, as does an empty response
                            // body. Any other value asks for the next page.
                            if (result.getResult() == 0) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        EmitterUtils.onError(emitter, e);
                        return;
                    }

                    long timestamp = System.currentTimeMillis();
                    // All three lists are sorted by start time. sortQvMediaFile skips lists that
                    // are null, so a reply without main or sub stream files does no harm here.
                    sortQvMediaFile(searchMedia.getFileList());
                    sortQvMediaFile(searchMedia.getMainStreamFileList());
                    sortQvMediaFile(searchMedia.getSubStreamFileList());
                    // The count is the sum of main and sub stream counts. For example, 12 main and
                    // 5 sub files give 17.
                    searchMedia.setCount(searchMedia.getMainStreamCount() + searchMedia.getSubStreamCount());
                    LogUtil.d("sort time: " + (System.currentTimeMillis() - timestamp) + "ms");
                    // For stream type -1, the returned file list is replaced by the main stream
                    // list, or by the sub stream list when main is null. Other stream types keep
                    // the general file list.
                    if (searchParam.getStreamType() == -1) {
                        if (searchMedia.getMainStreamFileList() != null) {
                            searchMedia.setFileList(searchMedia.getMainStreamFileList());
                        } else if (searchMedia.getSubStreamFileList() != null) {
                            searchMedia.setFileList(searchMedia.getSubStreamFileList());
                        }
                    }
                    emitter.onNext(searchMedia);
                    emitter.onComplete();
                }))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the newest firmware on offer. The release time comes from time, or from timeVsu when
     * time is null or empty.
     */
    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getDeviceLatestVersion(DeviceRequestHelp.getDeviceLatestVersion(device)))
                .flatMap(deviceUpgradeVersionResp -> Observable.create(emitter -> {
                    if (deviceUpgradeVersionResp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, deviceUpgradeVersionResp.getBody().getError());
                        return;
                    }
                    DeviceUpgradeVersionResp.Content content = deviceUpgradeVersionResp.getBody().getContent();
                    String time = TextUtils.isEmpty(content.getTime()) ? content.getTimeVsu() : content.getTime();
                    emitter.onNext(new QvDeviceLatestVersionInfo(deviceUpgradeVersionResp.getBody().getContent().getVersion(), time));
                    emitter.onComplete();
                }));
    }

    /**
     * Asks the device to start a firmware upgrade. Success emits 0 and a nonzero code goes to
     * onError unchanged.
     */
    public Observable<Integer> setDeviceUpgrade(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setDeviceUpgrade(DeviceRequestHelp.setDeviceUpgrade(device)))
                .flatMap(getComRespFunction());
    }

    /**
     * Emits the device's upgrade progress value once. Callers that need repeated readings must
     * subscribe again.
     */
    public Observable<Integer> getDeviceUpgradeProcess(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getDeviceUpgradeProcess(DeviceRequestHelp.getDeviceUpgradeProcess(device)))
                .flatMap(deviceUpgradeProcessResp -> Observable.create(emitter -> {
                    if (deviceUpgradeProcessResp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, deviceUpgradeProcessResp.getBody().getError());
                        return;
                    }
                    emitter.onNext(deviceUpgradeProcessResp.getBody().getContent().getProcess());
                    emitter.onComplete();
                }));
    }

    /**
     * Blocking form of getDeviceUpgradeProcess. It returns -101 for an empty HTTP body, -100 for
     * any device error, and otherwise the progress value. Since it calls execute(), Android
     * forbids running it on the main thread.
     */
    public int getDeviceUpgradeDirectProcess(QvDevice device) throws IOException {
        DeviceUpgradeProcessResp body = RetrofitUtil.getDirectDeviceApi(device).getDeviceUpgradeDirectProcess(DeviceRequestHelp.getDeviceUpgradeProcess(device)).execute().body();
        if (body == null) {
            return -101;
        }
        if (body.getBody().getError() != 0) {
            return -100;
        }
        return body.getBody().getContent().getProcess();
    }

    /**
     * Emits the upgrade state, version and time together in one QvDeviceUpgradeStatusInfo.
     */
    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getDeviceUpgradeStatus(DeviceRequestHelp.getDeviceUpgradeStatus(device)))
                .flatMap(deviceUpgradeStatusResp -> Observable.create(emitter -> {
                    if (deviceUpgradeStatusResp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, deviceUpgradeStatusResp.getBody().getError());
                        return;
                    }
                    DeviceUpgradeStatusResp.Content content = deviceUpgradeStatusResp.getBody().getContent();
                    emitter.onNext(new QvDeviceUpgradeStatusInfo(content.getState(), content.getVersion(), content.getTime()));
                    emitter.onComplete();
                }));
    }

    /**
     * Emits the basic identity fields: MAC, firmware version, release date and model.
     */
    public Observable<QvDeviceInfo> getDeviceInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getDeviceInfo(DeviceRequestHelp.getDeviceInfo(device)))
                .flatMap(deviceInfoResp -> Observable.create(emitter -> {
                    if (deviceInfoResp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, deviceInfoResp.getBody().getError());
                        return;
                    }
                    DeviceInfoResp.Info info = deviceInfoResp.getBody().getContent().getInfo();
                    emitter.onNext(new QvDeviceInfo(info.getMac(), info.getVersion(), info.getReleaseDate(), info.getModel()));
                    emitter.onComplete();
                }));
    }

    /**
     * Never reports a device error through onError. A nonzero error or a null code both give "",
     * so callers must treat "" as having no code.
     */
    public Observable<String> getDeviceQrCode(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getQrCode(DeviceRequestHelp.getDeviceQrCode(device)))
                .map(deviceQrCodeResp -> {
                    String qrCode = "";
                    if (deviceQrCodeResp.getBody().getError() == 0) {
                        qrCode = deviceQrCodeResp.getBody().getContent().getQrCode();
                    }
                    return qrCode != null ? qrCode : "";
                });
    }

    /**
     * Returns a new QvDevice that holds only the password, taken from tdc ("" when empty), and the
     * data encoding key. Every other field of that object is left at its default.
     */
    public Observable<QvDevice> getDeviceSecret(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getDeviceSecret(DeviceRequestHelp.getSecret(device)))
                .flatMap(getDeviceSecretResp -> Observable.create(emitter -> {
                    GetDeviceSecretResp.Body body = getDeviceSecretResp.getBody();
                    int error = body.getError();
                    if (error != 0) {
                        EmitterUtils.onError(emitter, error);
                        return;
                    }
                    GetDeviceSecretResp.Content content = body.getContent();
                    QvDevice qvDevice = new QvDevice();
                    qvDevice.setPassword(TextUtils.isEmpty(content.getTdc()) ? "" : content.getTdc());
                    qvDevice.setDataEncodeKey(content.getKey());
                    emitter.onNext(qvDevice);
                    emitter.onComplete();
                }));
    }

    /**
     * Converts the device's light list into LightInfo entries. The initial list capacity is the
     * room value, which only sizes the list, although a negative room throws
     * IllegalArgumentException and that reaches onError.
     */
    public Observable<QvDeviceSmartLightInfo> getSmartLightInfo(QvDevice device, int lightId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getSmartLightInfo(DeviceRequestHelp.getSmartLightInfo(device, lightId)))
                .flatMap(getSmartLightInfoResp -> Observable.create(emitter -> {
                    GetSmartLightInfoResp.Body body = getSmartLightInfoResp.getBody();
                    if (body.getError() != 0) {
                        EmitterUtils.onError(emitter, body.getError());
                        return;
                    }
                    GetSmartLightInfoResp.Content content = body.getContent();
                    List<QvDeviceSmartLightInfo.LightInfo> lightInfos = new ArrayList<>(content.getRoom());
                    for (GetSmartLightInfoResp.LightInfo data : content.getList()) {
                        lightInfos.add(new QvDeviceSmartLightInfo.LightInfo(data.getName(), data.getState(), data.getNum()));
                    }
                    emitter.onNext(new QvDeviceSmartLightInfo(content.getRoom(), content.getLightNum(), lightInfos));
                    emitter.onComplete();
                }));
    }

    /**
     * Sends type, room and number in one request. Success emits 0.
     */
    public Observable<Integer> setSmartLightMode(QvDevice device, int type, int room, int num) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setSmartLightMode(DeviceRequestHelp.setSmartLightMode(device, type, room, num)))
                .flatMap(getComRespFunction());
    }

    /**
     * Sets one light's state and number, identified by mac and lightId. Success emits 0.
     */
    public Observable<Integer> setSmartLightInfo(QvDevice device, String mac, int state, int num, long lightId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setSmartLightInfo(DeviceRequestHelp.setSmartLightInfo(device, mac, state, num, lightId)))
                .flatMap(getComRespFunction());
    }

    /**
     * Maps "video_on" to 1 and every other value to 0 through the private getVideoSwitchState
     * overload.
     */
    public Observable<QvDeviceVideoSwitchState> getVideoSwitchState(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getVideoSwitch(DeviceRequestHelp.getVideoSwitch(device)))
                .flatMap(videoSwitchStateRes -> Observable.create(emitter -> {
                    if (videoSwitchStateRes.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, videoSwitchStateRes.getBody().getError());
                        return;
                    }
                    QvDeviceVideoSwitchState videoSwitchState = new QvDeviceVideoSwitchState();
                    videoSwitchState.setState(getVideoSwitchState(videoSwitchStateRes.getBody().getContent().getVionoff().getValue()));
                    emitter.onNext(videoSwitchState);
                    emitter.onComplete();
                }));
    }

    /**
     * Sends the integer state. DeviceRequestHelp turns it into the request body.
     */
    public Observable<Integer> setVideoSwitchState(QvDevice device, int state) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setVideoSwitch(DeviceRequestHelp.setVideoSwitch(device, state)))
                .flatMap(getComRespFunction());
    }

    /**
     * A mirror value of "up_down" gives state 1, and any other value gives 0. Rotation strings
     * give 90, 180, 270 or 0. When rotate is absent or empty, the angle is not set at all.
     */
    public Observable<QvDeviceScreenFlipState> getScreenFlipState(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getScreenFlipState(DeviceRequestHelp.getScreenFlipState(device)))
                .flatMap(screenFlipStateGetRes -> Observable.create(emitter -> {
                    if (screenFlipStateGetRes.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, screenFlipStateGetRes.getBody().getError());
                        return;
                    }
                    QvDeviceScreenFlipState screenFlipState = new QvDeviceScreenFlipState();
                    screenFlipState.setState(getScreenFlipState(screenFlipStateGetRes.getBody().getContent().getMirror().getValue()));
                    if (screenFlipStateGetRes.getBody().getContent().getRotate() != null) {
                        String degree = screenFlipStateGetRes.getBody().getContent().getRotate().getValue();
                        if (!TextUtils.isEmpty(degree)) {
                            switch (degree) {
                                case "r90": {
                                    screenFlipState.setAngle(90);
                                    break;
                                }
                                case "r180": {
                                    screenFlipState.setAngle(180);
                                    break;
                                }
                                case "r270": {
                                    screenFlipState.setAngle(270);
                                    break;
                                }
                                default: {
                                    screenFlipState.setAngle(0);
                                }
                            }
                        }
                    }
                    emitter.onNext(screenFlipState);
                    emitter.onComplete();
                }));
    }

    /**
     * Delegates to the same request builder as the three-argument overload, passing -1 as the
     * angle.
     */
    public Observable<Integer> setScreenFlipState(QvDevice device, int state) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setScreenFlipState(DeviceRequestHelp.setScreenFlipState(device, state, -1)))
                .flatMap(getComRespFunction());
    }

    /**
     * Sends state and angle together. The reply is checked without error conversion.
     */
    public Observable<Integer> setScreenFlipState(QvDevice device, int state, int angle) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setScreenFlipState(DeviceRequestHelp.setScreenFlipState(device, state, angle)))
                .flatMap(getComRespFunction());
    }

    /**
     * Returns a new QvDevice that carries only the IP, DHCP flag, subnet mask and gateway. A
     * missing body is reported as error -1.
     */
    public Observable<QvDevice> getDeviceNetworkConfig(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getDeviceNetworkConfig(DeviceRequestHelp.GetNetworkConfig(device)))
                .flatMap(getNetworkConfigResp -> Observable.create(emitter -> {
                    GetNetworkConfigResp.Body body = getNetworkConfigResp.getBody();
                    if (body == null) {
                        EmitterUtils.onError(emitter, -1);
                        return;
                    }
                    int error = body.getError();
                    if (error != 0) {
                        EmitterUtils.onError(emitter, error);
                        return;
                    }
                    QvDevice qvDevice = new QvDevice();
                    GetNetworkConfigResp.Network network = body.getContent().getNetwork();
                    qvDevice.setIp(network.getAddress());
                    qvDevice.setDhcp(network.isIdhcp());
                    qvDevice.setSubmask(network.getSubmask());
                    qvDevice.setGateway(network.getGateway());
                    emitter.onNext(qvDevice);
                    emitter.onComplete();
                }));
    }

    /**
     * Sends the network values already held by device, so callers set its IP, mask and gateway
     * before subscribing.
     */
    public Observable<Integer> setDeviceNetworkConfig(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setDeviceNetworkConfig(DeviceRequestHelp.setNetworkConfig(device)))
                .flatMap(getComRespFunction());
    }

    /**
     * Like setWifiInfo, but emits a QvSetWifiRetInfo. A QvResetInfo is added only when the reply
     * carries both content and a reset code.
     */
    public Observable<QvSetWifiRetInfo> setWifiInfoEx(QvDevice device, String ssid, String password) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setWifiInfoEx(DeviceRequestHelp.setWifiInfo(device, ssid, password)))
                .flatMap(setWifiInfoResp -> Observable.create(emitter -> {
                    if (setWifiInfoResp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, setWifiInfoResp.getBody().getError());
                        return;
                    }
                    QvSetWifiRetInfo setWifiRetInfo = new QvSetWifiRetInfo();
                    if (setWifiInfoResp.getBody().getContent() != null && setWifiInfoResp.getBody().getContent().getResetCode() != null) {
                        QvResetInfo qvResetInfo = new QvResetInfo(setWifiInfoResp.getBody().getContent().getResetCode().getCode());
                        setWifiRetInfo.setResetCode(qvResetInfo);
                    }
                    emitter.onNext(setWifiRetInfo);
                    emitter.onComplete();
                }));
    }

    /**
     * Success emits 0. A nonzero code goes to onError without conversion.
     */
    public Observable<Integer> setWifiInfo(QvDevice device, String ssid, String password) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setWifiInfo(DeviceRequestHelp.setWifiInfo(device, ssid, password)))
                .flatMap(getComRespFunction());
    }

    /**
     * Uses the same request as setWifiInfo, but emits the device error code as a normal value
     * instead of through onError. Callers have to check the number themselves.
     */
    public Observable<Integer> setWifiInfos(QvDevice device, String ssid, String password) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setWifiInfo(DeviceRequestHelp.setWifiInfo(device, ssid, password)))
                .flatMap(comRes -> Observable.create(emitter -> {
                    emitter.onNext(comRes.getBody().getError());
                    emitter.onComplete();
                }));
    }

    /**
     * A channel or stream of -1 means all of them. For example, with two channels whose fps arrays
     * are {25,15} and {20,10}, passing -1 for both emits (0,0,25), (0,1,15), (1,0,20) and (1,1,10)
     * as (channel, stream, fps).
     */
    public Observable<QvDeviceFpsInfo> getFps(QvDevice device, int channel, int stream) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getFps(DeviceRequestHelp.getFps(device, channel, stream)))
                .flatMap(getFPSResp -> Observable.create(emitter -> {
                    if (getFPSResp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, getFPSResp.getBody().getError());
                        return;
                    }
                    QvDeviceFpsInfo qvDeviceFpsInfo = new QvDeviceFpsInfo();
                    List<QvDeviceFpsInfo.Channel> channels = new ArrayList<>();
                    List<DeviceFpsResp.Channel> chans = getFPSResp.getBody().getContent().getChannels();
                    if (channel == -1 && stream == -1) {
                        for (int j = 0; j < chans.size(); j++) {
                            for (int i = 0; i < chans.get(j).getFps().length; i++) {
                                channels.add(new QvDeviceFpsInfo.Channel(j, i, chans.get(j).getFps()[i]));
                            }
                        }
                    } else if (channel != -1 && stream == -1) {
                        // A reply with a single channel is read as that channel whatever index was
                        // asked. For example, channel 2 against a one-entry reply uses entry 0 but
                        // labels the results with id 2.
                        DeviceFpsResp.Channel chan = chans.size() == 1 ? chans.get(0) : chans.get(channel);
                        for (int i = 0; i < chan.getFps().length; i++) {
                            channels.add(new QvDeviceFpsInfo.Channel(channel, i, chan.getFps()[i]));
                        }
                    } else if (channel == -1) {
                        for (int j = 0; j < chans.size(); j++) {
                            channels.add(new QvDeviceFpsInfo.Channel(j, stream, chans.get(j).getFps()[0]));
                        }
                    } else {
                        // With both channel and stream given, the first fps of the first returned
                        // channel is reported under the requested ids.
                        channels.add(new QvDeviceFpsInfo.Channel(channel, stream, chans.get(0).getFps()[0]));
                    }
                    qvDeviceFpsInfo.setChannelList(channels);
                    emitter.onNext(qvDeviceFpsInfo);
                    emitter.onComplete();
                }));
    }

    /**
     * Saves the current position under presetId. Success emits 0.
     */
    public Observable<Integer> setPTZPreset(QvDevice device, String presetId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setPTZPreset(DeviceRequestHelp.setPTZPreset(device, presetId)))
                .flatMap(getComRespFunction());
    }

    /**
     * Emits the preset id the device returns. When the reply has no content or no id, it fails
     * with -1 instead of emitting null.
     */
    public Observable<String> setPTZPresetEx(QvDevice device, String presetId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setPTZPresetEx(DeviceRequestHelp.setPTZPreset(device, presetId)))
                .flatMap(setPTZPresetResp -> Observable.create(emitter -> {
                    if (setPTZPresetResp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, setPTZPresetResp.getBody().getError());
                        return;
                    }
                    if (setPTZPresetResp.getBody().getContent() == null || setPTZPresetResp.getBody().getContent().getPresetId() == null) {
                        EmitterUtils.onError(emitter, -1);
                        return;
                    }
                    emitter.onNext(setPTZPresetResp.getBody().getContent().getPresetId());
                    emitter.onComplete();
                }));
    }

    /**
     * Sends the camera to the preset with the given id, which is wrapped in a
     * SetPTZPresetPositionContent.Ptz.
     */
    public Observable<Integer> setPTZPresetPosition(QvDevice device, String id) {
        return RetrofitUtil.getDeviceApi(device).
                flatMap(deviceApi -> {
                    SetPTZPresetPositionContent.Ptz ptz = new SetPTZPresetPositionContent.Ptz(id);
                    return deviceApi.setPTZPresetPosition(DeviceRequestHelp.setPTZPresetPosition(device, ptz));
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Wraps each id in a Preset and sends them in one request. An empty list still sends a
     * request, with no presets in it.
     */
    public Observable<Integer> deletePTZPreset(QvDevice device, List<String> presetId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> {
                    List<DeletePTZPresetContent.Preset> presets = new ArrayList<>();
                    for (String id : presetId) {
                        presets.add(new DeletePTZPresetContent.Preset(id));
                    }
                    return deviceApi.deletePTZPreset(DeviceRequestHelp.deletePTZPreset(device, presets));
                }).flatMap(getComRespFunction());
    }

    /**
     * Emits an empty list, not an error, when the reply has no content or no preset list.
     */
    public Observable<List<GetPTZPresetResp.Preset>> getPTZPreset(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getPTZPreset(DeviceRequestHelp.getPTZPreset(device)))
                .flatMap(getPTZPresetResp -> Observable.create(emitter -> {
                    if (getPTZPresetResp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, getPTZPresetResp.getBody().getError());
                        return;
                    }
                    List<GetPTZPresetResp.Preset> presetList = new ArrayList<>();
                    GetPTZPresetResp.Content content = getPTZPresetResp.getBody().getContent();
                    if (content != null) {
                        GetPTZPresetResp.Presetlist presetlist = content.getPresetList();
                        if (presetlist != null)
                            presetList.addAll(presetlist.getPresetsList());

                    }
                    emitter.onNext(presetList);
                    emitter.onComplete();
                }));
    }

    /**
     * Sends the lock type and code. Success emits 0.
     */
    public Observable<Integer> openLock(QvDevice device, int type, String serCde) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.openLock(DeviceRequestHelp.openLock(device, type, serCde)))
                .flatMap(getComRespFunction());
    }

    /**
     * A missing body is reported as -1. Otherwise it emits the enabled flag from the content.
     */
    public Observable<Boolean> getHumanTraceInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getHumanTraceInfo(DeviceRequestHelp.getHumanTraceInfo(device)))
                .flatMap(getHumantraceInfoResp -> Observable.create(emitter -> {
                    GetHumantraceInfoResp.Body body = getHumantraceInfoResp.getBody();
                    if (body == null) {
                        EmitterUtils.onError(emitter, -1);
                        return;
                    }
                    int error = body.getError();
                    if (error != 0) {
                        EmitterUtils.onError(emitter, error);
                        return;
                    }
                    emitter.onNext(body.getContent().isEnabled());
                    emitter.onComplete();
                }));
    }

    /**
     * Success emits 0. A nonzero code goes to onError unchanged.
     */
    public Observable<Integer> setHumanTraceInfo(QvDevice device, boolean enable) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setHumanTraceInfo(DeviceRequestHelp.setHumanTraceInfo(device, enable)))
                .flatMap(getComRespFunction());
    }

    /**
     * Never fails on a device error: a nonzero error, missing content or a missing data list all
     * yield an empty list. Each data entry is copied field by field into a QvDeviceTimeTitleInfo.
     */
    public Observable<List<QvDeviceTimeTitleInfo>> getDeviceTimeTitle(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getDeviceTimeTitle(DeviceRequestHelp.GetTimeTitle(device)))
                .flatMap(deviceTimeTileResp -> {
                    List<QvDeviceTimeTitleInfo> qvDeviceTimeTitleInfos = new ArrayList<>();
                    if (deviceTimeTileResp.getBody().getError() == 0) {
                        DeviceTimeTileResp.Content content = deviceTimeTileResp.getBody().getContent();
                        if (content != null) {
                            DeviceTimeTileResp.DataList datasList = content.getDatasList();
                            if (datasList != null) {
                                List<DeviceTimeTileResp.Data> datas = datasList.getDatas();
                                for (int i = 0; i < datas.size(); i++) {
                                    DeviceTimeTileResp.Data responseData = datas.get(i);
                                    QvDeviceTimeTitleInfo data = new QvDeviceTimeTitleInfo();
                                    data.setLocationX(responseData.getLocationX());
                                    data.setLocationY(responseData.getLocationY());
                                    data.setStreamType(responseData.getStreamType());
                                    data.setTitleHeight(responseData.getTitleHeight());
                                    data.setTitleWidth(responseData.getTitleWidth());
                                    data.setVideoHeight(responseData.getVideoHeight());
                                    data.setVideoWidth(responseData.getVideoWidth());
                                    qvDeviceTimeTitleInfos.add(data);
                                }


                            }

                        }
                    }
                    return Observable.create(emitter -> {
                        emitter.onNext(qvDeviceTimeTitleInfos);
                        emitter.onComplete();
                    });
                });

    }

    /**
     * Emits the time zone and device datetime joined by a single comma, as "<zone>,<datetime>".
     * Callers split on the first comma to recover both parts.
     */
    public Observable<String> getTimeZone(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getTimeZone(DeviceRequestHelp.getTimeZone(device)))
                .flatMap(getTimeZoneResp -> Observable.create(emitter -> {
                    if (getTimeZoneResp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, getTimeZoneResp.getBody().getError());
                        return;
                    }
                    GetTimeZoneResp.Time time = getTimeZoneResp.getBody().getContent().getTime();
                    emitter.onNext(time.getTimeZone() + "," + time.getDatetime());
                    emitter.onComplete();
                }));
    }

    /**
     * Sends a time string and a time zone together. Success emits 0.
     */
    public Observable<Integer> setTimeZone(QvDevice device, String time, String timeZone) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setTimeZone(DeviceRequestHelp.setTimeZone(device, time, timeZone)))
                .flatMap(getComRespFunction());
    }

    /**
     * Overload that sends daylight saving settings instead of a time and zone.
     */
    public Observable<Integer> setTimeZone(QvDevice device, SetTimeZoneContent.Dstset dstset) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setTimeZone(DeviceRequestHelp.setTimeZone(device, dstset)))
                .flatMap(getComRespFunction());
    }

    /**
     * Sends a set summer time request with the given state, through setSummerTimeState. Success
     * emits 0.
     */
    public Observable<Integer> getSummerTimeState(QvDevice device, int state) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setSummerTimeState(DeviceRequestHelp.setSummerTime(device, state)))
                .flatMap(getComRespFunction());
    }

    /**
     * Builds the list of visible networks and skips entries whose SSID is null or empty. An RSSI
     * that cannot be parsed is logged and left unset.
     */
    public Observable<List<QvDeviceWifiInfo>> getWifiList(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getWifiList(DeviceRequestHelp.getWifiList(device)))
                .flatMap(getWifiListResp -> Observable.create(emitter -> {
                    GetWifiListResp.Body body = getWifiListResp.getBody();
                    if (body.getError() != 0) {
                        EmitterUtils.onError(emitter, body.getError());
                        return;
                    }
                    GetWifiListResp.Content content = body.getContent();
                    List<QvDeviceWifiInfo> list = new ArrayList<>(content.getWifiList().size());
                    for (GetWifiListResp.Wifi wifi : content.getWifiList()) {
                        if (TextUtils.isEmpty(wifi.getSsid())) {
                            continue;
                        }
                        QvDeviceWifiInfo qvDeviceWifiInfo = new QvDeviceWifiInfo();
                        qvDeviceWifiInfo.setId(wifi.getId());
                        qvDeviceWifiInfo.setSsid(wifi.getSsid());
                        try {
                            qvDeviceWifiInfo.setRssi(Integer.parseInt(wifi.getRssi()));
                        } catch (Exception e) {
                            LogUtil.i(e.toString());
                        }
                        // A network is marked unencrypted only when encrypt equals "1" in any
                        // case. Any other value, including null, marks it encrypted.
                        qvDeviceWifiInfo.setEncrypt(!"1".equalsIgnoreCase(wifi.getEncrypt()));
                        list.add(qvDeviceWifiInfo);
                    }
                    emitter.onNext(list);
                    emitter.onComplete();
                }));
    }

    /**
     * Blocking progress check for one disk. It returns -101 for an empty body, the device's own
     * code on error, 100 while formatting is "true", -102 when diskId is not listed, 101 when that
     * disk's status is "normal", and -103 for any other status.
     */
    public int getTfCardFormatProcess(QvDevice device, int diskId) throws IOException {
        TfCardInfoResp body = RetrofitUtil.getDirectDeviceApi(device).getTfCardFormatProcess(DeviceRequestHelp.getTfCardInfo(device)).execute().body();
        if (body == null) {
            return -101;
        }
        if (body.getBody().getError() != 0) {
            return body.getBody().getError();
        }
        if (body.getBody().getContent().getFormatting().equals("true")) {
            return 100;
        }
        // The loop records the position in the list, not the disk id. For example, disks with ids
        // 3 and 5 and a diskId of 5 give id 1, which the last line uses as an index.
        int id = -1;
        List<TfCardInfoResp.Data> data = body.getBody().getContent().getDataList().getDataList();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getDiskId() == diskId) {
                id = i;
                break;
            }
        }
        if (id == -1) {
            return -102;
        }
        return body.getBody().getContent().getDataList().getDataList().get(id).getStatus().equals("normal") ? 101 : -103;
    }

    /**
     * Reads the TF card state. The per-disk list is filled only when the card is not formatting,
     * and the totals are copied in both cases.
     */
    public Observable<QvDeviceTfCardInfo> getTfCardInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getTfCardInfo(DeviceRequestHelp.getTfCardInfo(device)))
                .flatMap(tfCardInfoResp -> Observable.create(emitter -> {
                    if (tfCardInfoResp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, tfCardInfoResp.getBody().getError());
                        return;
                    }
                    QvDeviceTfCardInfo qvDeviceTfCardInfo = new QvDeviceTfCardInfo();
                    boolean formatting = tfCardInfoResp.getBody().getContent().getFormatting().equals("true");
                    if (!formatting) {
                        List<QvDeviceTfCardInfo.Info> infos = new ArrayList<>();
                        for (TfCardInfoResp.Data data : tfCardInfoResp.getBody().getContent().getDataList().getDataList()) {
                            infos.add(new QvDeviceTfCardInfo.Info(data.getExist().equals("true"), data.getDiskId(), getTfCardState(data.getStatus()), data.getTotal(), data.getFree()));
                        }
                        qvDeviceTfCardInfo.setInfoList(infos);
                    }
                    qvDeviceTfCardInfo.setFormatting(formatting);
                    qvDeviceTfCardInfo.setTotalSum(tfCardInfoResp.getBody().getContent().getTotalSum());
                    qvDeviceTfCardInfo.setFreeSum(tfCardInfoResp.getBody().getContent().getFreeSum());
                    emitter.onNext(qvDeviceTfCardInfo);
                    emitter.onComplete();
                }));
    }

    /**
     * Emits 1 when the reply reports formatting as "true", and 0 otherwise.
     */
    public Observable<Integer> setDeviceTfCardFormat(QvDevice device, int diskId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setTfCardFormat(DeviceRequestHelp.setDeviceTfCardFormat(device, diskId)))
                .flatMap(setTfCardFormatResp -> Observable.create(emitter -> {
                    if (setTfCardFormatResp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, setTfCardFormatResp.getBody().getError());
                        return;
                    }
                    emitter.onNext(setTfCardFormatResp.getBody().getContent().getFormatting().equals("true") ? 1 : 0);
                    emitter.onComplete();
                }));
    }

    /**
     * Sends only the enable flag. The QvAlarmConfig overload below also carries alarm settings.
     */
    public Observable<Integer> setHumanDetection(QvDevice device, boolean enable) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setHumanDetection(DeviceRequestHelp.setHumanDetection(device, enable)))
                .flatMap(getComRespFunction());
    }

    /**
     * Sends the full alarm config for human detection. Success emits 0.
     */
    public Observable<Integer> setHumanDetection(QvDevice device, QvAlarmConfig config) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setHumanDetection(DeviceRequestHelp.setHumanDetection(device, config)))
                .flatMap(getComRespFunction());
    }

    /**
     * Emits the enabled flag from the human detection section. A nonzero error goes to onError
     * unchanged.
     */
    public Observable<Boolean> getHumanDetection(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getHumanDetection(DeviceRequestHelp.getHumanDetection(device)))
                .flatMap(getHumandetectionResp -> Observable.create(emitter -> {
                    int error = getHumandetectionResp.getBody().getError();
                    if (error != 0) {
                        EmitterUtils.onError(emitter, error);
                        return;
                    }
                    GetHumanDetectionResp.Content content = getHumandetectionResp.getBody().getContent();
                    if (content != null) {
                        GetHumanDetectionResp.Humandetection humandetection = content.getHumandetection();
                        if (humandetection != null) {
                            emitter.onNext(humandetection.isEnabled());
                            emitter.onComplete();
                        }
                    }
                }));
    }

    /**
     * Sends the old key, the new key and the confirmation. Success emits 0.
     */
    public Observable<Integer> modifyDevOuterAuthCode(QvDevice qvDevice, String oldDeviceKey, String newDeviceKey, String confirmKey) {
        return RetrofitUtil.getDeviceApi(qvDevice)
                .flatMap(deviceApi -> deviceApi.modifyDevOuterAuthCode(DeviceRequestHelp.modifyDevOuterAuthCode(qvDevice, oldDeviceKey, newDeviceKey, confirmKey)))
                .flatMap(modifyDevOuterAuthCodeResp -> Observable.create(emitter -> {
                    int errorCode = modifyDevOuterAuthCodeResp.getBody().getError();
                    if (errorCode != 0) {
                        EmitterUtils.onError(emitter, errorCode);
                    } else {
                        emitter.onNext(errorCode);
                        emitter.onComplete();
                    }
                }));
    }

    /**
     * Same request with a resetPassword flag. On success it returns a new QvDevice holding the new
     * data encoding key and password, each "" when the device sends none.
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice qvDevice, String oldDeviceKey, String newDeviceKey, String confirmKey, boolean resetPassword) {
        return RetrofitUtil.getDeviceApi(qvDevice)
                .flatMap(deviceApi -> deviceApi.modifyDevOuterAuthCode(DeviceRequestHelp.modifyDevOuterAuthCode(qvDevice, oldDeviceKey, newDeviceKey, confirmKey, resetPassword)))
                .flatMap(modifyDevOuterAuthCodeResp -> Observable.create(emitter -> {
                    ModifyDevOuterAuthCodeResp.Body body = modifyDevOuterAuthCodeResp.getBody();
                    int errorCode = body.getError();
                    if (errorCode != 0) {
                        EmitterUtils.onError(emitter, errorCode);
                    } else {
                        QvDevice newDevice = new QvDevice();
                        String key = body.getContent().getKey();
                        String tdc = body.getContent().getTdc();
                        newDevice.setDataEncodeKey(TextUtils.isEmpty(key) ? "" : key);
                        newDevice.setPassword(TextUtils.isEmpty(tdc) ? "" : tdc);
                        emitter.onNext(newDevice);
                        emitter.onComplete();
                    }
                }));
    }

    /**
     * Replaces the old code with the new one. Success emits 0.
     */
    public Observable<Integer> setUnlockPassword(QvDevice device, String oldSerCde, String newSerCde) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setUnlockPassword(DeviceRequestHelp.SetUnlockPassword(device, oldSerCde, newSerCde)))
                .flatMap(getComRespFunction());
    }

    /**
     * Maps the reply to its error code without sending it to onError. An emitted 0 means the
     * device reported no error.
     */
    public Observable<Integer> checkUnlockPassword(QvDevice device, String serCde) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.checkUnlockPassword(DeviceRequestHelp.CheckUnlockPassword(device, serCde)))
                .map(lockResp -> lockResp.getBody().getError());
    }

    /**
     * Sends channel, invade flag and code. Success emits 0.
     */
    public Observable<Integer> deviceUnlock(QvDevice device, int channelId, int invade, String serCde) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.deviceUnlock(DeviceRequestHelp.deviceUnlock(device, channelId, invade, serCde)))
                .flatMap(getComRespFunction());
    }

    /**
     * Sends the caller's prepared content unchanged. Success emits 0.
     */
    public Observable<Integer> setVideoProgram(QvDevice device, VideoProgramContent videoProgramResp) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setVideoProgram(DeviceRequestHelp.setDeviceVideoProgram(device, videoProgramResp)))
                .flatMap(getComRespFunction());
    }

    /**
     * Returns the recording schedule as seven entries from Monday as 1 to Sunday as 7, with null
     * in place of a missing day, so index plus one equals the day number.
     */
    public Observable<List<QvDeviceVideoProgramInfo>> getVideoProgram(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getVideoProgram(DeviceRequestHelp.getDeviceVideoProgram(device)))
                .flatMap(getVideoProgramResp -> Observable.create(emitter -> {
                    // Each level from body down to schedule is checked before the next one is
                    // read.
                    VideoProgramResp.Body body = getVideoProgramResp.getBody();
                    if (body == null) return;
                    VideoProgramResp.Content content = body.getContent();
                    if (content == null) return;
                    VideoProgramResp.Channel channel = content.getChannel();
                    if (channel == null) return;
                    VideoProgramResp.Recordconfig recordconfig = channel.getRecordconfig();
                    if (recordconfig == null) return;
                    VideoProgramResp.Schedule schedule = recordconfig.getSchedule();
                    if (schedule == null) return;
                    List<QvDeviceVideoProgramInfo> qvDeviceVideoProgramInfos = new ArrayList<>();
                    VideoProgramResp.Monday Monday = schedule.getMonday();
                    VideoProgramResp.Tuesday Tuesday = schedule.getTuesday();
                    VideoProgramResp.Wednesday Wednesday = schedule.getWednesday();
                    VideoProgramResp.Thursday Thursday = schedule.getThursday();
                    VideoProgramResp.Friday Friday = schedule.getFriday();
                    VideoProgramResp.Saturday Saturday = schedule.getSaturday();
                    VideoProgramResp.Sunday Sunday = schedule.getSunday();
                    if (Monday != null) {
                        qvDeviceVideoProgramInfos.add(getVideoProgramInfo(Monday.getTime(), 1));
                    } else {
                        qvDeviceVideoProgramInfos.add(null);
                    }
                    if (Tuesday != null) {
                        qvDeviceVideoProgramInfos.add(getVideoProgramInfo(Tuesday.getTime(), 2));
                    } else {
                        qvDeviceVideoProgramInfos.add(null);
                    }
                    if (Wednesday != null) {
                        qvDeviceVideoProgramInfos.add(getVideoProgramInfo(Wednesday.getTime(), 3));
                    } else {
                        qvDeviceVideoProgramInfos.add(null);
                    }
                    if (Thursday != null) {
                        qvDeviceVideoProgramInfos.add(getVideoProgramInfo(Thursday.getTime(), 4));
                    } else {
                        qvDeviceVideoProgramInfos.add(null);
                    }
                    if (Friday != null) {
                        qvDeviceVideoProgramInfos.add(getVideoProgramInfo(Friday.getTime(), 5));
                    } else {
                        qvDeviceVideoProgramInfos.add(null);
                    }
                    if (Saturday != null) {
                        qvDeviceVideoProgramInfos.add(getVideoProgramInfo(Saturday.getTime(), 6));
                    } else {
                        qvDeviceVideoProgramInfos.add(null);
                    }
                    if (Sunday != null) {
                        qvDeviceVideoProgramInfos.add(getVideoProgramInfo(Sunday.getTime(), 7));
                    } else {
                        qvDeviceVideoProgramInfos.add(null);
                    }
                    emitter.onNext(qvDeviceVideoProgramInfos);
                    emitter.onComplete();
                }));

    }

    public Observable<Integer> setDeviceConnectMode(QvDevice device, int mode) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setDeviceConnectMode(DeviceRequestHelp.setConnectMode(device, mode)))
                .flatMap(getComRespFunction());
    }

    /**
     * Copies each channel entry into a SetFpsContent.Channel with its id, stream and fps, in list
     * order, and sends them with fpsMode.
     */
    public Observable<Integer> setFps(QvDevice device, QvDeviceFpsInfo fps, int fpsMode) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> {
                    List<SetFpsContent.Channel> channels = new ArrayList<>();
                    List<QvDeviceFpsInfo.Channel> chanels = fps.getChannelList();
                    for (QvDeviceFpsInfo.Channel c : chanels) {
                        channels.add(new SetFpsContent.Channel(c.getId(), c.getStream(), c.getFps()));
                    }
                    return deviceApi.setFps(DeviceRequestHelp.setFps(device, channels, fpsMode));
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Emits the channel id and motion detection values. Enabled is true only for the exact string
     * "true".
     */
    public Observable<QvDeviceMotionDetectionInfo> getMotionDetectionState(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getMotionDetectionState(DeviceRequestHelp.getMotionDetection(device)))
                .flatMap(getMotionDetectionResp -> Observable.create(emitter -> {
                    if (getMotionDetectionResp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, getMotionDetectionResp.getBody().getError());
                        return;
                    }
                    GetMotionDetectionResp.Channel channelResp = getMotionDetectionResp.getBody().getContent().getChannel();
                    QvDeviceMotionDetectionInfo info = new QvDeviceMotionDetectionInfo();
                    info.setEnabled(channelResp.getMotionDetection().getEnabled().equals("true"));
                    info.setId(channelResp.getId());
                    info.setSensitivity(channelResp.getMotionDetection().getSensitivity());
                    info.setRange(channelResp.getMotionDetection().getRange());
                    emitter.onNext(info);
                    emitter.onComplete();
                }));
    }

    /**
     * Sends sensitivity, enable flag and channel id. Success emits 0.
     */
    public Observable<Integer> setMotionDetectionSensitivity(QvDevice device, int sensitivity, boolean enable, int channelId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setMotionDetectionSensitivity(DeviceRequestHelp.setMotionDetectionSensitivity(device, sensitivity, enable, channelId)))
                .flatMap(getComRespFunction());
    }

    /**
     * Overload that sends a QvAlarmConfig instead of separate values.
     */
    public Observable<Integer> setMotionDetectionSensitivity(QvDevice device, QvAlarmConfig config) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setMotionDetectionSensitivity(DeviceRequestHelp.setMotionDetectionSensitivity(device, config)))
                .flatMap(getComRespFunction());
    }

    /**
     * Sends a set motion detection request with sensitivity and enable through
     * setMotionDetectionState. Success emits 0.
     */
    public Observable<Integer> getMotionDetectionState(QvDevice device, int sensitivity, boolean enable) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setMotionDetectionState(DeviceRequestHelp.setMotionDetection(device, sensitivity, enable)))
                .flatMap(getComRespFunction());
    }

    /**
     * Starts from defaults of disabled and sensitivity 1. They are emitted unchanged when the
     * reply has no content or no crying detection section.
     */
    public Observable<QvDeviceCryingDetectionInfo> getCryingDetection(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getCryingDetection(DeviceRequestHelp.getCryingDetection(device)))
                .flatMap(getCryingDetectionResp -> Observable.create(emitter -> {
                    QvDeviceCryingDetectionInfo info = new QvDeviceCryingDetectionInfo(false, 1);
                    int error = getCryingDetectionResp.getBody().getError();
                    if (error == 0) {
                        GetCryingDetectionResp.Content content = getCryingDetectionResp.getBody().getContent();
                        if (content != null) {
                            GetCryingDetectionResp.Crydetection crydetection = content.getCrydetection();
                            if (crydetection != null) {
                                info.setEnabled(crydetection.isEnabled());
                                info.setSensitivity(crydetection.getSensitivity());
                            }
                        }
                        emitter.onNext(info);
                        emitter.onComplete();
                    } else {
                        EmitterUtils.onError(emitter, error);
                    }
                }));
    }

    /**
     * Wraps the enabled flag and sensitivity in a SetCryingDetectionContent. Success emits 0.
     */
    public Observable<Integer> setCryingDetection(QvDevice device, boolean enabled, int sensitivity) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> {
                    SetCryingDetectionContent setCryingDetectionContent = new SetCryingDetectionContent(new SetCryingDetectionContent.Crydetection(enabled, sensitivity));
                    return deviceApi.setCryingDetection(DeviceRequestHelp.setCryingDetection(device, setCryingDetectionContent));
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Chains onto getSystemAbilityInfo, so its errors, including -7, pass straight through. The
     * ability info is then converted into alarm events.
     */
    public Observable<List<QvAlarmEvent>> getDeviceAlarmEventList(QvDevice device) {
        return getSystemAbilityInfo(device)
                .flatMap(qvDeviceAbilityInfo -> Observable.create(emitter -> {
                    emitter.onNext(qvDeviceAbilityInfo.parseToQvAlarmEventList());
                    emitter.onComplete();
                }));
    }

    /**
     * The device's channels with their locks (get.attachment.info). Uses an asynchronous enqueue,
     * so results arrive on Retrofit's callback thread.
     */
    public Observable<QvDeviceAttachmentInfo> getAttachmentInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> Observable.create(emitter -> {
                    deviceApi.getAttachmentInfo(DeviceRequestHelp.getAttachmentInfo(device)).enqueue(new Callback<GetDeviceAttachmentResp>() {

                        @Override
                        public void onResponse(Call<GetDeviceAttachmentResp> call, Response<GetDeviceAttachmentResp> response) {
                            try {
                                // A null response body throws NullPointerException here. The catch
                                // passes it to onError.
                                GetDeviceAttachmentResp.Body body = response.body().getBody();
                                int error = body.getError();
                                if (error != 0) {
                                    EmitterUtils.onError(emitter, error);
                                } else {
                                    emitter.onNext(QvDeviceHelper.getInstance().getDeviceAttachmentInfoEx(body));
                                    emitter.onComplete();
                                }
                            } catch (Exception e) {
                                EmitterUtils.onError(emitter, e);
                            }
                        }

                        // Transport failures, such as a refused connection or a timeout, reach the
                        // subscriber as the Throwable Retrofit supplies.
                        @Override
                        public void onFailure(Call<GetDeviceAttachmentResp> call, Throwable t) {
                            EmitterUtils.onError(emitter, t);
                        }
                    });
                }));
    }

    /**
     * Sends two timing requests in order: "send" stamped with the current time, then, on success,
     * "recv" stamped with a fresh time. The pattern includes milliseconds, so the gap between the
     * stamps can be seen.
     */
    public Observable<Integer> setDebugSyncTime(QvDevice device) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.ENGLISH);
        // Keeps the api instance for the second ("recv") request
        DeviceApi[] deviceApiHolder = new DeviceApi[1];
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> {
                    String sendTime = format.format(new Date());
                    // The array holder lets the next flatMap reach this API instance, because a
                    // lambda may only capture effectively final locals.
                    deviceApiHolder[0] = deviceApi;
                    return deviceApi.setDebugSyncTime(DeviceRequestHelp.setDebugSyncTime(device, "send", sendTime));
                })
                .flatMap(setDebugSyncTime -> {
                    if (setDebugSyncTime.getBody().getError() != 0) {
                        // A device error stops the chain before the second request. The error is a
                        // plain Throwable whose message is the code as text, not one created
                        // through EmitterUtils.
                        return Observable.error(new Throwable(String.valueOf(setDebugSyncTime.getBody().getError())));
                    } else {
                        return deviceApiHolder[0].setDebugSyncTime(DeviceRequestHelp.setDebugSyncTime(device, "recv", format.format(new Date())));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Emits false, not an error, when the device reports a nonzero code.
     */
    public Observable<Boolean> getMoveDetectionInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.getMoveDetectionInfo(DeviceRequestHelp.getMoveDetectionInfo(device)))
                .flatMap(getMoveDetectionInfoResp -> {
                    GetMoveDetectionInfoResp.Body body = getMoveDetectionInfoResp.getBody();
                    boolean enabled = false;
                    if (body.getError() == 0) {
                        enabled = body.getContent().isEnabled();
                    }
                    boolean finalEnabled = enabled;
                    return Observable.create(emitter -> {
                        emitter.onNext(finalEnabled);
                        emitter.onComplete();
                    });
                });
    }

    /**
     * Success emits 0. A nonzero code goes to onError unchanged.
     */
    public Observable<Integer> setMoveDetectionInfo(QvDevice device, boolean enable) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(deviceApi -> deviceApi.setMoveDetectionInfo(DeviceRequestHelp.setMoveDetectionInfo(device, enable)))
                .flatMap(getComRespFunction());
    }

    /**
     * Unboxes without risk of NullPointerException: null reads as false.
     */
    private boolean getBooleanValue(Boolean value) {
        return value != null && value;
    }

    /**
     * Copies up to six schedule slots into time1 to time6, from list index 0 to 5. Extra entries
     * are ignored. A null schedule list returns an empty Day, which leaves all slots unset in the
     * request.
     */
    private AlarmProgramScheduleContent.Day generateAlarmProgram(QvAlarmConfig.Day day) {
        AlarmProgramScheduleContent.Day retValue = new AlarmProgramScheduleContent.Day();
        List<QvAlarmConfig.Schedule> scheduleList = day.getScheduleList();
        if (scheduleList == null) return retValue;

        if (scheduleList.size() >= 1) {
            QvAlarmConfig.Schedule schedule = scheduleList.get(0);
            // A null isEnable passes through toCgiBoolean as null rather than "false".
            retValue.setTime1(new AlarmProgramScheduleContent.Time(toCgiBoolean(schedule.isEnable()), schedule.getStart(), schedule.getEnd()));
        }
        if (scheduleList.size() >= 2) {
            QvAlarmConfig.Schedule schedule = scheduleList.get(1);
            retValue.setTime2(new AlarmProgramScheduleContent.Time(toCgiBoolean(schedule.isEnable()), schedule.getStart(), schedule.getEnd()));
        }
        if (scheduleList.size() >= 3) {
            QvAlarmConfig.Schedule schedule = scheduleList.get(2);
            retValue.setTime3(new AlarmProgramScheduleContent.Time(toCgiBoolean(schedule.isEnable()), schedule.getStart(), schedule.getEnd()));
        }
        if (scheduleList.size() >= 4) {
            QvAlarmConfig.Schedule schedule = scheduleList.get(3);
            retValue.setTime4(new AlarmProgramScheduleContent.Time(toCgiBoolean(schedule.isEnable()), schedule.getStart(), schedule.getEnd()));
        }
        if (scheduleList.size() >= 5) {
            QvAlarmConfig.Schedule schedule = scheduleList.get(4);
            retValue.setTime5(new AlarmProgramScheduleContent.Time(toCgiBoolean(schedule.isEnable()), schedule.getStart(), schedule.getEnd()));
        }
        if (scheduleList.size() >= 6) {
            QvAlarmConfig.Schedule schedule = scheduleList.get(5);
            retValue.setTime6(new AlarmProgramScheduleContent.Time(toCgiBoolean(schedule.isEnable()), schedule.getStart(), schedule.getEnd()));
        }
        return retValue;
    }

    /**
     * Reads all six slots of one day, numbered 1 to 6, and appends the day to days. A null day or
     * slot throws NullPointerException, which getAlarmMotionDetectionScheduleEx catches.
     */
    private void setMotionAlarmInfo(List<QvAlarmConfig.Day> days, int week, GetAlarmProgramResp.Day schedule) {
        QvAlarmConfig.Day day = new QvAlarmConfig.Day(week);
        GetAlarmProgramResp.AlarmProgramTime time1 = schedule.getTime1();
        List<QvAlarmConfig.Schedule> scheduleList = new ArrayList<>(7);
        QvAlarmConfig.Schedule schedule1 = new QvAlarmConfig.Schedule(isCgiTrue(time1.getEnabled()), 1, time1.getStart(), time1.getEnd());
        GetAlarmProgramResp.AlarmProgramTime time2 = schedule.getTime2();
        QvAlarmConfig.Schedule schedule2 = new QvAlarmConfig.Schedule(isCgiTrue(time2.getEnabled()), 2, time2.getStart(), time2.getEnd());
        GetAlarmProgramResp.AlarmProgramTime time3 = schedule.getTime3();
        QvAlarmConfig.Schedule schedule3 = new QvAlarmConfig.Schedule(isCgiTrue(time3.getEnabled()), 3, time3.getStart(), time3.getEnd());
        GetAlarmProgramResp.AlarmProgramTime time4 = schedule.getTime4();
        QvAlarmConfig.Schedule schedule4 = new QvAlarmConfig.Schedule(isCgiTrue(time4.getEnabled()), 4, time4.getStart(), time4.getEnd());
        GetAlarmProgramResp.AlarmProgramTime time5 = schedule.getTime5();
        QvAlarmConfig.Schedule schedule5 = new QvAlarmConfig.Schedule(isCgiTrue(time5.getEnabled()), 5, time5.getStart(), time5.getEnd());
        GetAlarmProgramResp.AlarmProgramTime time6 = schedule.getTime6();
        QvAlarmConfig.Schedule schedule6 = new QvAlarmConfig.Schedule(isCgiTrue(time6.getEnabled()), 6, time6.getStart(), time6.getEnd());

        scheduleList.add(schedule1);
        scheduleList.add(schedule2);
        scheduleList.add(schedule3);
        scheduleList.add(schedule4);
        scheduleList.add(schedule5);
        scheduleList.add(schedule6);

        day.setScheduleList(scheduleList);
        days.add(day);
    }

    /**
     * Turns a Boolean into "true" or "false" and keeps null as null, so an unset flag stays absent
     * in the request.
     */
    private String toCgiBoolean(Boolean value) {
        if (value == null) return null;
        return value ? "true" : "false";
    }

    /**
     * Calling equals on the literal makes a null value read as false.
     */
    private boolean isCgiTrue(String value) {
        return "true".equals(value);
    }

    /**
     * Enabled is read with contains, so any value that includes "true" counts. A null enabled
     * value throws, and that is reported through the calling observable.
     */
    private QvDeviceAlarmProgramInfo getDeviceAlarmProgramInfo(GetAlarmProgramResp.AlarmProgramTime alarmProgramTime, int day) {
        QvDeviceAlarmProgramInfo deviceAlarmProgramInfo = new QvDeviceAlarmProgramInfo();
        deviceAlarmProgramInfo.setDay(day);
        deviceAlarmProgramInfo.setStartTime(alarmProgramTime.getStart());
        deviceAlarmProgramInfo.setEndTime(alarmProgramTime.getEnd());
        deviceAlarmProgramInfo.setEnabled(alarmProgramTime.getEnabled().contains("true"));
        return deviceAlarmProgramInfo;
    }

    /**
     * Type "standard" gives 2, and any other type, including "md,alarm", gives 1.
     */
    private QvDeviceVideoProgramInfo getVideoProgramInfo(VideoProgramResp.VideoTime time, int day) {
        QvDeviceVideoProgramInfo videoProgramInfo = new QvDeviceVideoProgramInfo();
        videoProgramInfo.setDay(day);
        videoProgramInfo.setStartTime(time.getStart());
        videoProgramInfo.setEndTime(time.getEnd());
        String typeTemp = time.getType();
        if ("standard".equals(typeTemp)) {
            videoProgramInfo.setType(2);
        } else if ("md,alarm".equals(typeTemp)) {
            videoProgramInfo.setType(1);
        } else {
            videoProgramInfo.setType(1);
        }
        return videoProgramInfo;
    }

    /**
     * Null gives -1. Any other value goes to parseInt, which throws NumberFormatException on
     * non-numeric text.
     */
    private int getValue(String value) {
        if (value == null) {
            return -1;
        }
        return Integer.parseInt(value);
    }

    /**
     * A nonzero device code is first converted by convertCgiError. A missing content or channel
     * then forces -7, even when the device reported an error. For example, error 0 with no channel
     * gives -7, and a nonzero error with a channel present gives the converted code.
     */
    private void dealGetAlarmMotionDetectionVResp(ObservableEmitter<QvAlarmMotionDetectionVInfo> emitter, GetAlarmMotionDetectionVResp resp) {
        GetAlarmMotionDetectionVResp.Body body = resp.getBody();
        int errorCode = body.getError();
        if (errorCode != 0) {
            errorCode = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        if (body.getContent() == null || body.getContent().getChannel() == null) {
            errorCode = -7;
        }
        if (errorCode != 0) {
            EmitterUtils.onError(emitter, errorCode);
        } else {
            emitter.onNext(resp.convertToQvAlarmMotionDetectionVInfo());
            emitter.onComplete();
        }
    }

    /**
     * Uses the same error rules as dealGetAlarmMotionDetectionVResp, for the video lost alarm.
     */
    private void dealGetAlarmVideoLostVResp(ObservableEmitter<QvAlarmVideoLostVInfo> emitter, GetAlarmVideoLostVResp resp) {
        GetAlarmVideoLostVResp.Body body = resp.getBody();
        int errorCode = body.getError();
        if (errorCode != 0) {
            errorCode = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        if (body.getContent() == null || body.getContent().getChannel() == null) {
            errorCode = -7;
        }
        if (errorCode != 0) {
            EmitterUtils.onError(emitter, errorCode);
        } else {
            emitter.onNext(resp.convertToQvAlarmVideoLostVInfo());
            emitter.onComplete();
        }
    }

    /**
     * Uses the same rules, and also requires the channel's record config. If any of the three
     * levels is missing, the result is -7.
     */
    private void dealGetRecordConfigResp(ObservableEmitter<QvDeviceRecordConfigInfo> emitter, GetRecordConfigResp resp) {
        GetRecordConfigResp.Body body = resp.getBody();
        int errorCode = body.getError();
        if (errorCode != 0) {
            errorCode = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        if (body.getContent() == null
                || body.getContent().getChannel() == null
                || body.getContent().getChannel().getRecordconfig() == null) {
            errorCode = -7;
        }
        if (errorCode != 0) {
            EmitterUtils.onError(emitter, errorCode);
        } else {
            emitter.onNext(resp.convertToQvDeviceRecordConfigInfo());
            emitter.onComplete();
        }
    }

    /**
     * Uses the same rules and requires system and ability sections. A missing level gives -7.
     */
    private void dealGetSystemAbilityInfoResp(ObservableEmitter<QvDeviceAbilityInfo> emitter, SystemAbilityInfoResp resp) {
        SystemAbilityInfoResp.Body body = resp.getBody();
        int errorCode = body.getError();
        if (errorCode != 0) {
            errorCode = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        if (body.getContent() == null
                || body.getContent().getSystem() == null
                || body.getContent().getSystem().getAbility() == null) {
            errorCode = -7;
        }
        if (errorCode != 0) {
            EmitterUtils.onError(emitter, errorCode);
        } else {
            emitter.onNext(resp.convertToQvDeviceAbilityInfo());
            emitter.onComplete();
        }
    }

    /**
     * Uses the same rules and requires system and general sections. A missing level gives -7.
     */
    private void dealGetSystemGeneralResp(ObservableEmitter<QvDeviceGeneralSettingInfo> emitter, GetSystemGeneralResp resp) {
        GetSystemGeneralResp.Body body = resp.getBody();
        int errorCode = body.getError();
        if (errorCode != 0) {
            errorCode = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        if (body.getContent() == null
                || body.getContent().getSystem() == null
                || body.getContent().getSystem().getGeneral() == null) {
            errorCode = -7;
        }
        if (errorCode != 0) {
            EmitterUtils.onError(emitter, errorCode);
        } else {
            emitter.onNext(resp.convertToQvDeviceGeneralSettingInfo());
            emitter.onComplete();
        }
    }

    /**
     * Sorts in place using the compare method of each file's start time. A null list is skipped,
     * and other lists are changed where they are.
     */
    private void sortQvMediaFile(List<QvMediaFile> fileList) {
        if (fileList == null) return;
        Collections.sort(fileList, (f1, f2) -> f1.getStartTime().compare(f2.getStartTime()));
    }

    /**
     * "video_on" gives 1, and "video_off" or any other string gives 0. A null state throws, which
     * is why callers pass "" in its place.
     */
    private int getVideoSwitchState(String state) {
        int qvState = 0;
        switch (state) {
            case "video_on":
                qvState = 1;
                break;
            case "video_off":
                qvState = 0;
                break;
            default:
                break;
        }
        return qvState;
    }

    /**
     * "up_down" gives 1, and "close" or any other string gives 0. A null state throws, so callers
     * replace null with "".
     */
    private int getScreenFlipState(String state) {
        int qvState = 0;
        switch (state) {
            case "close":
                qvState = 0;
                break;
            case "up_down":
                qvState = 1;
                break;
            default:
                break;
        }
        return qvState;
    }

    /**
     * Status strings map to codes: "notformatted" 1, "error" 2, "sleep" 3, "normal" 4 and "nodisk"
     * 5. Any other string gives -1.
     */
    private int getTfCardState(String tfCardState) {
        int state = -1;
        switch (tfCardState) {
            case "notformatted":
                state = 1;
                break;
            case "normal":
                state = 4;
                break;
            case "nodisk":
                state = 5;
                break;
            case "error":
                state = 2;
                break;
            case "sleep":
                state = 3;
                break;
            default:
                break;
        }
        return state;
    }

    /**
     * Checks a reply and passes any nonzero device code to onError unchanged.
     */
    private Function<ComRes, ObservableSource<Integer>> getComRespFunction() {
        return getComRespFunction(false);
    }

    /**
     * Builds the reply check shared by the plain set methods. Success emits 0. With convertError
     * true, a nonzero code goes through QvNetDeviceCoreHelper.convertCgiError first, for example
     * for setAlarmMotionDetectionV.
     */
    private Function<ComRes, ObservableSource<Integer>> getComRespFunction(boolean convertError) {
        return comRes -> Observable.create(emitter -> {
            int errorCode = comRes.getBody().getError();
            if (errorCode != 0) {
                EmitterUtils.onError(emitter, convertError ? QvNetDeviceCoreHelper.convertCgiError(errorCode) : errorCode);
            } else {
                emitter.onNext(errorCode);
                emitter.onComplete();
            }
        });
    }

    /**
     * Being private, the constructor leaves SingletonHolder as the only place an instance is
     * created.
     */
    private HttpDeviceManager() {
    }

    /**
     * Holder idiom: the instance is built when this nested class is first initialized, which
     * happens on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final HttpDeviceManager instance = new HttpDeviceManager();
    }
}
