/*
 * Declares the device's CGI calls as a Retrofit service: every method posts an Envelope body to
 * the same /tdkcgi path, so requests differ only in the Envelope they carry (and one extra header
 * on a single method), while the return type decides how the reply is decoded. Methods returning
 * Observable need an RxJava call adapter registered on the Retrofit instance; methods returning
 * Call are run by the caller with execute or enqueue. Reads and writes mostly come in get/set
 * pairs, and many writes decode into the shared ComRes type.
 */
package com.taltalia.qvweb.device.api;

import com.taltalia.qvweb.device.bean.requset.Envelope;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.device.bean.respond.DeviceAllInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceFpsResp;
import com.taltalia.qvweb.device.bean.respond.DeviceInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceQrCodeResp;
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
import com.taltalia.qvweb.device.bean.respond.PanTiltControlStateResp;
import com.taltalia.qvweb.device.bean.respond.RecordSessionRes;
import com.taltalia.qvweb.device.bean.respond.ScreenFlipStateGetRes;
import com.taltalia.qvweb.device.bean.respond.SetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.SetTfCardFormatResp;
import com.taltalia.qvweb.device.bean.respond.SetWifiInfoResp;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;
import com.taltalia.qvweb.device.bean.respond.TfCardInfoResp;
import com.taltalia.qvweb.device.bean.respond.VideoProgramResp;
import com.taltalia.qvweb.device.bean.respond.VideoSwitchStateRes;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Instances come from Retrofit.create; each method call builds a new request, and an Observable
 * sends nothing until it is subscribed.
 */
public interface DeviceApi {

    /**
     * Getter and setter share the path; the get variant decodes a typed state bean, while the set
     * variant decodes only ComRes.
     */
    @POST("/tdkcgi")
    Observable<VideoSwitchStateRes> getVideoSwitch(@Body Envelope envelope);

    @POST("/tdkcgi")
    Observable<ComRes> setVideoSwitch(@Body Envelope envelope);

    @POST("/tdkcgi")
    Observable<VideoProgramResp> getVideoProgram(@Body Envelope envelope);

    @POST("/tdkcgi")
    Observable<ComRes> setVideoProgram(@Body Envelope envelope);

    @POST("/tdkcgi")
    Observable<GetAlarmProgramResp> getAlarmProgramSchedule(@Body Envelope envelope);

    @POST("/tdkcgi")
    Observable<ComRes> setAlarmProgram(@Body Envelope envelope);

    @POST("/tdkcgi")
    Observable<GetAlarmVideoLostVResp> getAlarmVideoLostV(@Body Envelope envelope);

    @POST("/tdkcgi")
    Observable<ComRes> setAlarmVideoLostV(@Body Envelope envelope);

    @POST("/tdkcgi")
    Observable<GetAlarmMotionDetectionVResp> getAlarmMotionDetectionV(@Body Envelope envelope);

    @POST("/tdkcgi")
    Observable<ComRes> setAlarmMotionDetectionV(@Body Envelope envelope);

    /**
     * getTfCardFormatProcess below decodes into the same TfCardInfoResp, so format progress
     * arrives in the card-info shape.
     */
    @POST("/tdkcgi")
    Observable<TfCardInfoResp> getTfCardInfo(@Body Envelope envelope);

    /**
     * Formatting decodes its own SetTfCardFormatResp instead of ComRes, unlike most setters here.
     */
    @POST("/tdkcgi")
    Observable<SetTfCardFormatResp> setTfCardFormat(@Body Envelope envelope);

    /**
     * A Call rather than an Observable, so a caller can execute it synchronously; a Call runs only
     * once, so each repeated request needs a new call or a clone.
     */
    @POST("/tdkcgi")
    Call<TfCardInfoResp> getTfCardFormatProcess(@Body Envelope envelope);

    @POST("/tdkcgi")
    Observable<GetDeviceSecretResp> getDeviceSecret(@Body Envelope envelope);

    @POST("/tdkcgi")
    Observable<ComRes> setDeviceConnectMode(@Body Envelope envelope);

    /**
     * The QVEncoding header with value gzip is added to this request only, and the reply stays a
     * raw ResponseBody that no converter touches; the caller must read and close it.
     */
    @Headers("QVEncoding:gzip")
    @POST("/tdkcgi")
    Call<ResponseBody> getRecordMessage(@Body Envelope envelope);

    @POST("/tdkcgi")
    Observable<RecordSessionRes> getRecordSession(@Body Envelope envelope);

    /**
     * A Call, so the caller can enqueue it and answer from Retrofit's callback.
     */
    @POST("/tdkcgi")
    Call<GetDeviceAttachmentResp> getAttachmentInfo(@Body Envelope envelope);

    /**
     * Also returns a raw ResponseBody, but without the extra header that getRecordMessage sends.
     */
    @POST("/tdkcgi")
    Call<ResponseBody> getRecordAlarmInfo(@Body Envelope envelope);

    @POST("/tdkcgi")
    Observable<DeviceQrCodeResp> getQrCode(@Body Envelope envelope);

    /**
     * The parameter is named bodyBean from here on; the name has no effect, and it is still sent
     * as the request body.
     */
    @POST("/tdkcgi")
    Observable<GetSystemGeneralResp> getDeviceGeneralInfo(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setDeviceGeneralInfo(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<DeviceTimeTileResp> getDeviceTimeTitle(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<DeviceUpgradeVersionResp> getDeviceLatestVersion(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<DeviceUpgradeStatusResp> getDeviceUpgradeStatus(@Body Envelope bodyBean);

    /**
     * Same response type as getDeviceUpgradeProcess, but as a Call for callers that drive the
     * request themselves instead of subscribing.
     */
    @POST("/tdkcgi")
    Call<DeviceUpgradeProcessResp> getDeviceUpgradeDirectProcess(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<DeviceUpgradeProcessResp> getDeviceUpgradeProcess(@Body Envelope bodyBean);

    /**
     * The upgrade trigger decodes only ComRes; status and progress come from the separate get
     * calls above.
     */
    @POST("/tdkcgi")
    Observable<ComRes> setDeviceUpgrade(@Body Envelope bodyBean);

    /**
     * This write decodes a dedicated response type instead of ComRes, so its reply can carry more
     * than a status.
     */
    @POST("/tdkcgi")
    Observable<ModifyDevOuterAuthCodeResp> modifyDevOuterAuthCode(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setSummerTimeState(@Body Envelope bodyBean);
    @POST("/tdkcgi")
    Observable<DeviceAllInfoResp> getAllInfo(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setDebugSyncTime(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<GetPTZPresetResp> getPTZPreset(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setPTZPreset(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<PanTiltControlStateResp> getPTZState(@Body Envelope bodyBean);

    /**
     * setPTZ and setPTZ2 post the same way and both decode ComRes; they differ only in being a
     * Call or an Observable.
     */
    @POST("/tdkcgi")
    Call<ComRes> setPTZ(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setPTZ2(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> deletePTZPreset(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setPTZPresetPosition(@Body Envelope bodyBean);

    /**
     * setPTZPresetEx decodes SetPTZPresetResp, while setPTZPreset decodes only ComRes, so use the
     * Ex form when fields beyond ComRes are needed.
     */
    @POST("/tdkcgi")
    Observable<SetPTZPresetResp> setPTZPresetEx(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setTimeZone(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<GetTimeZoneResp> getTimeZone(@Body Envelope bodyBean);

    /**
     * The Ex variant decodes SetWifiInfoResp; setWifiInfo below returns only ComRes.
     */
    @POST("/tdkcgi")
    Observable<SetWifiInfoResp> setWifiInfoEx(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setWifiInfo(@Body Envelope bodyBean);

    /**
     * The scan result comes back as GetWifiListResp from the same /tdkcgi endpoint as every other
     * call.
     */
    @POST("/tdkcgi")
    Observable<GetWifiListResp> getWifiList(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ScreenFlipStateGetRes> getScreenFlipState(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setScreenFlipState(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<SystemAbilityInfoResp> getSystemAbilityInfo(@Body Envelope bodyBean);

    /**
     * Setting the light mode is a separate request from setSmartLightInfo, each with its own
     * Envelope and each decoding ComRes.
     */
    @POST("/tdkcgi")
    Observable<ComRes> setSmartLightMode(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<GetHumanDetectionResp> getHumanDetection(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setHumanDetection(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<GetSmartLightInfoResp> getSmartLightInfo(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setSmartLightInfo(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<GetNetworkConfigResp> getDeviceNetworkConfig(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setDeviceNetworkConfig(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<GetHumantraceInfoResp> getHumanTraceInfo(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setHumanTraceInfo(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<GetMoveDetectionInfoResp> getMoveDetectionInfo(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setMoveDetectionInfo(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<GetCryingDetectionResp> getCryingDetection(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setCryingDetection(@Body Envelope bodyBean);

    /**
     * Motion detection state and sensitivity are written by separate calls, each decoding ComRes,
     * while one get call reads the state.
     */
    @POST("/tdkcgi")
    Observable<GetMotionDetectionResp> getMotionDetectionState(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setMotionDetectionState(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setMotionDetectionSensitivity(@Body Envelope bodyBean);

    /**
     * Frame rate is read into DeviceFpsResp and written with setFps, which decodes only ComRes.
     */
    @POST("/tdkcgi")
    Observable<DeviceFpsResp> getFps(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setFps(@Body Envelope bodyBean);

    /**
     * Record configuration follows the same pairing: a typed get reply and a ComRes set reply.
     */
    @POST("/tdkcgi")
    Observable<GetRecordConfigResp> getDeviceRecordConfigInfo(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setDeviceRecordConfigInfo(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<DeviceInfoResp> getDeviceInfo(@Body Envelope bodyBean);

    /**
     * All four lock calls below decode ComRes, so every outcome has to be read from that shared
     * type.
     */
    @POST("/tdkcgi")
    Observable<ComRes> openLock(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> checkUnlockPassword(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> deviceUnlock(@Body Envelope bodyBean);

    @POST("/tdkcgi")
    Observable<ComRes> setUnlockPassword(@Body Envelope bodyBean);


}
