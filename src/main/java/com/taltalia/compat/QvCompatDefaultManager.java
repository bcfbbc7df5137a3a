/*
 * Supplies a fallback QvCompatManager that does no SDK work: each method does nothing, returns a
 * fixed value, or hands its listener a result built from -1 straight away on the calling thread.
 * No listener is kept, so no later callback arrives. The address and port fields of the base class
 * are not touched here.
 */
package com.taltalia.compat;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.Alarm.api.AlarmApi;

import io.reactivex.Observable;

import java.util.List;

public class QvCompatDefaultManager extends QvCompatManager {

    @Override
    public boolean isCompat() {
        return false;
    }

    @Override
    public void addDeviceStatusQuery(String deviceId) {

    }

    /**
     * Both alarm-type conversions ignore their argument and return 0; for example, 7 maps to 0
     * either way, so a round trip cannot restore the original type.
     */
    @Override
    public int alarmTypeHsToQv(int hsAlarmType) {
        return 0;
    }

    @Override
    public int alarmTypeQvToHs(int qvAlarmType) {
        return 0;
    }

    /**
     * The listener is called without a null check, so passing null throws NullPointerException.
     * The ids are never read.
     */
    @Override
    public void deleteAlarmRecord(List<String> recIds, SimpleLoadListener listener) {
        listener.onResult(-1);
    }

    @Override
    public void deleteAllAlarmRecord(SimpleLoadListener simpleLoadListener) {
        simpleLoadListener.onResult(-1);
    }

    /**
     * No port is bound: -1 comes back for any ip and port, and deletePort below ignores its value.
     */
    @Override
    public int addPort(String ip, int port) {
        return -1;
    }

    @Override
    public void deletePort(int wport) {

    }

    @Override
    public void initSDK() {

    }

    @Override
    public void release() {

    }

    /**
     * Reports the service as connected, while getConnectStatus and both status getters below
     * return a fixed 0 without querying anything.
     */
    @Override
    public boolean isConnectService() {
        return true;
    }

    @Override
    public int getConnectStatus() {
        return 0;
    }

    @Override
    public int getDirectDeviceStatus(String ip) {
        return 0;
    }

    @Override
    public int getDeviceStatus(String ip) {
        return 0;
    }

    @Override
    public void startDeviceStatusQuery() {

    }

    @Override
    public int lanSearchDeviceStart() {
        return 0;
    }

    @Override
    public int lanSearchDeviceStop() {
        return 0;
    }

    @Override
    public void lanSearchDeviceClear() {

    }

    /**
     * Returns a zero-length array rather than null, so callers can loop over the result without a
     * null check.
     */
    @Override
    public QvLanSearchInfo[] lanSearchDeviceGet() {
        return new QvLanSearchInfo[0];
    }

    @Override
    public void getChannelNum(QvDevice device, LoadListener<Integer> loadListener) {
        loadListener.onResult(new QvResult<>(-1));
    }

    @Override
    public void getChannelNum(String ip, LoadListener<Integer> loadListener) {
        loadListener.onResult(new QvResult<>(-1));
    }

    @Override
    public void getDeviceList(String cameraId, String searchKey, boolean searchSubDevice, LoadListener<List<QvDevice>> loadListener) {
        loadListener.onResult(new QvResult<>(-1));
    }

    @Override
    public void getLanOnlineDeviceList(LoadListener<List<QvDevice>> loadListener) {
        loadListener.onResult(new QvResult<>(-1));
    }

    @Override
    public void setAlarmInfo(String userCode, String title, String alarmContent, int alarmType, int eventSeq) {

    }

    /**
     * Each call creates a fresh PushClientInfo with only alarmApi set; type keeps its field
     * default of -1. Observable.just emits that one object to each subscriber and then completes.
     * The id and token arguments are not used.
     */
    @Override
    public Observable<PushClientInfo> getClientInfo(AlarmApi alarmApi, int id, String token) {
        PushClientInfo info = new PushClientInfo();
        info.setAlarmApi(alarmApi);
        return Observable.just(info);
    }

    @Override
    public void getAlarmList(int lang, int index, String startTime, int count, List<Integer> alarmTypeList, String endTime, String channelName, LoadListener<QvAlarmMsg> listener) {
        listener.onResult(new QvResult<>(-1));
    }

    @Override
    public void correctDeviceParam(QvDevice device, LoadListener<QvDevice> listener) {
        listener.onResult(new QvResult<>(-1));
    }
}
