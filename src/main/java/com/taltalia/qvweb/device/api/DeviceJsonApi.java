/*
 * Maps each device JSON command to a typed Retrofit call. Every method posts to the same path, so
 * the device answers the command named inside the JsonObject, not the method that was called. A
 * body built for another command is parsed into this method's answer type, and Gson leaves absent
 * fields at their defaults instead of failing. Each returned Observable is cold: a request goes
 * out once per subscription, and with the RxJava call adapter a non-2xx status arrives as an
 * error.
 */
package com.taltalia.qvweb.device.api;

import com.google.gson.JsonObject;
import com.taltalia.qvweb.device.bean.json.request.GetLockInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.CreateUnlockQrCodeInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetAlarmConfigContent;
import com.taltalia.qvweb.device.bean.json.respond.GetAudioSessionContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDeviceHardwareContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDeviceLightInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDevicePIRConfigContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDeviceUnlockQrCodeInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetResetCodeContent;
import com.taltalia.qvweb.device.bean.json.respond.GetSmartLightInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetSmartSwitchInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetVoiceInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetVolumeContent;
import com.taltalia.qvweb.device.bean.json.respond.QvBaseJsonRespond;
import com.taltalia.qvweb.device.bean.json.respond.QvCommonJsonResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit interface of the device JSON CGI. Like the XML CGI every call posts to "/tdkcgi", told
 * apart by its content type (application/json); the request, built by DeviceJsonRequestHelp, names
 * its command in its header. Calls that only change a setting answer QvCommonJsonResp, the others
 * QvBaseJsonRespond with their content.
 */
public interface DeviceJsonApi {

    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetSmartLightInfoContent>> getSmartLightInfo(@Body JsonObject request);

    /**
     * Answers every unlock QR code with its channels and locks; remainperiod can be null, so check
     * it before unboxing.
     */
    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetDeviceUnlockQrCodeInfoContent>> getUnlockQrCodeInfo(@Body JsonObject request);

    /**
     * Despite its set-style name, this call returns content: the new code text and the address it
     * opens.
     */
    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<CreateUnlockQrCodeInfoContent>> SetUnlockQrCodeInfo(@Body JsonObject request);

    /**
     * Answers rooms with their lights; both lists start empty, so a list missing from the answer
     * reads as empty.
     */
    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetDeviceLightInfoContent>> getDeviceLightInfo(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetSmartSwitchInfoContent>> getDeviceSmartSwitchInfo(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetVolumeContent>> getVolumeInfo(@Body JsonObject request);

    /**
     * Answers battery and charge fields; voltameterTemp is in tenths of a degree, so 253 means
     * 25.3.
     */
    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetDeviceHardwareContent>> getHardwareInfo(@Body JsonObject request);

    /**
     * getAudioSession and setAudioSession share one answer type. Its session string is what
     * uploadAudioFile sends in its session part, and a fileid of "-1" means no upload slot is
     * free.
     */
    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetAudioSessionContent>> getAudioSession(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetAudioSessionContent>> setAudioSession(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetVoiceInfoContent>> getVoiceInfo(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetDevicePIRConfigContent>> getPIRConfig(@Body JsonObject request);

    /**
     * The answer class lives in the request package because the same class is also sent as
     * set.lock.status content, so a lock list that was read can be edited through its setters and
     * reused.
     */
    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetLockInfoContent>> getLockInfo(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetResetCodeContent>> getResetCode(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetAlarmConfigContent>> getAlarmConfig(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> setSubDeviceName(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> setSmartLightInfo(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> setInfraredLight(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> deleteUnlockQrCodes(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> modifyUnlockQrCodeName(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> modifyDeviceRoomName(@Body JsonObject request);

    /**
     * One call both adds and removes rooms; only the request body decides which happens.
     */
    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> addOrDeleteRoom(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> deleteVoiceInfo(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> modifyVoiceInfoName(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> setVoiceInfo(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> setVolumeInfo(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> setPIRConfig(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> setLockInfo(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> callElevator(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> setLightStatus(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> smartSwitchControl(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> modifySmartSwitchName(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> setAlarmConfig(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> addSmartSwitch(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> deleteSmartSwitch(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> modifyDeviceRoomLightName(@Body JsonObject request);

    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> setAlarmStatus(@Body JsonObject request);
}
