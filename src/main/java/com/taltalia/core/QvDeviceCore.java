/*
 * Gives one shared entry point for camera device operations and routes each call to one of three
 * backends. QvJniApi handles online state, LAN search and remote media search;
 * QvNetDeviceCoreHelper handles face databases and alarm event lists; HttpDeviceManager handles
 * the remaining settings. Most methods return the delegate's Observable unchanged, while the
 * Observables built here run on the RxJava io scheduler. A record search runs getRecordEx, then
 * searchMediaFileList once per stream, then mergeSearchMedia when both streams are asked for.
 * Callers' QvDevice objects are written to in place (state and port), so the same instance carries
 * those values into later calls.
 */
package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceDatabaseParam;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureParam;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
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
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoSwitchState;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds no instance fields, so all per-device data travels in the QvDevice arguments and the
 * delegates rather than in this object.
 */
public class QvDeviceCore {
    /**
     * Returns the same object on every call; nothing here resets or replaces it.
     */
    public static QvDeviceCore getInstance(){
        return SingletonHolder.instance;
    }
    /**
     * The JVM initializes this holder class once, on the first getInstance call, so even
     * concurrent first callers all receive one instance.
     */
    private static class SingletonHolder{
        private final static QvDeviceCore instance =new QvDeviceCore();
    }
    /**
     * Private so that getInstance stays the only way to obtain the object.
     */
    private QvDeviceCore(){}

    /**
     * Sets each device's state in place and then emits the very list that was passed in, so the
     * caller's QvDevice objects hold the new state even without reading the emission. The native
     * calls run one after another on an io thread; an empty list is emitted unchanged, and an
     * exception inside create reaches subscribers through onError.
     */
    public Observable<List<QvDevice>> getDeviceStatus(List<QvDevice> list){
        return Observable.<List<QvDevice>>create(emitter -> {
            for (int i = 0;i < list.size();i++){
                QvDevice device = list.get(i);
                device.setState(QvJniApi.getDevState(device.getUmid()));
            }
            emitter.onNext(list);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Single-device form of the status query: it updates the given device in place and emits that
     * same instance.
     */
    public Observable<QvDevice> getDeviceStatus(QvDevice device){
        return Observable.<QvDevice>create(emitter -> {
            device.setState(QvJniApi.getDevState(device.getUmid()));
            emitter.onNext(device);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits only the raw native state code and writes to no QvDevice.
     */
    public Observable<Integer> getDeviceStatus(String umid){
        return Observable.<Integer>create(emitter -> {
            emitter.onNext(QvJniApi.getDevState(umid));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Runs on the caller's thread with no scheduler, unlike the status queries above, so the
     * native call blocks the caller until it returns.
     */
    public List<QvDevice> getLanSearchDevices(){
        return QvJniApi.getLanSearchDevices();
    }

    /**
     * Each method from here down to the time-zone setters returns HttpDeviceManager's Observable
     * as is, so its threading and error codes are whatever that manager gives.
     */
    public Observable<QvDeviceAbilityInfo> getDeviceAbilityInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getSystemAbilityInfo(device);
    }

    public Observable<QvDeviceAllInfo> getDeviceAllInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceAllInfo(device);
    }

    public Observable<Integer> setDeviceVideoProgram(QvDevice device, VideoProgramContent content) {
        return HttpDeviceManager.getInstance().setVideoProgram(device,content);
    }
    public Observable<List<QvDeviceVideoProgramInfo>> getVideoProgram(QvDevice device) {
        return HttpDeviceManager.getInstance().getVideoProgram(device);
    }

    public Observable<QvDeviceInfo> getDeviceInfo(QvDevice device){
        return HttpDeviceManager.getInstance().getDeviceInfo(device);
    }

    /**
     * 获取设备的版本信息
     * @param device 设备
     * @return 版本信息数据
     */
    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(QvDevice device){
        return HttpDeviceManager.getInstance().getDeviceLatestVersion(device);
    }

    /**
     * 获取设备upgrade状态
     * @param device 设备
     * @return 升级状态数据
     */
    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice device){
        return HttpDeviceManager.getInstance().getDeviceUpgradeStatus(device);
    }

    public Observable<QvDeviceGeneralSettingInfo> getDeviceGeneralSettingInfo(QvDevice device){
        return HttpDeviceManager.getInstance().getDeviceGeneralSettingInfo(device);
    }

    public Observable<Integer> setDeviceGeneralSettingInfo(QvDevice device,QvDeviceGeneralSettingInfo info){
        return HttpDeviceManager.getInstance().setDeviceGeneralSettingInfo(device,info);
    }

    public Observable<List<QvDeviceWifiInfo>> getWifiList(QvDevice device){
        return HttpDeviceManager.getInstance().getWifiList(device);
    }

    public Observable<Integer> setDeviceWifiInfo(QvDevice device, String wifiName, String wifiAlias){
        return HttpDeviceManager.getInstance().setWifiInfo(device, wifiName, wifiAlias);
    }

    /**
     * Passes the same three arguments as setDeviceWifiInfo but goes to the manager's setWifiInfos
     * method.
     */
    public Observable<Integer> setDeviceWifiInfos(QvDevice device, String wifiName, String wifiAlias){
        return HttpDeviceManager.getInstance().setWifiInfos(device, wifiName, wifiAlias);
    }

    public Observable<Integer> setDeviceUpgrade(QvDevice device){
        return HttpDeviceManager.getInstance().setDeviceUpgrade(device);
    }

    public Observable<Integer> getDeviceUpgradeProcess(QvDevice device){
        return HttpDeviceManager.getInstance().getDeviceUpgradeProcess(device);
    }

    /**
     * Blocking form of the upgrade progress query: it returns an int directly and lets IOException
     * reach the caller instead of sending it through an Observable.
     */
    public int getDeviceUpgradeDirectProcess(QvDevice device) throws IOException {
        return HttpDeviceManager.getInstance().getDeviceUpgradeDirectProcess(device);
    }

    public Observable<Integer> openLock(QvDevice device,int lockId,String password) {
        return HttpDeviceManager.getInstance().openLock(device, lockId, password);
    }

    public Observable<Integer> checkUnlockPassword(QvDevice device,String password) {
        return HttpDeviceManager.getInstance().checkUnlockPassword(device, password);
    }

    public Observable<Integer> setUnlockPassword(QvDevice device,String allPassword,String newPassword) {
        return HttpDeviceManager.getInstance().setUnlockPassword(device, allPassword, newPassword);
    }

    public Observable<Integer> deviceUnlock(QvDevice device,int index,int mode, String password) {
        return HttpDeviceManager.getInstance().deviceUnlock(device, index, mode, password);
    }

    public Observable<Boolean> getMoveDetectionInfo(QvDevice device){
        return HttpDeviceManager.getInstance().getMoveDetectionInfo(device);
    }

    public Observable<Integer> setMoveDetectionInfo(QvDevice device,boolean on){
        return HttpDeviceManager.getInstance().setMoveDetectionInfo(device,on);
    }

    public Observable<Boolean> getHumanDetection(QvDevice device){
        return HttpDeviceManager.getInstance().getHumanDetection(device);
    }

    public Observable<Integer> setHumanDetection(QvDevice device,boolean enabled){
        return HttpDeviceManager.getInstance().setHumanDetection(device,enabled);
    }

    public Observable<Boolean> getHumanTraceInfo(QvDevice device){
        return HttpDeviceManager.getInstance().getHumanTraceInfo(device);
    }

    public Observable<Integer> setHumanTraceInfo(QvDevice device, boolean enabled){
        return HttpDeviceManager.getInstance().setHumanTraceInfo(device,enabled);
    }

    public Observable<Integer> setDeviceTfCardFormat(QvDevice device,int channelNo){
        return HttpDeviceManager.getInstance().setDeviceTfCardFormat(device,channelNo);
    }

    public Observable<List<QvAlarmEvent>> getDeviceAlarmEventList(QvDevice device){
        return HttpDeviceManager.getInstance().getDeviceAlarmEventList(device);
    }

    public Observable<QvDeviceTfCardInfo> getDeviceTfCardInfo(QvDevice device){
        return HttpDeviceManager.getInstance().getTfCardInfo(device);
    }

    /**
     * Blocking, like getDeviceUpgradeDirectProcess; the caller must run it off the main thread and
     * handle IOException itself.
     */
    public int getTfCardFormatProcess(QvDevice device,int channelNo) throws IOException {
        return HttpDeviceManager.getInstance().getTfCardFormatProcess(device,channelNo);
    }

    public Observable<Integer> setFps(QvDevice device, QvDeviceFpsInfo info, int chNo){
        return HttpDeviceManager.getInstance().setFps(device,info,chNo);
    }

    public Observable<QvDeviceFpsInfo> getFps(QvDevice device, int chNo, int streamId){
        return HttpDeviceManager.getInstance().getFps(device, chNo, streamId);
    }

    public Observable<Integer> setMotionDetectionState(QvDevice device, int chNo, boolean state){
        return HttpDeviceManager.getInstance().getMotionDetectionState(device, chNo, state);
    }

    public Observable<QvDeviceMotionDetectionInfo> getMotionDetectionState(QvDevice device){
        return HttpDeviceManager.getInstance().getMotionDetectionState(device);
    }

    public Observable<Integer> setMotionDetectionSensitivity(QvDevice device, int chNo, boolean state, int lev){
        return HttpDeviceManager.getInstance().setMotionDetectionSensitivity(device,  chNo,  state, lev);
    }

    public Observable<Integer> setPTZPreset(QvDevice device, String presetId){
        return HttpDeviceManager.getInstance().setPTZPreset(device,presetId);
    }

    public Observable<List<GetPTZPresetResp.Preset>> getPTZPreset(QvDevice device){
        return HttpDeviceManager.getInstance().getPTZPreset(device);
    }

    public Observable<Integer> deletePTZPreset(QvDevice device, List<String> presetIds){
        return HttpDeviceManager.getInstance().deletePTZPreset(device,presetIds);
    }

    public Observable<String> getTimeZone(QvDevice device){
        return HttpDeviceManager.getInstance().getTimeZone(device);
    }

    /**
     * Two-argument form: it sends an empty summer-time string along with the zone.
     */
    public Observable<Integer> setTimeZone(QvDevice device, String timeZone) {
        return HttpDeviceManager.getInstance().setTimeZone(device, timeZone,"");
    }

    /**
     * Sends the summer-time value through as a string, exactly as given.
     */
    public Observable<Integer> setTimeZone(QvDevice device, String timeZone,String summer_time) {
        return HttpDeviceManager.getInstance().setTimeZone(device, timeZone,summer_time);
    }

    /**
     * Takes a structured Dstset in place of the zone and summer-time strings and hands it to the
     * matching manager overload.
     */
    public Observable<Integer> setTimeZone(QvDevice device, SetTimeZoneContent.Dstset summer_time) {
        return HttpDeviceManager.getInstance().setTimeZone(device, summer_time);
    }

    public Observable<QvAlarmVideoLostVInfo> getAlarmVideoLostV(QvDevice device, int channelNo) {
        return HttpDeviceManager.getInstance().getAlarmVideoLostV(device, channelNo);
    }

    public Observable<Integer> setAlarmVideoLostV(QvDevice device, QvAlarmVideoLostVInfo videoLostInfo) {
        return HttpDeviceManager.getInstance().setAlarmVideoLostV(device, videoLostInfo);
    }

    public Observable<Integer> setAlarmProgram(QvDevice device, List<QvDeviceAlarmProgramInfo> info) {
        return HttpDeviceManager.getInstance().setAlarmProgram(device, info);
    }

    public Observable<List<QvDeviceAlarmProgramInfo>> getAlarmMotiondetectionSchedule(QvDevice device) {
        return HttpDeviceManager.getInstance().getAlarmMotiondetectionSchedule(device);
    }

    public Observable<QvAlarmMotionDetectionVInfo> getAlarmMotionDetectionV(QvDevice device, int channelId) {
        return HttpDeviceManager.getInstance().getAlarmMotionDetectionV(device, channelId);
    }

    public Observable<Integer> setAlarmMotionDetectionV(QvDevice device, QvAlarmMotionDetectionVInfo motionDetectionInfo) {
        return HttpDeviceManager.getInstance().setAlarmMotionDetectionV(device, motionDetectionInfo);
    }

    public Observable<List<QvDeviceTimeTitleInfo>> getDeviceTimeTitle(QvDevice device){
        return HttpDeviceManager.getInstance().getDeviceTimeTitle(device);
    }

    public Observable<Integer> setDeviceRecordConfigInfo(QvDevice device,QvDeviceRecordConfigInfo info){
        return HttpDeviceManager.getInstance().setDeviceRecordConfigInfo(device,info);
    }

    public Observable<QvDeviceRecordConfigInfo> getDeviceRecordConfigInfo(QvDevice device, int chNo){
        return HttpDeviceManager.getInstance().getDeviceRecordConfigInfo(device, chNo);
    }

    public Observable<Integer> setDeviceNetworkConfig(QvDevice device){
        return HttpDeviceManager.getInstance().setDeviceNetworkConfig(device);
    }

    public Observable<QvDevice> getDeviceNetworkConfig(QvDevice device){
        return HttpDeviceManager.getInstance().getDeviceNetworkConfig(device);
    }

    /**
     * get general search media file.
     *
     * @param device    Device info
     * @param searchParam    search media info.
     * @return Observable QvSearchMedia
     */
    public Observable<QvSearchMedia> getRecord(QvDevice device, QvSearchParam searchParam){
        // Goes to the manager's HTTP record query; getRecordEx below runs the native search
        // instead.
        return HttpDeviceManager.getInstance().getRecordMessage(device,searchParam);
    }

    /**
     * get general search media file.
     *
     * @param device    Device info
     * @param searchParam    search media info.
     * @return Observable QvSearchMedia
     */
    public Observable<QvSearchMedia> getRecordEx(QvDevice device, QvSearchParam searchParam){
        // A stream type of -1 asks for both streams: zip subscribes to both searches and waits for
        // one item from each before merging. If either search fails or times out, the zipped
        // Observable fails as a whole, and no partial result is emitted.
        if (searchParam.getStreamType() == -1){
            // search main stream (1) and sub stream (2) and merge the results
            return Observable.zip(searchMediaFileList(device, searchParam, 1),
                    searchMediaFileList(device, searchParam, 2),
                    QvDeviceCore::mergeSearchMedia)
                    .subscribeOn(Schedulers.io());
        }else{
            // For any other value the search is passed through unchanged, with no stream merge.
            return searchMediaFileList(device, searchParam, searchParam.getStreamType());
        }
    }

    /**
     * Runs one native media search for one stream. First it resolves the device's stream port.
     * Then it builds the URL, searches, filters the files, and emits a single QvSearchMedia. Every
     * failure path ends in onError except native code -18, which yields an empty result.
     */
    private Observable<QvSearchMedia> searchMediaFileList(QvDevice device, QvSearchParam searchParam, int streamType) {
        return Observable.<QvSearchMedia>create(emitter -> {
            // The port is queried on each search because the URL built a few lines down reads it
            // from the device.
            int port = QvDeviceSDK.getInstance().queryDeviceStreamPort(device);
            // A zero or negative port stops the search here with error -10007, before anything on
            // the device is changed.
            if (port <= 0){
                EmitterUtils.onError(emitter,-10007);
                return;
            }
            // This must come before getStreamUrl, which reads device.getPort(); the new port also
            // stays on the caller's device object after this search.
            device.setPort(port);
            // The stream type is set on the object returned by newInstance, not on searchParam, so
            // the caller's searchParam is not given this call's stream type.
            QvSearchParam requestSearchParam = searchParam.newInstance();
            requestSearchParam.setStreamType(streamType);
            // The channel comes from the caller's searchParam, so both streams of a merged search
            // use the same URL.
            String url = getStreamUrl(device,searchParam.getChNo());
            LogUtil.i("searchMediaFileList host = " + device.getUseIp() + ":" + device.getPort()
                    + "\n" + requestSearchParam.toString());
            QvResult<QvSearchMedia> result;
            QvSearchMedia searchMedia = new QvSearchMedia();
            searchMedia.setSearchParam(requestSearchParam);
            // The native call fills searchMedia's file list and returns 0 on success; any other
            // value is carried forward as the error code.
            int ret = QvJniApi.searchRemoteMedia(url,requestSearchParam, 512,
                    device.getDataEncodeKey(),searchMedia);
            LogUtil.i("searchMediaFileList ret = " + ret);
            if (ret == 0){
                // An explicit Iterator is used so that iterator.remove can drop files during the
                // loop without a ConcurrentModificationException.
                Iterator<QvMediaFile> iterator = searchMedia.getFileList().iterator();
                while (iterator.hasNext()){
                    QvMediaFile file = iterator.next();
                    // Only HS devices have their file URLs rewritten. Inside this branch the
                    // ternary always picks "&ap=1", so the URL loses its newlines and gains
                    // "&ap=1".
                    if (device.isHsDevice()){
                        file.setUrl(file.getUrl().replace("\n","")
                                + (device.isHsDevice() ? "&ap=1" : "&ap=2"));
                    }
                    // drop video files whose end time is not after their start time
                    if (file.getMediaType() == 1
                            && (file.getEndTime().parseTime() - file.getStartTime().parseTime()) <=0){
                        LogUtil.i("remove file: " + file.getFileName());
                        iterator.remove();
                    }else if (!TextUtils.isEmpty(file.getFileName())){
                        file.setFileName(file.getFileName().replace("\n",""));
                        // The save name adds an extension picked by isVideo, so a cleaned name
                        // "rec01" becomes "rec01.mp4" for a video and "rec01.jpg" otherwise.
                        file.setSaveFileName(file.getFileName() + (file.isVideo() ? ".mp4" : ".jpg"));
                    }
                }

                // Success wraps the filtered media with code 0, so retSuccess below takes the emit
                // branch.
                result = new QvResult<>(0,searchMedia);
            }else{
                result = new QvResult<>(ret);
            }
            // If the subscriber has already disposed, for example after the 30-second timeout,
            // nothing is emitted, not even onComplete.
            if (emitter.isDisposed()){
                return;
            }
            if (result.retSuccess()) {
                QvSearchMedia media = result.getResult();
                // The count is taken after filtering, so removed files are not counted.
                media.setCount(media.getFileList().size());
                // The filtered list is also stored as the main-stream list (1) or the sub-stream
                // list (2), which gives mergeSearchMedia separate lists per stream. Any other
                // stream type sets neither list.
                switch (streamType){
                    case 1:
                        media.setMainStreamFileList(media.getFileList());
                        break;
                    case 2:
                        media.setSubStreamFileList(media.getFileList());
                        break;
                }
                emitter.onNext(result.getResult());
            } else {
                // Code -18 is turned into an empty result instead of an error, so a zipped search
                // still merges when one stream returns it. This empty media has no count set and
                // no per-stream list.
                if (result.getCode() == -18){
                    QvSearchMedia media = new QvSearchMedia();
                    media.setFileList(new ArrayList<>());
                    emitter.onNext(media);
                }else {
                    // Returns right after onError so that onComplete below is never called after
                    // an error.
                    EmitterUtils.onError(emitter, result.getCode());
                    return;
                }
            }
            // Reached only after exactly one onNext, whether from the success branch or the -18
            // branch.
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .timeout(30, TimeUnit.SECONDS);
    }

    public Observable<QvSearchMedia> getDeviceRecordAlarm(QvDevice device, QvSearchParam searchParam){
        return HttpDeviceManager.getInstance().getRecordAlarmMessage(device,searchParam);
    }

    public Observable<QvSearchMedia> getAlarmRecordEx(QvDevice device, QvSearchParam searchParam){
        // Alarm record search uses the same native path as getRecordEx, so it also handles the -1
        // value that searches both streams.
        return getRecordEx(device,searchParam);
    }

    public Observable<String> getDeviceQrCode(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceQrCode(device);
    }

    public Observable<QvDevice> getDeviceSecret(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceSecret(device);
    }

    public Observable<Integer> modifyDevOuterAuthCode(QvDevice device, String initPassword, String newPassword, String md5Password) {
        return HttpDeviceManager.getInstance().modifyDevOuterAuthCode(device, initPassword, newPassword, md5Password);
    }

    /**
     * Same as the overload above, but it also passes isSupportHmac and emits a QvDevice rather
     * than an Integer code.
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice device, String initPassword, String newPassword, String md5Password,boolean isSupportHmac) {
        return HttpDeviceManager.getInstance().modifyDevOuterAuthCode(device, initPassword, newPassword, md5Password,isSupportHmac);
    }

    public Observable<QvDeviceCryingDetectionInfo> getCryingDetection(QvDevice device) {
        return HttpDeviceManager.getInstance().getCryingDetection(device);
    }

    public Observable<Integer> setCryingDetection(QvDevice device, boolean enabled, int humidity) {
        return HttpDeviceManager.getInstance().setCryingDetection(device, enabled, humidity);
    }

    public Observable<QvDeviceVideoSwitchState> getVideoSwitchState(QvDevice device) {
        return HttpDeviceManager.getInstance().getVideoSwitchState(device);
    }

    public Observable<Integer> setVideoSwitchState(QvDevice device, int state) {
        return HttpDeviceManager.getInstance().setVideoSwitchState(device, state);
    }

    public Observable<Integer> setSummerTime(QvDevice device, int state) {
        return HttpDeviceManager.getInstance().getSummerTimeState(device, state);
    }

    public Observable<Integer> setSmartLightInfo(QvDevice device, String deviceId, int sectionQty,int type, long status) {
        // status is narrowed from long to int by the cast, which keeps only its low 32 bits. It is
        // passed before type and sectionQty, in the order the manager call is written.
        return HttpDeviceManager.getInstance().setSmartLightInfo(device, deviceId, (int) status, type, sectionQty);
    }

    public Observable<QvDeviceSmartLightInfo> getSmartLightInfo(QvDevice device, int chNo) {
        return HttpDeviceManager.getInstance().getSmartLightInfo(device, chNo);
    }

    public Observable<Integer>  setDeviceConnectMode(QvDevice device, int type) {
        return HttpDeviceManager.getInstance().setDeviceConnectMode(device, type);
    }

    /**
     * Passes -1 as the channel, so the password comes from getDeviceConfigPassword(-1).
     */
    @Deprecated
    public String getStreamUrl(QvDevice device) {
        return getStreamUrl(device,-1);
    }

    public Observable<Integer> setSmartLightMode(QvDevice device, int type, int colorTemperature, int brightness){
        return HttpDeviceManager.getInstance().setSmartLightMode(device,type, colorTemperature, brightness);
    }

    public Observable<QvDeviceAttachmentInfo> getAttachmentInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getAttachmentInfo(device);
    }

    public Observable<Integer> setDebugSyncTime(QvDevice device ) {
        return HttpDeviceManager.getInstance().setDebugSyncTime(device);
    }

    /**
     * Returns nothing: progress is reported to the given listener instead of through an
     * Observable.
     */
    public void setPTZ(QvDevice device, int type,boolean isStart,OnPTZRunningListener listener){
        HttpDeviceManager.getInstance().setPTZ(device,type,isStart,listener);
    }

    /**
     * Takes no device and calls the manager's stopPTZ, so which motion it stops is decided
     * entirely inside the manager.
     */
    @Deprecated
    public void stopPanTiltControl(){
        HttpDeviceManager.getInstance().stopPTZ();
    }

    public Observable<Integer> setPTZPresetPosition(QvDevice device, String presetPosition) {
        return HttpDeviceManager.getInstance().setPTZPresetPosition(device,presetPosition);
    }

    public Observable<QvDevicePanTiltControlState> getPTZState(QvDevice device){
    return HttpDeviceManager.getInstance().getPTZState(device);
    }


    public Observable<QvDeviceScreenFlipState> getScreenFlipState(QvDevice device) {
        return HttpDeviceManager.getInstance().getScreenFlipState(device);
    }

    public Observable<Integer> setScreenFlipState(QvDevice device, int type) {
        return HttpDeviceManager.getInstance().setScreenFlipState(device, type);
    }

    public Observable<Integer> setScreenFlipState(QvDevice device, int flipMode, int channelNo) {
        return HttpDeviceManager.getInstance().setScreenFlipState(device, flipMode, channelNo);
    }

    public String getStreamUrl(QvDevice device, int chNo){
        String password = device.getDeviceConfigPassword(chNo);
        return "quii://" +
                device.getUsername() + (TextUtils.isEmpty(password) ? "" : ":") +
                QvDeviceCtrlCore.getCorrectPassword(password) +
                "@" + device.getUseIp() +
                ":" + device.getPort() + "/" + (device.isHsDevice() ? "&ap=1" : "&ap=3");
    }

    /**
     * The face database and face info methods from here on hand off to QvNetDeviceCoreHelper and
     * return its Observable unchanged.
     */
    public Observable<Integer> deleteFaceDatabase(@NonNull QvDevice device, int databaseId) {
        return QvNetDeviceCoreHelper.getInstance().deleteFaceDatabase(device, databaseId);
    }

    public Observable<Integer> modifyFaceDatabase(@NonNull QvDevice device, @NonNull QvFaceDatabase faceDatabase){
        return QvNetDeviceCoreHelper.getInstance().modifyFaceDatabase(device, faceDatabase);
    }

    public Observable<Integer> addFaceDatabase(@NonNull QvDevice device, @NonNull QvFaceDatabase faceDatabase) {
        return QvNetDeviceCoreHelper.getInstance().addFaceDatabase(device, faceDatabase);
    }

    /**
     * Picture bytes come back inside a QvResult, so callers get the result code and the data
     * together in one item.
     */
    public Observable<QvResult<byte[]>> queryFaceDatabasePicture(@NonNull QvDevice device, int databaseId) {
        return QvNetDeviceCoreHelper.getInstance().queryFaceDatabasePicture(device,databaseId);
    }

    public Observable<QvResult<List<QvFaceDatabase>>>  queryFaceDatabaseList(@NonNull QvDevice device) {
        return QvNetDeviceCoreHelper.getInstance().queryFaceDatabaseList(device);
    }

    public Observable<Integer> deleteFaceInfo(@NonNull QvDevice device, int faceInfoId) {
        return QvNetDeviceCoreHelper.getInstance().deleteFaceInfo(device,faceInfoId);
    }

    public Observable<Integer> modifyFaceInfo(@NonNull QvDevice device, int databaseId, QvFaceInfo faceInfo) {
        return QvNetDeviceCoreHelper.getInstance().modifyFaceInfo(device,databaseId,faceInfo);
    }

    public Observable<Integer> addFaceInfo(@NonNull QvDevice device, int databaseId, byte[] pictureData, QvFaceInfo faceInfo) {
        return QvNetDeviceCoreHelper.getInstance().addFaceInfo(device,databaseId,pictureData,faceInfo);
    }

    public Observable<QvResult<List<QvFaceInfo>>> queryFaceInfoList(@NonNull QvDevice device, int databaseId) {
        // A default-constructed QvFaceDatabaseParam stands in for the caller's query options.
        QvFaceDatabaseParam param = new QvFaceDatabaseParam();
        return QvNetDeviceCoreHelper.getInstance().queryFaceInfoList(device,databaseId,param);
    }

    public Observable<QvResult<List<QvFaceInfo>>> queryFaceInfoList(@NonNull QvDevice device, int databaseId, QvFaceDatabaseParam param) {
        return QvNetDeviceCoreHelper.getInstance().queryFaceInfoList(device,databaseId,param);
    }

    public Observable<QvResult<byte[]>> queryFaceCapturePicture(QvDevice device, QvFaceSearchPictureInfoEx info) {
        return QvNetDeviceCoreHelper.getInstance().queryFaceCapturePicture(device,info);
    }

    public Observable<QvResult<List<QvFaceSearchPictureInfoEx>>> searchFaceCaptureBySample(QvDevice device, QvFaceSearchPictureParam param) {
        return QvNetDeviceCoreHelper.getInstance().searchFaceCaptureBySample(device,param);
    }

    /**
     * Deprecated in favor of getAlarmEventList below, which takes no isOnlyEnabled flag and emits
     * a plain list instead of a QvResult.
     */
    @Deprecated
    public Observable<QvResult<List<QvAlarmEvent>>> queryQvAlarmEventList(@NonNull QvDevice device, int channelNo, boolean isOnlyEnabled) {
        return QvNetDeviceCoreHelper.getInstance().queryQvAlarmEventList(device, channelNo, isOnlyEnabled);
    }

    public Observable<Integer> setQvAlarmEventList(QvDevice device, int channelNo, List<QvAlarmEvent> alarmEventList) {
        return QvNetDeviceCoreHelper.getInstance().setQvAlarmEventList(device, channelNo, alarmEventList);
    }

    public Observable<List<QvAlarmEvent>> getAlarmEventList(@NonNull QvDevice device, int channelNo) {
        return QvNetDeviceCoreHelper.getInstance().getAlarmEventList(device, channelNo);
    }

    // Merges main stream and sub stream results; uses the sub stream files when the main stream has none.
    static QvSearchMedia mergeSearchMedia(QvSearchMedia mainMedia, QvSearchMedia subMedia) throws Exception {
        // The count adds both lists, so a main result of 3 files and a sub result of 2 gives a
        // count of 5.
        mainMedia.setCount(mainMedia.getFileList().size() + subMedia.getFileList().size());
        // The sub list is attached as the sub-stream list, while the main media keeps the
        // main-stream list set during its own search.
        mainMedia.setSubStreamFileList(subMedia.getFileList());
        // The sub files become the visible file list only when the main list is empty and the sub
        // list is not. For example, 0 main files and 2 sub files show the 2 sub files with a count
        // of 2, while 3 main files and 2 sub files still show only the 3 main files.
        if (mainMedia.getFileList().isEmpty() && !subMedia.getFileList().isEmpty()) {
            mainMedia.setFileList(subMedia.getFileList());
        }
        return mainMedia;
    }
}
