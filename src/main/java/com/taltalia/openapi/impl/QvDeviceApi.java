/*
 * Gives SDK callers device operations and sends each request down one of two paths. One path is a
 * CGI control core made for a single call. The other is an Observable built by QvDeviceCore,
 * HttpDeviceJsonManager or HttpDeviceManager and handed, with the listener, to the inherited
 * doRxJavaFunction. On the CGI path a QvDeviceCgiCtrlCore is created for the device and channel, a
 * callback issues the request, and the core is deleted when the result arrives, before the
 * caller's listener runs. Many methods first adapt inputs (password encoding under device ability
 * status 24, Base64 of Wi-Fi strings, a weekly recording schedule) or remap result codes before
 * reporting. Access-point Wi-Fi setup runs a LAN scan first and picks the address and account from
 * its result.
 */
package com.taltalia.openapi.impl;

import android.text.TextUtils;

import com.taltalia.core.QvDeviceCgiCtrlCore;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.api.QvDeviceInterface;
import com.taltalia.openapi.base.QvBaseImpl;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvnet.device.entity.QvSystemInfo;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.HttpDeviceJsonManager;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLockInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomLightName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomName;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVoiceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVolumeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton facade. Each public method takes the target QvDevice and a listener and reports
 * through that listener, not a return value; the exceptions are getStorageFormatProcess and
 * getUpgradeProcess(QvDevice). The class keeps no per-device fields of its own.
 */
public class QvDeviceApi extends QvBaseImpl implements QvDeviceInterface {
    /**
     * The holder class is initialized only when getInstance first reads it, so the instance is
     * built lazily, and JVM class initialization makes that creation happen once even with
     * concurrent callers.
     */
    private static class SingletonHolder {
        private static final QvDeviceApi instance = new QvDeviceApi();
    }

    public static QvDeviceApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private QvDeviceApi() {
    }

    /**
     * Overload for calls that do not target a channel; it passes -1 as the channel used to build
     * the core.
     */
    private void doDeviceControl(QvDevice device, SimpleLoadListener listener, SimpleDeviceControlCallBack callBack) {
        doDeviceControl(device, -1, listener, callBack);
    }

    /**
     * Creates a fresh control core for each call. If createCgiCtrl returns nonzero, the core is
     * deleted at once, that code goes to the listener, and callBack never runs. Otherwise callBack
     * receives the core and a wrapping listener. The wrapper is what deletes the core, so the
     * callback must report exactly once for the core to be released once.
     */
    private void doDeviceControl(QvDevice device, int channel, SimpleLoadListener listener, SimpleDeviceControlCallBack callBack) {
        QvDeviceCgiCtrlCore cgiCore = new QvDeviceCgiCtrlCore(device, channel);
        int ret = cgiCore.createCgiCtrl();
        if (ret != 0) {
            // The core is released here because the wrapper that would otherwise release it is
            // never created on this path.
            cgiCore.deleteDeviceCtrlCore();
            listener.onResult(ret);
            return;
        }

        callBack.onControl(cgiCore, new SimpleLoadListener() {
            @Override
            public void onResult(int code) {
                // Releasing inside the wrapper keeps the core open for the whole asynchronous
                // request. The code is then forwarded unchanged.
                cgiCore.deleteDeviceCtrlCore();
                listener.onResult(code);
            }
        });
    }

    /**
     * Typed-result overload without a channel; it uses -1 like the simple variant.
     */
    private <T> void doDeviceControl(QvDevice device, LoadListener<T> listener, DeviceControlCallBack<T> callBack) {
        doDeviceControl(device, -1, listener, callBack);
    }

    /**
     * Typed-result counterpart of the simple variant. The callback issues the request with the
     * core, and the wrapper deletes the core before forwarding the QvResult unchanged.
     */
    private <T> void doDeviceControl(QvDevice device, int channel, LoadListener<T> listener, DeviceControlCallBack<T> callBack) {
        QvDeviceCgiCtrlCore cgiCore = new QvDeviceCgiCtrlCore(device, channel);
        cgiCore.createCgiCtrl();

        callBack.onControl(cgiCore, new LoadListener<T>() {
            @Override
            public void onResult(QvResult<T> result) {
                // Deleted here, inside the wrapper, because the core has to outlive the
                // asynchronous request that the callback starts.
                cgiCore.deleteDeviceCtrlCore();
                listener.onResult(result);
            }
        });
    }

	/**
	 * Adapter that lets device methods pass the device next to the observable. Only the listener
	 * and the observable go on to the inherited two-argument doRxJavaFunction.
	 */
	private <T> void doRxJavaFunction(QvDevice device, LoadListener<T> listener, Observable<T> observable){
		doRxJavaFunction(listener,observable);
	}

    /**
     * Integer-code variant for SimpleLoadListener, forwarded the same way.
     */
    private void doRxJavaFunction(QvDevice device, SimpleLoadListener listener, Observable<Integer> observable){
        doRxJavaFunction(listener,observable);
    }

    /**
     * Implemented by lambdas or by method references such as QvDeviceCgiCtrlCore::getSystemInfo,
     * whose (core, listener) shape matches onControl. The listener passed in is the deleting
     * wrapper, not the caller's listener.
     */
    interface DeviceControlCallBack<T> {
        void onControl(QvDeviceCgiCtrlCore cgiCore, LoadListener<T> listener);
    }

    /**
     * Same contract for calls that report only an int code.
     */
    interface SimpleDeviceControlCallBack {
        void onControl(QvDeviceCgiCtrlCore cgiCore, SimpleLoadListener listener);
    }

    //-----------------------------------------------------------------------------设备操作------------------------------------------------------------------------------------------------
    @Override
    public void getChannelNum(QvDevice device, LoadListener<Integer> listener) {
        // Reads the channel count through the CGI core. On success, for a device where
        // isHsDevice() is false, it also fetches the full device info. When that info has a
        // non-empty devAbility string, the string is stored on device through
        // setTransparentBasedata. The caller then gets the original channel-count result, whatever
        // the second fetch returned. In every other case the count result is reported straight
        // away.
        doDeviceControl(device, listener, (cgiCore, listener1) -> {
            cgiCore.getChannelNum(result -> {
                if(result.retSuccess()){
                    if(!device.isHsDevice()) {
                        getDeviceAllInfo(device, result1 -> {
                            if (result1.retSuccess() && !TextUtils.isEmpty(result1.getResult().getDevAbility())) {
                                LogUtil.i("set qv protocol ability");
                                device.setTransparentBasedata(result1.getResult().getDevAbility());
                            }
                            // Reporting only after the info fetch keeps the core open until the
                            // ability string has been copied, since listener1 is what deletes it.
                            listener1.onResult(result);
                        });
                        // Without this return the report below would also run, and the listener
                        // would get two results.
                        return;
                    }
                }
                listener1.onResult(result);
            });
        });
    }

    @Override
    public void getAllChannelType(QvDevice device, LoadListener<List<QvDevice.Channel>> listener) {
        // The method reference fits DeviceControlCallBack directly and calls
        // core.getAllChannelType(listener1) on the default channel -1.
        doDeviceControl(device, listener, QvDeviceCgiCtrlCore::getAllChannelType);
    }

    @Override
    public void getChannelType(QvDevice device, int channelNo, LoadListener<Integer> listener) {
        // channelNo is used twice: once to build the core and again as the argument of
        // getChannelType.
        doDeviceControl(device, channelNo, listener, (deviceCgiCtrlCore, listener1) -> deviceCgiCtrlCore.getChannelType(channelNo, listener1));
    }

    @Override
    public void getDeviceAllInfo(QvDevice device, LoadListener<QvDeviceAllInfo> listener) {
        // Like most methods below, this only picks which Observable to build and hands it, with
        // the listener, to doRxJavaFunction, which does the subscription and delivery.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getDeviceAllInfo(device));
    }

    @Override
    public void getDeviceGeneralSettingInfo(QvDevice device, LoadListener<QvDeviceGeneralSettingInfo> listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getDeviceGeneralSettingInfo(device));
    }

    @Override
    public void setDeviceGeneralSettingInfo(QvDevice device, QvDeviceGeneralSettingInfo settingInfo, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setDeviceGeneralSettingInfo(device, settingInfo));
    }

    @Override
    public void getResetInfo(QvDevice device, LoadListener<QvResetInfo> listener) {
        // Reset information is requested from HttpDeviceJsonManager, not QvDeviceCore.
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getResetCode(device));
    }

    @Override
    public void getAttachmentInfo(QvDevice device, LoadListener<QvDeviceAttachmentInfo> listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getAttachmentInfo(device));
    }

    @Override
    public void setTimeZone(QvDevice device, String zone, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setTimeZone(device, zone));
    }

    /**
     * Overload that sends a second time-zone value next to the name, through the core's
     * three-argument setTimeZone.
     */
    @Override
    public void setTimeZone(QvDevice device, String timeZone, String tzValue, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setTimeZone(device, timeZone,tzValue));
    }

    @Override
    public void setSummerTime(QvDevice device, boolean enable, SimpleLoadListener listener) {
        // The boolean is sent as 1 for true and 0 for false.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setSummerTime(device, enable ? 1 : 0));
    }

    @Override
    public void getDeviceTimeTitle(QvDevice device, LoadListener<List<QvDeviceTimeTitleInfo>> listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getDeviceTimeTitle(device));
    }

    /**
     * Builds exactly the same request as getDeviceTimeTitle, so both methods return the same list
     * from one call path.
     */
    @Override
    public void getFishEyeDeviceOsdInfo(QvDevice device, LoadListener<List<QvDeviceTimeTitleInfo>> listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getDeviceTimeTitle(device));
    }

    @Override
    public void setFps(QvDevice device, QvDeviceFpsInfo fpsInfo, int stream, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setFps(device, fpsInfo, stream));
    }

    /**
     * When the device ability is known and reports support status 24, the password goes through
     * QvEncrypt.EncodeDevicePassword before sending. A null ability, or an unset status, sends it
     * as given. The result code is then remapped: -3 becomes -10028, -4 becomes -10029, and every
     * other code, including 0, passes through.
     */
    @Override
    public void deviceUnlock(QvDevice device, int lockNo, int timeout, String password, SimpleLoadListener listener) {
        QvDeviceAbility deviceAbility = QvOpenSDK.getInstance().getDeviceAbility(device);
        boolean passwordIsSHA256 = deviceAbility != null && deviceAbility.getSupportStatus(24);
        // The cast selects the SimpleLoadListener overload, so the lambda receives a plain int
        // code instead of a QvResult.
        doRxJavaFunction(device, (SimpleLoadListener) code -> {
            switch (code) {
                case -3:
                    listener.onResult(-10028);
                    break;
                case -4:
                    listener.onResult(-10029);
                    break;
                default:
                    listener.onResult(code);
                    break;
            }
        }, QvDeviceCore.getInstance().deviceUnlock(device, lockNo, timeout, passwordIsSHA256 ? QvEncrypt.EncodeDevicePassword(password) : password));
    }

    /**
     * The old and the new password get the same ability-24 decision. For example, with status 24
     * set, both oldPassword and newPassword pass through EncodeDevicePassword; with it unset, both
     * are sent as given.
     */
    @Override
    public void modifyUnlockPassword(QvDevice device, String oldPassword, String newPassword, SimpleLoadListener listener) {
        QvDeviceAbility deviceAbility = QvOpenSDK.getInstance().getDeviceAbility(device);
        boolean passwordIsSHA256 = deviceAbility != null && deviceAbility.getSupportStatus(24);
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setUnlockPassword(device, passwordIsSHA256 ? QvEncrypt.EncodeDevicePassword(oldPassword) : oldPassword, passwordIsSHA256 ? QvEncrypt.EncodeDevicePassword(newPassword) : newPassword));
    }

    @Override
    public void checkUnlockPassword(QvDevice device, String password, SimpleLoadListener listener) {
        // Unlike deviceUnlock, the password is sent as given, with no ability check and no code
        // remapping.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().checkUnlockPassword(device, password));
    }

    @Override
    public void callElevator(QvDevice device, int gate, SimpleLoadListener listener) {
        // gate is passed to the JSON manager unchanged.
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().callElevator(device, gate));
    }

    @Override
    public void getSystemInfo(QvDevice device, LoadListener<QvSystemInfo> listener) {
        // System info is read through a CGI core built on the default channel -1.
        doDeviceControl(device, listener, QvDeviceCgiCtrlCore::getSystemInfo);
    }

    @Override
    public void getAlarmEventList(QvDevice device, int chNo, LoadListener<List<QvAlarmEvent>> listener) {
        // Defaults newProtocol to true.
        getAlarmEventList(device, chNo, true, listener);
    }

    @Override
    public void getAlarmEventList(QvDevice device, int chNo, boolean newProtocol, LoadListener<List<QvAlarmEvent>> listener) {
        // chNo is used both to build the core and as the channel whose event list is requested.
        doDeviceControl(device, chNo, listener, (deviceCgiCtrlCore, listener1) -> deviceCgiCtrlCore.getAlarmEventList(chNo, newProtocol, listener1));
    }

    @Override
    public void setAlarmEventList(QvDevice device, int chNo, List<QvAlarmEvent> evtlist, SimpleLoadListener listener) {
        // The list is written through QvDeviceCore, while getAlarmEventList reads it through the
        // CGI core.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setQvAlarmEventList(device, chNo, evtlist));
    }

    @Override
    public void getDeviceAlarmEventList(QvDevice device, LoadListener<List<QvAlarmEvent>> listener) {
        // Device-wide event list, requested with no channel argument.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getDeviceAlarmEventList(device));
    }

    @Override
    public void getAlarmConfig(QvDevice device, int chNum, LoadListener<QvAlarmConfig> listener) {
        // chNum goes to the JSON manager unchanged.
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getAlarmConfig(device, chNum));
    }

    @Override
    public void getAlarmVideoLostV(QvDevice device, int chNum, LoadListener<QvAlarmVideoLostVInfo> listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getAlarmVideoLostV(device, chNum));
    }

    @Override
    public void setAlarmVideoLostV(QvDevice device, QvAlarmVideoLostVInfo vInfo, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setAlarmVideoLostV(device, vInfo));
    }

    @Override
    public void getAlarmMotionDetectionV(QvDevice device, int chNum, LoadListener<QvAlarmMotionDetectionVInfo> listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getAlarmMotionDetectionV(device, chNum));
    }

    @Override
    public void setAlarmMotionDetectionV(QvDevice device, QvAlarmMotionDetectionVInfo vInfo, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setAlarmMotionDetectionV(device, vInfo));
    }

    @Override
    public void getDeviceAbilityInfo(QvDevice device, LoadListener<QvDeviceAbilityInfo> listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getDeviceAbilityInfo(device));
    }

    @Override
    public void getPIRConfig(QvDevice device, LoadListener<QvDevicePIRConfigInfo> listener){
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getPIRConfig(device));
    }

    @Override
    public void setPIRConfig(QvDevice device, QvDevicePIRConfigInfo pirConfigInfo, SimpleLoadListener listener){
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().setPIRConfig(device, pirConfigInfo));
    }

    /**
     * Deprecated form that targets channel -1.
     */
    @Deprecated
    @Override
    public void getAlarmOutConfig(QvDevice device, LoadListener<List<QvAlarmOut>> listener) {
        getAlarmOutConfig(device, -1, listener);
    }

    @Override
    public void getAlarmOutConfig(QvDevice device, int channel, LoadListener<List<QvAlarmOut>> listener) {
        // channel only decides how the core is built; the method reference then calls
        // core.getAlarmOutConfig(listener1).
        doDeviceControl(device, channel, listener, QvDeviceCgiCtrlCore::getAlarmOutConfig);
    }

    /**
     * Deprecated form that targets channel -1.
     */
    @Deprecated
    @Override
    public void setAlarmOutConfig(QvDevice device, QvAlarmOut out, SimpleLoadListener listener) {
        setAlarmOutConfig(device, -1, out, listener);
    }

    @Override
    public void setAlarmOutConfig(QvDevice device, int channel, QvAlarmOut out, SimpleLoadListener listener) {
        // The QvAlarmOut is passed to the core as given; channel only shapes the core.
        doDeviceControl(device, channel, listener, (cgiCore, listener1) -> cgiCore.setAlarmOutConfig(out, listener1));
    }

    @Override
    public void getAlarmProgram(QvDevice device, LoadListener<List<QvDeviceAlarmProgramInfo>> listener) {
        // The alarm program is read with QvDeviceCore's motion-detection schedule request.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getAlarmMotiondetectionSchedule(device));
    }

    @Override
    public void setAlarmProgram(QvDevice device, List<QvDeviceAlarmProgramInfo> infoList, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setAlarmProgram(device, infoList));
    }

    @Override
    public void getAlarmProgramEx(QvDevice device, LoadListener<QvAlarmConfig> listener) {
        // The Ex pair goes through HttpDeviceManager and carries a whole QvAlarmConfig instead of
        // a list of program entries.
        doRxJavaFunction(device, listener, HttpDeviceManager.getInstance().getAlarmMotionDetectionScheduleEx(device));
    }

    @Override
    public void setAlarmProgramEx(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceManager.getInstance().setAlarmProgramEx(device, config));
    }

    @Override
    public void setMotionDetection(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener) {
        // The full config is passed, but the request issued is HttpDeviceManager's sensitivity
        // setter.
        doRxJavaFunction(device, listener, HttpDeviceManager.getInstance().setMotionDetectionSensitivity(device, config));
    }

    @Override
    public void setMoveDetectionInfo(QvDevice device, boolean enable, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setMoveDetectionInfo(device, enable));
    }

    @Override
    public void setHumanDetection(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceManager.getInstance().setHumanDetection(device, config));
    }

    @Override
    public void setHumanTrace(QvDevice device, boolean enable, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setHumanTraceInfo(device, enable));
    }

    @Override
    public void setAlarmConfig(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().setAlarmConfig(device, config));
    }

    /**
     * Uses the same ability-24 password encoding as deviceUnlock. Codes are remapped -3 to -10028
     * and -5 to -10037, and others pass through. So -3 gives the same caller code here as in
     * deviceUnlock.
     */
    @Override
    public void setAlarmStatus(QvDevice device, int status, String password, SimpleLoadListener listener) {
        QvDeviceAbility deviceAbility = QvOpenSDK.getInstance().getDeviceAbility(device);
        boolean passwordIsSHA256 = deviceAbility != null && deviceAbility.getSupportStatus(24);
        doRxJavaFunction(device, (SimpleLoadListener) code -> {
            switch (code) {
                case -3:
                    listener.onResult(-10028);
                    break;
                case -5:
                    listener.onResult(-10037);
                    break;
                default:
                    listener.onResult(code);
                    break;
            }
        }, HttpDeviceJsonManager.getInstance().setAlarmStatus(device, status, passwordIsSHA256 ? QvEncrypt.EncodeDevicePassword(password) : password));
    }

    /**
     * List form served by HttpDeviceJsonManager; the per-channel overload further down goes
     * through QvDeviceCore instead.
     */
    @Override
    public void getSmartLightInfo(QvDevice device, LoadListener<List<QvSmartLightInfo>> listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getSmartLightInfo(device));
    }

    @Override
    public void setSmartLightInfo(QvDevice device, List<QvSmartLightInfo> infoList, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().setSmartLightInfo(device, infoList));
    }

    /**
     * Per-channel overload that returns a single QvDeviceSmartLightInfo, unlike the list form
     * above.
     */
    @Override
    public void getSmartLightInfo(QvDevice device, int chNum, LoadListener<QvDeviceSmartLightInfo> listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getSmartLightInfo(device, chNum));
    }

    @Override
    public void setSmartLightInfo(QvDevice device, String lightInfo, int resolutionIndex, int smartLightEnable, long softLightLux, SimpleLoadListener listener) {
        // Every argument is passed to the core unchanged.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setSmartLightInfo(device, lightInfo, resolutionIndex, smartLightEnable, softLightLux));
    }

    @Override
    public void setSmartLightMode(QvDevice device, int chNum, int supportModeThresholdFlag, int workModeFlag, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setSmartLightMode(device, chNum, supportModeThresholdFlag, workModeFlag));
    }

    @Override
    public void getAlarmRecord(QvDevice device, QvSearchParam searchParam, LoadListener<QvSearchMedia> listener) {
        // Protocol type 0 chooses getDeviceRecordAlarm; any other value chooses getAlarmRecordEx.
        if (device.getProtocolType() == 0) {
            doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getDeviceRecordAlarm(device, searchParam));
        } else {
            doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getAlarmRecordEx(device, searchParam));
        }
    }

    @Override
    public void getRecord(QvDevice device, boolean qvProtocol, QvSearchParam searchParam, LoadListener<QvSearchMedia> listener) {
        // Every change below is made on the object from newInstance(), and that object is what
        // gets sent; searchParam itself is only read.
        QvSearchParam newsp = searchParam.newInstance();
        int oldchno = searchParam.getChNo();
        // QV-protocol requests use a channel one lower. For example, chNo 3 is sent as 2 when
        // qvProtocol is true, and as 3 otherwise.
        newsp.setChNo(qvProtocol ? oldchno - 1 : oldchno);
        // Reads ability status 40 from device.getQvDeviceAbility(), which must not be null here.
        boolean isSupportGet = device.getQvDeviceAbility().getSupportStatus(40);
        // When media type is 1, the stream type is not 1 and status 40 is set, the stream type is
        // forced to 1. For example, media type 1 with stream type 2 becomes stream type 1; with
        // status 40 unset it stays 2.
        if (newsp.getMediaType() == 1 && newsp.getStreamType() != 1 && isSupportGet) {
            LogUtil.i("only support main stream record, change stream type");
            newsp.setStreamType(1);
        }
        // qvProtocol true sends through getRecord; false sends through getRecordEx.
        if (qvProtocol) {
            doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getRecord(device, newsp));
        } else {
            doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getRecordEx(device, newsp));
        }
    }

    @Override
    public void getDeviceRecordConfigInfo(QvDevice device, int chNo, LoadListener<QvDeviceRecordConfigInfo> listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getDeviceRecordConfigInfo(device, chNo));
    }

    @Override
    public void setDeviceRecordConfigInfo(QvDevice device, QvDeviceRecordConfigInfo recordConfigInfo, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setDeviceRecordConfigInfo(device, recordConfigInfo));
    }

    /**
     * Builds a VideoProgramContent tree (channel, record config, optional schedule) and sends it.
     * For recordType 0, programInfoList is not read at all. Other types read every entry. Null
     * entries are skipped. Day numbers outside 1 to 7 are dropped after their times are built.
     * Start and end strings need at least five characters, or substring throws.
     */
    @Override
    public void setVideoProgram(QvDevice device, int recordType, List<QvDeviceVideoProgramInfo> programInfoList, SimpleLoadListener listener) {
        VideoProgramContent programContent = new VideoProgramContent();
        VideoProgramContent.Channel programChannel = new VideoProgramContent.Channel();
        programContent.setChannel(programChannel);
        VideoProgramContent.Recordconfig recordConfig = new VideoProgramContent.Recordconfig();
        programChannel.setRecordconfig(recordConfig);
        // type 0 records manually, other types record on a weekly schedule
        if (recordType == 0) {
            recordConfig.setRecordcontrol("manual");
        } else {
            recordConfig.setRecordcontrol("schedule");
            VideoProgramContent.Schedule schedule = new VideoProgramContent.Schedule();
            recordConfig.setSchedule(schedule);
            for (int index = 0; index < programInfoList.size(); index++) {
                QvDeviceVideoProgramInfo programInfo = programInfoList.get(index);
                if (programInfo != null) {
                    VideoProgramContent.VideoTime videoTime = new VideoProgramContent.VideoTime();
                    // Only types 1 and 2 set a type string. Any other nonzero recordType gets a
                    // schedule with times but no type.
                    if (recordType == 1) {
                        videoTime.setType("md,alarm");
                    } else if (recordType == 2) {
                        videoTime.setType("standard");
                    }
                    // Sends "HH:mm" with seconds, whether the time came as "HH:mm" or "HH:mm:ss". For
                    // example, "08:30" and "08:30:00" become "08:30:00".
                    videoTime.setStart(programInfo.getStartTime().substring(0, 5) + ":00");
                    // Only the first five characters are kept, so seconds in the input are
                    // dropped. For example, "18:00:45" is sent as "18:00:00", and "23:59:10" is
                    // sent as "23:59:59".
                    String endTime = programInfo.getEndTime().substring(0, 5);
                    // an end of 23:59 covers the whole last minute of the day
                    videoTime.setEnd(endTime.equals("23:59") ? endTime + ":59" : endTime + ":00");
                    // Day 1 maps to Monday through day 7 to Sunday. Each matching entry creates a
                    // new day object and passes it to that day's setter, so a second entry for the
                    // same day calls the setter again with its own times.
                    int day = programInfo.getDay();
                    if (day == 1) {
                        VideoProgramContent.Monday monday = new VideoProgramContent.Monday();
                        monday.setTime(videoTime);
                        schedule.setMonday(monday);
                    } else if (day == 2) {
                        VideoProgramContent.Tuesday tuesday = new VideoProgramContent.Tuesday();
                        tuesday.setTime(videoTime);
                        schedule.setTuesday(tuesday);
                    } else if (day == 3) {
                        VideoProgramContent.Wednesday wednesday = new VideoProgramContent.Wednesday();
                        wednesday.setTime(videoTime);
                        schedule.setWednesday(wednesday);
                    } else if (day == 4) {
                        VideoProgramContent.Thursday thursday = new VideoProgramContent.Thursday();
                        thursday.setTime(videoTime);
                        schedule.setThursday(thursday);
                    } else if (day == 5) {
                        VideoProgramContent.Friday friday = new VideoProgramContent.Friday();
                        friday.setTime(videoTime);
                        schedule.setFriday(friday);
                    } else if (day == 6) {
                        VideoProgramContent.Saturday saturday = new VideoProgramContent.Saturday();
                        saturday.setTime(videoTime);
                        schedule.setSaturday(saturday);
                    } else if (day == 7) {
                        VideoProgramContent.Sunday sunday = new VideoProgramContent.Sunday();
                        sunday.setTime(videoTime);
                        schedule.setSunday(sunday);
                    }
                }
            }
        }
        // Sent even when no entry produced a day, which for a nonzero type leaves a schedule with
        // no days.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setDeviceVideoProgram(device, programContent));
    }

    @Override
    public void getRecordSearch(QvDevice device, long startTime, int chNum, int streamType, int eventFilter, LoadListener<String> listener) {
        // Runs through a CGI core on channel -1; chNum travels as a request argument instead.
        // Ability status 40 is read once the core exists and is passed as a flag, together with
        // streamType and eventFilter.
        doDeviceControl(device, listener, (cgiCtrlCore, listener1) -> {
            boolean isSupportGet = device.getQvDeviceAbility().getSupportStatus(40);
            cgiCtrlCore.getRecordSearch(startTime, chNum, isSupportGet, streamType, eventFilter, listener1);
        });
    }

    @Override
    public void getRecordFileUrl(QvDevice device, QvMediaFile file, LoadListener<String> listener) {
        // The media file goes to the JSON manager, which resolves its URL string.
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getRecordFileUrl(device, file));
    }

    @Override
    public void setCryDetection(QvDevice device, boolean enable, int sensitivity, SimpleLoadListener listener) {
        // Issues the same setCryingDetection request as setCryingDetection below, so the two names
        // behave the same.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setCryingDetection(device, enable, sensitivity));
    }

    @Override
    public void setCryingDetection(QvDevice device, boolean enable, int sensitivity, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setCryingDetection(device, enable, sensitivity));
    }

    @Override
    public void getWifiList(QvDevice device, LoadListener<List<QvDeviceWifiInfo>> listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getWifiList(device));
    }

    @Override
    public void setWifiInfo(QvDevice device, String ssid, String password, SimpleLoadListener listener) {
        // The SSID and password are turned into bytes with the platform default charset and
        // Base64-encoded before sending. If either is null, the call throws before any request is
        // made.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setDeviceWifiInfo(device, Base64.encode(ssid.getBytes()), Base64.encode(password.getBytes())));
    }

    @Override
    public void deleteVoiceInfo(QvDevice device, List<QvDeviceVoiceInfo.File> files, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().deleteVoiceInfo(device, files));
    }

    @Override
    public void modifyVoiceInfoName(QvDevice device, List<QvDeviceVoiceInfo.File> file, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().modifyVoiceInfoName(device, file));
    }

    @Override
    public void setVoiceInfo(QvDevice device, int voiceEnable, int volume, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().setVoiceInfo(device, voiceEnable, volume));
    }

    @Override
    public void getVoiceInfo(QvDevice device, LoadListener<QvDeviceVoiceInfo> listener) {
        // A code of -15 is overwritten with -10030 on the same result object, and that object,
        // payload included, is passed on. Other codes pass through unchanged.
        doRxJavaFunction(device, qvResult -> {
            if (qvResult.getCode() == -15) {
                qvResult.setCode(-10030);
            }

            listener.onResult(qvResult);
        }, HttpDeviceJsonManager.getInstance().getVoiceInfo(device));
    }

    @Override
    public void smartSwitchControl(QvDevice device, QvDeviceSmartSwitchControl control, SimpleLoadListener listener) {
        // Only -104 is remapped, to -10024; other codes, success included, pass through.
        doRxJavaFunction(device, (SimpleLoadListener) code -> {
            switch (code) {
                case -104:
                    listener.onResult(-10024);
                    break;
                default:
                    listener.onResult(code);
                    break;
            }
        }, HttpDeviceJsonManager.getInstance().smartSwitchControl(device, control));
    }

    @Override
    public void getDeviceSmartSwitchInfo(QvDevice device, LoadListener<QvDeviceSmartSwitchInfo> listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getDeviceSmartSwitchInfo(device));
    }

    @Override
    public void modifySmartSwitchName(QvDevice device, QvDeviceModifySmartSwitchName modifySmartSwitchName, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().modifySmartSwitchName(device, modifySmartSwitchName));
    }

    @Override
    public void deleteSmartSwitch(QvDevice device, int room, int channel, SimpleLoadListener listener) {
        // room and channel are passed unchanged.
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().deleteSmartSwitch(device, room, channel));
    }

    @Override
    public void addSmartSwitch(QvDevice device, int roomId, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().addSmartSwitch(device, roomId));
    }

    @Override
    public void modifyDeviceRoomName(QvDevice device, List<QvDeviceModifyRoomName> roomNameList, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().modifyDeviceRoomName(device, roomNameList));
    }

    @Override
    public void modifyDeviceRoomLightName(QvDevice device, List<QvDeviceModifyRoomLightName> roomLightNameLis, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().modifyDeviceRoomLightName(device, roomLightNameLis));
    }

    /**
     * Only the new and confirmation passwords get the ability-24 encoding; oldPassword is sent as
     * given, and the same flag is passed as the last argument.
     */
    @Override
    public void modifyAuthCode(QvDevice device, String oldPassword, String newPassword, String confirmPassword, SimpleLoadListener listener) {
        QvDeviceAbility deviceAbility = QvOpenSDK.getInstance().getDeviceAbility(device);
        boolean passwordIsSHA256 = deviceAbility != null && deviceAbility.getSupportStatus(24);
        // The core's observable emits a device, and map replaces each emission with 0, so the
        // SimpleLoadListener sees code 0 whenever a value arrives.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().modifyDevOuterAuthCode(
                device,
                oldPassword,
                passwordIsSHA256 ? QvEncrypt.EncodeDevicePassword(newPassword) : newPassword,
                passwordIsSHA256 ? QvEncrypt.EncodeDevicePassword(confirmPassword) : confirmPassword,
                passwordIsSHA256
        ).map(device1 -> 0));

    }

    @Override
    public void addOrDeleteRoom(QvDevice device, boolean bAdd, String roomName, int index, SimpleLoadListener listener) {
        // bAdd, roomName and index go to the JSON manager unchanged.
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().addOrDeleteRoom(device, bAdd, roomName, index));
    }

    @Override
    public void getUnlockQrCodeInfo(QvDevice device, LoadListener<QvDeviceUnlockQrCodeInfo> listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getUnlockQrCodeInfo(device));
    }

    @Override
    public void createUnlockQrCodeInfo(QvDevice device, QvDeviceCreateUnlockQrCodeInfo createUnlockQrCodeInfo, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().createUnlockQrCodeInfo(device, createUnlockQrCodeInfo));
    }

    @Override
    public void modifyUnlockQrCodeName(QvDevice device, QvDeviceModifyUnlockQrCodeName modifyUnlockQrCodeName, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().modifyUnlockQrCodeName(device, modifyUnlockQrCodeName));
    }

    @Override
    public void deleteUnlockQrCodes(QvDevice device, List<String> idList, SimpleLoadListener listener) {
        // The ids are passed as given.
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().deleteUnlockQrCodes(device, idList));
    }

    @Override
    public void getLockConfigInfo(QvDevice device, LoadListener<List<QvDeviceLockInfo>> listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getLockInfo(device));
    }

    @Override
    public void setLockConfigInfo(QvDevice device, List<QvDeviceLockInfo> infoList, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().setLockInfo(device, infoList));
    }

    @Override
    public void getVolumeInfo(QvDevice device, LoadListener<QvDeviceVolumeInfo> listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getVolumeInfo(device));
    }

    @Override
    public void setVolumeInfo(QvDevice device, QvDeviceVolumeInfo volumeInfo, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().setVolumeInfo(device, volumeInfo));
    }

    @Override
    public void getVoiceFileUrl(QvDevice device, QvDeviceVoiceInfo.File file, LoadListener<String> listener) {
        // Served by the manager's getAudioFileUrl request.
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getAudioFileUrl(device, file));
    }

    @Override
    public void getNetworkConfig(QvDevice device, LoadListener<QvNetworkConfigInfo> listener) {
        // The core returns the network settings inside a QvDevice; the listener below turns them
        // into a QvNetworkConfigInfo.
        Observable<QvDevice> observable = QvDeviceCore.getInstance().getDeviceNetworkConfig(device);
        LoadListener<QvDevice> deviceLoadListener = result -> {
            // A failed result is reported with its code and no payload.
            if (!result.retSuccess()){
                listener.onResult(new QvResult<QvNetworkConfigInfo>(result.getCode()));
                return;
            }
            // Only four values are copied: DHCP mode, IP, gateway and subnet mask.
            QvNetworkConfigInfo qvNetworkConfigInfo = new QvNetworkConfigInfo();
            QvDevice resultDevice = result.getResult();
            qvNetworkConfigInfo.setDHCPMode(resultDevice.isDhcp());
            qvNetworkConfigInfo.setIp(resultDevice.getIp());
            qvNetworkConfigInfo.setGatWay(resultDevice.getGateway());
            qvNetworkConfigInfo.setSubMask(resultDevice.getSubmask());
            listener.onResult(new QvResult<>(qvNetworkConfigInfo));
        };
        doRxJavaFunction(device, deviceLoadListener, observable);
    }

    @Override
    public void setNetworkConfig(QvDevice device, QvNetworkConfigInfo configInfo, SimpleLoadListener listener) {
        // The settings are applied to the object from getNewInstance(), and that object is both
        // the request target and the source of the values sent.
        QvDevice clone = device.getNewInstance();
        clone.setDhcp(configInfo.isDHCPMode());
        clone.setIpAddress(configInfo.getIp());
        clone.setGateway(configInfo.getGatWay());
        clone.setSubmask(configInfo.getSubMask());
        doRxJavaFunction(clone, listener, QvDeviceCore.getInstance().setDeviceNetworkConfig(clone));
    }

    @Override
    public void getUpgradeVersion(QvDevice device, LoadListener<QvDeviceLatestVersionInfo> listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getDeviceLatestVersion(device));
    }

    @Override
    public void getUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getDeviceUpgradeStatus(device));
    }

    @Override
    public void getDeviceLightInfo(QvDevice device, LoadListener<QvDeviceLightInfo> listener){
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getDeviceLightInfo(device));
    }

    @Override
    public void setInfraredLight(QvDevice device, int status, SimpleLoadListener listener){
        // status is passed unchanged.
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().setInfraredLight(device, status));
    }

    @Override
    public void setLightStatus(QvDevice device, int status, SimpleLoadListener listener){
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().setLightStatus(device, status));
    }

    @Override
    public void getHardwareInfo(QvDevice device, LoadListener<QvDeviceHardwareInfo> listener){
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getHardwareInfo(device));
    }

    @Override
    public void addPreset(QvDevice device, int channel, int presetId, SimpleLoadListener listener) {
        // channel both builds the core and names the target channel in the request; presetId is
        // passed unchanged.
        doDeviceControl(device, channel, listener, (deviceCgiCtrlCore, listener1) -> deviceCgiCtrlCore.addPreset(channel, presetId, listener1));
    }

    @Override
    public void deletePreset(QvDevice device, int channel, int presetId, SimpleLoadListener listener) {
        doDeviceControl(device, channel, listener, (deviceCgiCtrlCore, listener1) -> deviceCgiCtrlCore.deletePreset(channel, presetId, listener1));
    }

    @Override
    public void deviceReboot(QvDevice device, SimpleLoadListener listener) {
        // Reboot runs through a CGI core on channel -1, using a method reference.
        doDeviceControl(device, listener, QvDeviceCgiCtrlCore::deviceReboot);
    }

    @Override
    public void deviceSetLedState(QvDevice device, boolean isLedOn, SimpleLoadListener listener) {
        // The boolean is handed to the core unchanged.
        doDeviceControl(device, listener, (deviceCgiCtrlCore, listener1) -> deviceCgiCtrlCore.deviceSetLedState(isLedOn, listener1));
    }

    @Override
    public void getUpgradeProcess(QvDevice device, LoadListener<Integer> listener) {
        // Asynchronous progress query. The overload further down returns a value directly through
        // getDeviceUpgradeDirectProcess.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getDeviceUpgradeProcess(device));
    }

    @Override
    public void getPTZPreset(QvDevice device, LoadListener<List<QvPTZPresetInfo>> listener) {
        // A nonzero code is forwarded with no list.
        doRxJavaFunction(device, result -> {
            if (result.getCode() != 0){
                listener.onResult(new QvResult<>(result.getCode()));
                return;
            }
            List<QvPTZPresetInfo> qvPTZPresetInfoList = new ArrayList<>();
            List<GetPTZPresetResp.Preset> presetList = result.getResult();
            // On code 0 the result list must be non-null, since it is iterated directly.
            for (GetPTZPresetResp.Preset preset : presetList) {
                QvPTZPresetInfo qvPTZPresetInfo = new QvPTZPresetInfo();
                qvPTZPresetInfo.setId(preset.getPresetId());
                try {
                    // Names arrive Base64-encoded and are decoded with the platform default
                    // charset. If decoding throws, the stack trace is logged and the preset is
                    // still added with its id but without a name set here.
                    qvPTZPresetInfo.setName(new String(Base64.decode(preset.getPresetName())));
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                qvPTZPresetInfoList.add(qvPTZPresetInfo);
            }
            listener.onResult(new QvResult<>(qvPTZPresetInfoList));
        }, QvDeviceCore.getInstance().getPTZPreset(device));
    }

    @Override
    public void setPTZPreset(QvDevice device, String name, SimpleLoadListener listener) {
        // name is sent as the argument of setPTZPresetPosition.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setPTZPresetPosition(device, name));
    }

    @Override
    public void deletePTZPreset(QvDevice device, List<String> presetIdList, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().deletePTZPreset(device, presetIdList));
    }

    @Override
    public void setSubDeviceName(QvDevice device, String newName, String devSN, SimpleLoadListener listener) {
        // Only -103 is remapped, to -10023; others pass through.
        doRxJavaFunction(device, (SimpleLoadListener) code -> {
            switch (code) {
                case -103:
                    listener.onResult(-10023);
                    break;
                default:
                    listener.onResult(code);
                    break;
            }
        }, HttpDeviceJsonManager.getInstance().setSubDeviceName(device, newName, devSN));
    }

    @Override
    public void addPTZPreset(QvDevice device, String presetPosition, LoadListener<String> listener) {
        // The position string is Base64-encoded from its default-charset bytes, and the typed
        // result is the string the manager returns.
        doRxJavaFunction(device, listener, HttpDeviceManager.getInstance().setPTZPresetEx(device, com.taltalia.publico.utils.Base64.encode(presetPosition.getBytes())));
    }

    @Override
    public void setVideoSwitchState(QvDevice device, int videoSwitchState, SimpleLoadListener listener) {
        // The state value is passed unchanged.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setVideoSwitchState(device, videoSwitchState));
    }

    /**
     * Sets the device's Wi-Fi over its own access point. It scans the LAN first. An empty result
     * targets the fixed default address and port with the newer account and encoded password, and
     * falls back to the legacy account only if that fails. A non-empty result targets the first
     * scanned device, with the account chosen by its passwordSHA256 flag.
     */
    @Override
    public void configWifiByAp(String uid, String password, String ssid, String wifiPassword, LoadListener<QvSetWifiRetInfo> listener) {
        // 先检测本地是否存在设备，如果不存在说明直连，用默认账号，否则用本地配置的设备
        scanDevices(qvDeviceListQvResult -> {
            // A failed scan also yields an empty list (with code -1), so this branch runs after a
            // scan error as well as when no device answers.
            if (qvDeviceListQvResult.getResult().size() == 0) { // 不存在本地设备
                String defaultIp = "192.168.111.1";
                int defaultPort = 443;
                String username = "adminapp2";
                // The password is encoded once here and used for the first attempt.
                String tempPassword = QvEncrypt.EncodeDevicePassword(password);
                configWifiByAp(defaultIp, defaultPort, ssid, wifiPassword, username, tempPassword, result -> {
                    if (result.retSuccess()) { // 新账号成功，返回结果
                        listener.onResult(result);
                    } else { // 尝试用老账号，失败也返回结果
                        // The legacy attempt reports straight to listener, so its outcome, success
                        // or failure, is the one the caller gets.
                        configWifiByAp(defaultIp, defaultPort, ssid, wifiPassword, "admin", "admin", listener);
                    }
                });
            } else { // 存在本地设备
                // When several devices answer, only the first in scan order is configured.
                QvDevice qvDevice = qvDeviceListQvResult.getResult().get(0);
                if (qvDevice.getPasswordSHA256() == 1) { // 使用新账号
                    // The request starts before the scanned device's username and password are
                    // updated on the next lines. The request uses its own QvDevice built from
                    // these arguments, so those updates do not affect it.
                    configWifiByAp(qvDevice.getIp(), qvDevice.getPort(), ssid, wifiPassword, "adminapp2", QvEncrypt.EncodeDevicePassword(password), listener);
                    qvDevice.setUsername("adminapp2");
                    qvDevice.setPassword(QvEncrypt.EncodeDevicePassword(password));
                } else { // 使用老账号
                    // The legacy account is used whenever passwordSHA256 is anything other than 1.
                    configWifiByAp(qvDevice.getIp(), qvDevice.getPort(), ssid, wifiPassword, "admin", "admin", listener);
                }
            }
        });
    }

    /**
     * Builds a temporary device for the request. Port 0 falls back to 443, and any other value is
     * used as given. The password-encryption type is set to 1, and the SSID and Wi-Fi password are
     * Base64-encoded from default-charset bytes before HttpDeviceManager.setWifiInfoEx is called.
     */
    private void configWifiByAp(String ip, int port, String ssid, String password, String username, String authCode, LoadListener<QvSetWifiRetInfo> listener) {
        QvDevice qvDevice = new QvDevice();
        qvDevice.setIp(ip);
        qvDevice.setCgiPort(port == 0 ? 443 : port);
        qvDevice.setUsername(username);
        qvDevice.setPassword(authCode);
        qvDevice.setTypeOfPwdEncrypted(1);
        doRxJavaFunction(qvDevice, listener, HttpDeviceManager.getInstance().setWifiInfoEx(qvDevice, Base64.encode(ssid.getBytes()), Base64.encode(password.getBytes())));
    }

    @Override
    public void startUpgrade(QvDevice device, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setDeviceUpgrade(device));
    }

    /**
     * Probes a device with the newer account and an encoded password by requesting its secret. Any
     * emitted value reports 0. An error whose message is exactly "401" reports 401. Other errors
     * log the stack trace and report -1. If the observable completes without emitting, the
     * listener is not called.
     */
    @Override
    public void checkDeviceConnectable(String ip, int port, String password, SimpleLoadListener listener) {
        QvDevice qvDevice = new QvDevice();
        qvDevice.setIp(ip);
        qvDevice.setUsername("adminapp2");
        qvDevice.setPassword(QvEncrypt.EncodeDevicePassword(password));
        qvDevice.setCgiPort(port);
        // Results are switched to the main thread before the listener runs.
        QvDeviceCore.getInstance().getDeviceSecret(qvDevice)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvDevice>() {
                    // The Disposable is not stored, so the probe cannot be cancelled from here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QvDevice qvDevice) {
                        listener.onResult(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The check compares message text, so only a message exactly equal to
                        // "401" gives 401. A null message, or any other text, falls through to -1.
                        if ("401".equals(e.getMessage())) {
                            LogUtil.i("auth code error");
                            listener.onResult(401);
                            return;
                        }

                        LogUtil.printStackTrace(e);
                        listener.onResult(-1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void scanDevices(LoadListener<List<QvDevice>> listener) {
        // The LAN search runs on the IO scheduler, and its result is delivered on the main thread
        // with code 0. An error is reported as -1 with an empty list, so callers such as
        // configWifiByAp still get a result.
        Observable.create((ObservableEmitter<List<QvDevice>> emitter) -> {
            // If the search returned null, the loop below would throw, and the caller would get -1
            // with an empty list through onError.
            List<QvDevice> devices = QvDeviceCore.getInstance().getLanSearchDevices();
            // Logs each device's name, OEM id, CGI port, IP, passwordSHA256 flag and umid; the log
            // text labels the name as "type".
            for (QvDevice device1 : devices) {
                LogUtil.i("device: type" + device1.getDevName()
                        + " oemId = " + device1.getOemid()
                        + " port = " + device1.getCgiPort()
                        + " ip = " + device1.getIp()
                        + " passwordSHA256 = " + device1.getPasswordSHA256()
                        + " uid = " + device1.getUmid());
            }

            emitter.onNext(devices);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<QvDevice>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<QvDevice> Devices) {
                        // Success carries the list exactly as the search returned it, which may be
                        // empty.
                        listener.onResult(new QvResult<>(0, Devices));
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.printStackTrace(e);
                        listener.onResult(new QvResult<>(-1, new ArrayList<QvDevice>()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void formatDeviceStorage(QvDevice device, int storageIndex, SimpleLoadListener listener) {
        // storageIndex is passed unchanged; progress is read separately through
        // getStorageFormatProcess.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setDeviceTfCardFormat(device, storageIndex));
    }

    /**
     * Synchronous: the value is computed on the caller's thread, and any IOException from the core
     * goes straight to the caller instead of through a listener.
     */
    @Override
    public int getStorageFormatProcess(QvDevice device, int storageIndex) throws IOException {
        return QvDeviceCore.getInstance().getTfCardFormatProcess(device, storageIndex);
    }

    /**
     * Same synchronous style for upgrade progress, using getDeviceUpgradeDirectProcess.
     */
    @Override
    public int getUpgradeProcess(QvDevice device) throws IOException {
        return QvDeviceCore.getInstance().getDeviceUpgradeDirectProcess(device);
    }

    @Override
    public void setScreenFlipState(QvDevice device, int screenFlipState, SimpleLoadListener listener) {
        // Device-level form; the overload below also takes a channel number.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setScreenFlipState(device, screenFlipState));
    }
    @Override
    public void addVoiceFile(QvDevice device, String fileName, File file, SimpleLoadListener listener) {
        // fileName and file go to the JSON manager unchanged.
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().addVoiceFile(device, fileName, file));
    }

    @Override
    public void setScreenFlipState(QvDevice device,int chNo, int screenFlipState, SimpleLoadListener listener) {
        // Per-channel form that passes chNo to the core together with the state.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setScreenFlipState(device, chNo,screenFlipState));
    }

}
