/*
 * Supplies a fallback QvCompatManager2 in which no device, network or push work takes place. Most
 * operations that take a listener report the code -10025 to it at once, on the calling thread.
 * There are two exceptions: getLanOnlineDeviceList delivers an empty list, and handleAlarmList
 * passes the given alarm message back. Query and registration methods are empty, and the getters
 * return fixed values such as false, 0 or null. The class has no fields, so calls may come in any
 * order and none affects another.
 */
package com.taltalia.compat;

import android.app.Application;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

import java.util.ArrayList;
import java.util.List;

public class QvCompatDefaultManager2 extends QvCompatManager2 {

    @Override
    public boolean isCompat() {
        return false;
    }

    @Override
    public void addDeviceStatusQuery(String deviceId) {

    }

    /**
     * The status-query and listener-registration methods keep nothing. A later getDeviceStatus
     * still returns null, whatever was added, removed or registered.
     */
    @Override
    public void removeDeviceStatusQuery(String userCode) {

    }

    @Override
    public void clearDevStateQuery() {

    }

    @Override
    public void setOnlineListener(List<QvOnlineDeviceHelper.DeviceOnlineStatusListener> listenerList) {

    }

    /**
     * The listener is called without a null check, so null throws NullPointerException. The ids
     * are not read and nothing is deleted.
     */
    @Override
    public void deleteAlarmRecord(List<String> vsIds, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void deleteAllAlarmRecord(String userCode,String beginTime, String endTime, SimpleLoadListener simpleLoadListener) {
        simpleLoadListener.onResult(-10025);
    }

    @Override
    public void initSDK(Application mContext) {

    }

    @Override
    public void release() {

    }

    /**
     * Returns false, while getConnectStatus below returns 0; neither value comes from a service.
     */
    @Override
    public boolean isConnectService() {
        return false;
    }

    @Override
    public int getConnectStatus() {
        return 0;
    }

    /**
     * Returns null for any id, so a caller must check for null before reading the status.
     */
    @Override
    public QvDeviceOnlineStatus getDeviceStatus(String userId) {
        return null;
    }

    /**
     * Unlike the other listener methods, this one reports a result holding a new empty ArrayList
     * rather than the -10025 code, so callers see zero entries.
     */
    @Override
    public void getLanOnlineDeviceList(LoadListener<List<QvLanSearchInfo>> loadListener) {
        loadListener.onResult(new QvResult<>(new ArrayList<>()));
    }

    /**
     * The ssid, bssid, password and encryption arguments are ignored, and no Wi-Fi setup is
     * attempted.
     */
    @Override
    public void configWifiByApEx(String ssid, String bssid, String password, String encrption, LoadListener<QvSetWifiRetInfo> loadListener) {
        loadListener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void initDevicePush(QvDevice device) {

    }

    @Override
    public void notifyPushTokenChange() {

    }

    /**
     * Returns true for any pushInfo, including null, because the argument is never read.
     */
    @Override
    public boolean handlePush(QvPushInfo pushInfo) {
        return true;
    }

    @Override
    public void modifyDeviceName(QvDevice device, String deviceName, SimpleLoadListener loadListener) {
        loadListener.onResult(-10025);
    }

    @Override
    public void modifyPassword(QvDevice olddevice, String oldPassword, String newPassword, SimpleLoadListener loadListener) {
        loadListener.onResult(-10025);
    }

    /**
     * This is the only method here that checks its listener for null. With null it returns
     * quietly, whereas the other listener methods would throw NullPointerException.
     */
    @Override
    public void noLoginEnable(boolean enable, SimpleLoadListener listener) {
        if (listener != null) {
            listener.onResult(-10025);
        }
    }

    @Override
    public void getAttachmentInfo(QvDevice qvDevice, LoadListener<QvDeviceAttachmentInfo> loadListener) {
        loadListener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getUpgradeProcess(QvDevice device, QvObservable observable, SimpleLoadListener loadListener) {
        loadListener.onResult(-10025);
    }

    @Override
    public void getUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> loadListener) {
        loadListener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getAlarmStatus(QvDevice qvDevice, boolean async, Integer isReal, LoadListener<QvAlarmStatus> loadListener) {
        loadListener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void setAlarmStatus(QvDevice qvDevice, boolean async, Integer isReal, QvAlarmStatus qvAlarmStatus, SimpleLoadListener simpleLoadListener) {
        simpleLoadListener.onResult(-10025);
    }

    /**
     * Returns null rather than a PushClientInfo for any token, so callers must handle the missing
     * client info.
     */
    @Override
    public PushClientInfo getClientInfo(String token) {
        return null;
    }

    /**
     * An identity mapping: an input of 5 returns 5, so alarm types pass through unchanged.
     */
    @Override
    public int ltAlarmTypeToQv(int alarmType) {
        return alarmType;
    }

    @Override
    public void getDeviceInfo(QvDevice device, boolean async, LoadListener<QvDeviceAllInfo> loadListener) {
        loadListener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void setWifiInfo(QvDevice device, String ssid, String password, SimpleLoadListener simpleLoadListener) {
        simpleLoadListener.onResult(-10025);
    }

    @Override
    public void timeSync(QvDevice device, SimpleLoadListener simpleLoadListener) {
        simpleLoadListener.onResult(-10025);
    }

    /**
     * The given alarmMsg is wrapped and handed straight back. The user, paging, time and channel
     * arguments are ignored.
     */
    @Override
    public void handleAlarmList(String userCode, int lang, int index, String startTime, String endTime, String channelName, QvAlarmMsg alarmMsg, LoadListener<QvAlarmMsg> loadListener) {
        loadListener.onResult(new QvResult<>(alarmMsg));
    }

    @Override
    public void getUnlockQrCodeInfo(QvDevice device, LoadListener<QvDeviceUnlockQrCodeInfo> loadListener) {
        loadListener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void createUnlockQrCode(QvDevice device, QvDeviceCreateUnlockQrCodeInfo message, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> loadListener) {
        loadListener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void deleteUnlockQrCodes(QvDevice device, List<String> unlockQrCodeIds, SimpleLoadListener loadListener) {
        loadListener.onResult(-10025);
    }

    @Override
    public void modifyUnlockQrCodeName(QvDevice device, QvDeviceModifyUnlockQrCodeName message, SimpleLoadListener loadListener) {
        loadListener.onResult(-10025);
    }

    @Override
    public void startUpgrade(QvDevice device, SimpleLoadListener loadListener) {
        loadListener.onResult(-10025);
    }

    /**
     * As with the other write operations, no record state changes, and -10025 is reported at once.
     */
    @Override
    public void setAlarmRecordState(int userAlarmState, List<AlarmSetRecordStateReqContent.Record> recordList, SimpleLoadListener simpleLoadListener) {
        simpleLoadListener.onResult(-10025);
    }
}
