/*
 * Answers every device operation of QvDeviceInterface with a fixed failure, without contacting a
 * device or reading any argument except the listener. Methods taking a LoadListener hand it a new
 * QvResult built from -10025, while methods taking a SimpleLoadListener pass the bare int, and the
 * two synchronous progress queries return -1 instead. Each listener is invoked on the caller's
 * thread before the method returns, so the failure is seen at once. Because the class is
 * package-private, a subclass in this package can override only the operations it can serve and
 * inherit this failure for all the others.
 */
package com.taltalia.openapi.impl;

import com.taltalia.openapi.api.QvDeviceInterface;
import com.taltalia.openapi.base.QvBaseImpl;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvnet.device.entity.QvSystemInfo;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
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

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Fallback implementation: every call reports error code -10025 to its listener,
 * and the synchronous progress queries return -1.
 */
class QvDeviceDefaultApi extends QvBaseImpl implements QvDeviceInterface {
    /**
     * The failure is delivered synchronously with no scan attempted; a null listener throws
     * NullPointerException, since nothing checks it before the call.
     */
    @Override
    public void scanDevices(LoadListener<List<QvDevice>> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * This one needs no QvDevice: ip, port and password are ignored, and the bare code goes to the
     * SimpleLoadListener rather than being wrapped in a QvResult.
     */
    @Override
    public void checkDeviceConnectable(String ip, int port, String password, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    /**
     * A new QvResult is created on every call, so two requests never hand their listeners the same
     * result object.
     */
    @Override
    public void getResetInfo(QvDevice device, LoadListener<QvResetInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getNetworkConfig(QvDevice device, LoadListener<QvNetworkConfigInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getSystemInfo(QvDevice device, LoadListener<QvSystemInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getAttachmentInfo(QvDevice device, LoadListener<QvDeviceAttachmentInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * Neither password nor phoneNum is read or validated, so null or empty strings fail exactly as
     * valid ones do.
     */
    @Override
    public void modifyAuthCode(QvDevice device, String oldPwd, String newPwd, String phoneNum, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void checkUnlockPassword(QvDevice device, String pwd, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void modifyUnlockPassword(QvDevice device, String oldPwd, String newPwd, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setNetworkConfig(QvDevice device, QvNetworkConfigInfo info, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setHumanDetection(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setMotionDetection(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setHumanTrace(QvDevice device, boolean isOpen, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setLightStatus(QvDevice device, int state, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setInfraredLight(QvDevice device, int state, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    /**
     * The storage is never touched, whatever storageIndex is; any later progress poll through
     * getStorageFormatProcess likewise reports no progress.
     */
    @Override
    public void formatDeviceStorage(QvDevice device, int storageIndex, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    /**
     * Returns -1 without throwing, even though IOException is declared, so a caller's catch block
     * for this call is never reached here.
     */
    @Override
    public int getStorageFormatProcess(QvDevice device, int storageIndex) throws IOException {
        return -1;
    }

    /**
     * QvDeviceIotControlApi overrides this method and forwards it; in this class index, mode and
     * password are ignored and the caller's listener gets -10025 at once.
     */
    @Override
    public void deviceUnlock(QvDevice device, int index, int mode, String password, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void callElevator(QvDevice device, int floor, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void startUpgrade(QvDevice device, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    /**
     * The version QvResult carries only the error code, so there is no version info for a caller
     * to compare against the installed one.
     */
    @Override
    public void getUpgradeVersion(QvDevice device, LoadListener<QvDeviceLatestVersionInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * The int form of getUpgradeProcess returns -1, while its LoadListener overload further down
     * reports -10025, so callers switching between them must handle both values.
     */
    @Override
    public int getUpgradeProcess(QvDevice device) throws IOException {
        return -1;
    }

    @Override
    public void getUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * Neither roomId nor newName is checked, so a duplicate or empty name gets the same failure as
     * a new one.
     */
    @Override
    public void setSubDeviceName(QvDevice device, String roomId, String newName, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setScreenFlipState(QvDevice device, int state, int channel, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setMoveDetectionInfo(QvDevice device, boolean state, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setVolumeInfo(QvDevice device, QvDeviceVolumeInfo info, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    /**
     * The File is never opened, so a missing or unreadable file yields -10025 rather than an I/O
     * exception.
     */
    @Override
    public void addVoiceFile(QvDevice device, String fileName, File file, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    /**
     * The LoadListener<String> receives a QvResult built from the code alone, with no URL
     * supplied.
     */
    @Override
    public void getVoiceFileUrl(QvDevice device, QvDeviceVoiceInfo.File file, LoadListener<String> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void deleteVoiceInfo(QvDevice device, List<QvDeviceVoiceInfo.File> list, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void getVoiceInfo(QvDevice device, LoadListener<QvDeviceVoiceInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void setVoiceInfo(QvDevice device, int type, int volume, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void getVolumeInfo(QvDevice device, LoadListener<QvDeviceVolumeInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * The result is built from the error code only, so no channel count comes back and -10025 must
     * not be read as one.
     */
    @Override
    public void getChannelNum(QvDevice device, LoadListener<Integer> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * Both branches of isAdd end the same way; name and channel are not used.
     */
    @Override
    public void addOrDeleteRoom(QvDevice device, boolean isAdd, String name, int channel, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void modifySmartSwitchName(QvDevice device, QvDeviceModifySmartSwitchName info, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void modifyDeviceRoomName(QvDevice device, List<QvDeviceModifyRoomName> list, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void modifyDeviceRoomLightName(QvDevice device, List<QvDeviceModifyRoomLightName> list, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void addSmartSwitch(QvDevice device, int channel, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void deleteSmartSwitch(QvDevice device, int channel, int subId, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    /**
     * Single-channel form of the lookup; like getAllChannelType below, it supplies no channel
     * data.
     */
    @Override
    public void getChannelType(QvDevice device, int channel, LoadListener<Integer> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getAllChannelType(QvDevice device, LoadListener<List<QvDevice.Channel>> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * First of two setTimeZone overloads, taking an id and a location; the later one takes a
     * single timeZone string, and both report -10025.
     */
    @Override
    public void setTimeZone(QvDevice device, String id, String location, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setSummerTime(QvDevice device, boolean isEnable, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    /**
     * setCryingDetection further down takes the same arguments and fails the same way, so neither
     * overload acts on the device here.
     */
    @Override
    public void setCryDetection(QvDevice device, boolean isOpen, int sensitivity, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void getHardwareInfo(QvDevice device, LoadListener<QvDeviceHardwareInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getUnlockQrCodeInfo(QvDevice device, LoadListener<QvDeviceUnlockQrCodeInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * The fpsInfo object and channel are passed over unread, so even a null fpsInfo reaches the
     * listener as -10025.
     */
    @Override
    public void setFps(QvDevice device, QvDeviceFpsInfo fpsInfo, int channel, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setVideoSwitchState(QvDevice device, int state, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void getDeviceAbilityInfo(QvDevice device, LoadListener<QvDeviceAbilityInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getDeviceLightInfo(QvDevice device, LoadListener<QvDeviceLightInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void modifyVoiceInfoName(QvDevice device, List<QvDeviceVoiceInfo.File> list, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setLockConfigInfo(QvDevice device, List<QvDeviceLockInfo> list, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void getLockConfigInfo(QvDevice device, LoadListener<List<QvDeviceLockInfo>> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getDeviceTimeTitle(QvDevice device, LoadListener<List<QvDeviceTimeTitleInfo>> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void modifyUnlockQrCodeName(QvDevice device, QvDeviceModifyUnlockQrCodeName currentName, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    /**
     * No QR code is created; the listener gets a QvResult holding the code instead of a
     * QvDeviceCreateUnlockQrCodeInfoResp.
     */
    @Override
    public void createUnlockQrCodeInfo(QvDevice device, QvDeviceCreateUnlockQrCodeInfo createModel, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * The ids list is not iterated, so an empty or null list fails the same as a full one.
     */
    @Override
    public void deleteUnlockQrCodes(QvDevice device, List<String> ids, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setDeviceGeneralSettingInfo(QvDevice device, QvDeviceGeneralSettingInfo generalSettingInfo, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void getDeviceGeneralSettingInfo(QvDevice device, LoadListener<QvDeviceGeneralSettingInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void setDeviceRecordConfigInfo(QvDevice device, QvDeviceRecordConfigInfo recordConfigInfo, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    /**
     * The platform argument does not change the outcome; every value gives the same failure.
     */
    @Override
    public void getDeviceRecordConfigInfo(QvDevice device, int platform, LoadListener<QvDeviceRecordConfigInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void deviceReboot(QvDevice device, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setAlarmProgram(QvDevice device, List<QvDeviceAlarmProgramInfo> list, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void getAlarmProgram(QvDevice device, LoadListener<List<QvDeviceAlarmProgramInfo>> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * day is not range-checked and the schedule list is ignored.
     */
    @Override
    public void setVideoProgram(QvDevice device, int day, List<QvDeviceVideoProgramInfo> list, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void smartSwitchControl(QvDevice device, QvDeviceSmartSwitchControl control, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void getDeviceSmartSwitchInfo(QvDevice device, LoadListener<QvDeviceSmartSwitchInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void deviceSetLedState(QvDevice device, boolean isOpen, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void getAlarmProgramEx(QvDevice device, LoadListener<QvAlarmConfig> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void setAlarmProgramEx(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void getAlarmConfig(QvDevice device, int channel, LoadListener<QvAlarmConfig> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void setAlarmConfig(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setAlarmStatus(QvDevice device, int channel, String status, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setCryingDetection(QvDevice device, boolean isEnable, int sensitivity, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void getDeviceAlarmEventList(QvDevice device, LoadListener<List<QvAlarmEvent>> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * Both the smart and the plain search, chosen by isSmart, fail identically, and param is not
     * read.
     */
    @Override
    public void getRecord(QvDevice device, boolean isSmart, QvSearchParam param, LoadListener<QvSearchMedia> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getRecordFileUrl(QvDevice device, QvMediaFile mediaFile, LoadListener<String> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getAlarmRecord(QvDevice device, QvSearchParam param, LoadListener<QvSearchMedia> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * cookie, slot, type and timeoutMS are unused; the listener is called immediately, so no wait
     * happens for any timeoutMS value.
     */
    @Override
    public void getRecordSearch(QvDevice device, long cookie, int slot, int type, int timeoutMS,
                                LoadListener<String> listener)  {
        listener.onResult(new QvResult<>(-10025));

    }

    /**
     * Like scanDevices and checkDeviceConnectable, this takes no QvDevice; the Wi-Fi fields are
     * ignored.
     */
    @Override
    public void configWifiByAp(String encrypt, String flag, String password, String ssid, LoadListener<QvSetWifiRetInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void setWifiInfo(QvDevice device, String ssid, String password, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void getWifiList(QvDevice device, LoadListener<List<QvDeviceWifiInfo>> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getDeviceAllInfo(QvDevice device, LoadListener<QvDeviceAllInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * This per-channel overload is not overridden in QvDeviceIotControlApi, so there it still
     * fails even though the list-returning getSmartLightInfo is forwarded.
     */
    @Override
    public void getSmartLightInfo(QvDevice device, int channel, LoadListener<QvDeviceSmartLightInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * This field-by-field overload stays at -10025 in QvDeviceIotControlApi, which forwards only
     * the list-taking setSmartLightInfo.
     */
    @Override
    public void setSmartLightInfo(QvDevice device, String name, int channel, int state, long time, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void getAlarmVideoLostV(QvDevice device, int channel, LoadListener<QvAlarmVideoLostVInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void setAlarmVideoLostV(QvDevice device, QvAlarmVideoLostVInfo config, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setPIRConfig(QvDevice device, QvDevicePIRConfigInfo config, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void getPIRConfig(QvDevice device, LoadListener<QvDevicePIRConfigInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * The String result that would name the new preset is absent; only the code is delivered.
     */
    @Override
    public void addPTZPreset(QvDevice device, String name, LoadListener<String> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * The names list is not read, so duplicates or unknown names change nothing.
     */
    @Override
    public void deletePTZPreset(QvDevice device, List<String> name, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setPTZPreset(QvDevice device, String name, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void getPTZPreset(QvDevice device, LoadListener<List<QvPTZPresetInfo>> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * Index-based preset calls, separate from the name-based PTZ ones above, with channel and
     * index unchecked.
     */
    @Override
    public void addPreset(QvDevice device, int channel, int index, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void deletePreset(QvDevice device, int channel, int index, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setTimeZone(QvDevice device, String timeZone, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setAlarmEventList(QvDevice device, int channel, List<QvAlarmEvent> list, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    /**
     * Overloaded with the alarmOut variant below; both ignore channel and fail alike.
     */
    @Override
    public void getAlarmEventList(QvDevice device, int channel, LoadListener<List<QvAlarmEvent>> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getAlarmEventList(QvDevice device, int channel, boolean alarmOut, LoadListener<List<QvAlarmEvent>> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getSmartLightInfo(QvDevice device, LoadListener<List<QvSmartLightInfo>> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * Device-wide and per-channel getAlarmOutConfig overloads share this failure, and the channel
     * value is unchecked.
     */
    @Override
    public void getAlarmOutConfig(QvDevice device, LoadListener<List<QvAlarmOut>> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getAlarmOutConfig(QvDevice device, int channel, LoadListener<List<QvAlarmOut>> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getFishEyeDeviceOsdInfo(QvDevice device, LoadListener<List<QvDeviceTimeTitleInfo>> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * Callback counterpart of the int getUpgradeProcess above; it reports -10025 through a
     * QvResult rather than returning -1.
     */
    @Override
    public void getUpgradeProcess(QvDevice device, LoadListener<Integer> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * Overridden in QvDeviceIotControlApi, so this failure applies only where the subclass is not
     * in use.
     */
    @Override
    public void setSmartLightInfo(QvDevice device, List<QvSmartLightInfo> list, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setAlarmOutConfig(QvDevice device, QvAlarmOut alarmOut, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    /**
     * The channel-taking overload also ignores alarmOut, so it fails even when alarmOut is null.
     */
    @Override
    public void setAlarmOutConfig(QvDevice device, int channel, QvAlarmOut alarmOut, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    /**
     * Overload without a channel; the earlier setScreenFlipState takes a channel and fails
     * identically.
     */
    @Override
    public void setScreenFlipState(QvDevice device, int state, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    /**
     * brightness and mode are not range-checked; any values yield the same code.
     */
    @Override
    public void setSmartLightMode(QvDevice device, int channel, int brightness, int mode, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void getAlarmMotionDetectionV(QvDevice device, int channel, LoadListener<QvAlarmMotionDetectionVInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    /**
     * Last of the alarm setters; config is unread and the listener alone receives the failure.
     */
    @Override
    public void setAlarmMotionDetectionV(QvDevice device, QvAlarmMotionDetectionVInfo config, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }
}
