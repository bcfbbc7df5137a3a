package com.taltalia.compat;

import android.app.Application;

import com.taltalia.openapi.base.QvBaseImpl;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvPushInfo;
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

import java.util.List;

/**
 * Base for second-generation compat managers; unlike QvCompatManager it keeps no address or port
 * state.
 */
public abstract class QvCompatManager2 extends QvBaseImpl {

    /**
     * 判断是否为和视ipc
     *
     * @return 是否和视ipc
     */
    public abstract boolean isCompat();

    /**
     * 新增查询设备状态
     *
     * @param deviceId deviceId
     */
    public abstract void addDeviceStatusQuery(String deviceId);

    /**
     * 移除查询设备状态
     *
     * @param deviceId deviceId
     */
    public abstract void removeDeviceStatusQuery(String deviceId);

    /**
     * 清除需要查询设备状态集合
     */
    public abstract void clearDevStateQuery();

    /**
     * 设置监听
     *
     * @param listenerList 监听
     */
    public abstract void setOnlineListener(List<QvOnlineDeviceHelper.DeviceOnlineStatusListener> listenerList);

    /**
     * 删除报警记录
     *
     * @param ids      报警ID
     * @param listener 回调
     */
    public abstract void deleteAlarmRecord(List<String> ids, SimpleLoadListener listener);

    /**
     * 删除全部报警记录
     * @param userCode        userCode
     * @param beginTime       beginTime
     * @param endTime         endTime
     * @param simpleLoadListener simpleLoadListener
     */
    public abstract void deleteAllAlarmRecord(String userCode,String beginTime, String endTime, SimpleLoadListener simpleLoadListener);

    /**
     * 初始化SDK
     *
     * @param mContext mContext
     */
    public abstract void initSDK(Application mContext);

    /**
     * 释放资源
     */
    public abstract void release();

    /**
     * Whether the SDK's login service is connected; the default implementation always answers
     * false.
     */
    public abstract boolean isConnectService();

    /**
     * 获取SDK登录服务的连接状态
     *
     * @return 服务的连接状态
     */
    public abstract int getConnectStatus();

    /**
     * @param sn 设备SN
     * @return 设备在线状态
     */
    public abstract QvDeviceOnlineStatus getDeviceStatus(String sn);

    /**
     * 获取搜索到的设备
     *
     * @param loadListener loadListener
     */
    public abstract void getLanOnlineDeviceList(LoadListener<List<QvLanSearchInfo>> loadListener);

    /**
     * 配网
     *
     * @param ssid         ssid
     * @param ifr          ifr
     * @param password     password
     * @param encrption    encrption
     * @param loadListener loadListener
     */
    public abstract void configWifiByApEx(String ssid, String ifr, String password, String encrption, LoadListener<QvSetWifiRetInfo> loadListener);

    /**
     * 上报推送Token给推送服务
     */
    public abstract void notifyPushTokenChange();

    /**
     * 初始化设备推送
     *
     * @param qvDevice device
     */
    public abstract void initDevicePush(QvDevice qvDevice);

    /**
     * 处理设备推送信息
     *
     * @param pushInfo 推送信息
     */
    public abstract boolean handlePush(QvPushInfo pushInfo);

    /**
     * 修改设备名称
     *
     * @param olddevice    设备
     * @param deviceName   设备名称
     * @param loadListener 回调
     */
    public abstract void modifyDeviceName(QvDevice olddevice, String deviceName, SimpleLoadListener loadListener);

    /**
     * 修改密码
     *
     * @param olddevice    设备
     * @param oldPwd       旧密码
     * @param newPassword  新密码
     * @param loadListener 回调
     */
    public abstract void modifyPassword(QvDevice olddevice, String oldPwd, String newPassword, SimpleLoadListener loadListener);


    /**
     * 开启免登录服务
     *
     * @param enable   是否开启
     * @param listener 回调
     */
    public abstract void noLoginEnable(boolean enable, SimpleLoadListener listener);


    /**
     * 获取扩展信息
     *
     * @param infoFromServer 设备信息
     * @param loadListener   加载回调
     */
    public abstract void getAttachmentInfo(QvDevice infoFromServer, LoadListener<QvDeviceAttachmentInfo> loadListener);

    /**
     * 获取升级进度
     *
     * @param device       设备
     * @param observable   observable
     * @param loadListener 回调
     */
    public abstract void getUpgradeProcess(QvDevice device, QvObservable observable, SimpleLoadListener loadListener);

    /**
     * 获取升级状态
     *
     * @param device       设备
     * @param loadListener 回调
     */
    public abstract void getUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> loadListener);

    /**
     * 获取报警状态
     *
     * @param device       设备
     * @param async        async
     * @param isReal       isReal
     * @param loadListener 回调
     */
    public abstract void getAlarmStatus(QvDevice device, boolean async, Integer isReal, LoadListener<QvAlarmStatus> loadListener);

    /**
     * 设置报警状态
     *
     * @param  qvDevice        qvDevice
     * @param  async           async
     * @param  isReal          isReal
     * @param  qvAlarmStatus   qvAlarmStatus
     * @param  simpleLoadListener simpleLoadListener
     */
    public abstract void setAlarmStatus(QvDevice qvDevice, boolean async, Integer isReal, QvAlarmStatus qvAlarmStatus, SimpleLoadListener simpleLoadListener);

    /**
     * 初始化ClientInfo
     *
     * @param accountID userCode
     * @return 推送客户端信息
     */
    public abstract PushClientInfo getClientInfo(String accountID);

    /**
     * lt报警类型转Quvii报警类型
     *
     * @param ltAlarmType lt报警类型
     * @return Quvii报警类型
     */
    public abstract int ltAlarmTypeToQv(int ltAlarmType);

    /**
     * 获取设备信息
     *
     * @param qvDevice      设备
     * @param async         async
     * @param loadListener 回调
     */
    public abstract void getDeviceInfo(QvDevice qvDevice, boolean async, LoadListener<QvDeviceAllInfo> loadListener);

    /**
     * 设值wifi信息
     *
     * @param device       设备
     * @param ssid         ssid
     * @param password     密码
     * @param loadListener 回调
     */
    public abstract void setWifiInfo(QvDevice device, String ssid, String password, SimpleLoadListener loadListener);

    /**
     * 设备同步同步时间
     *
     * @param device       设备
     * @param loadListener 回调
     */
    public abstract void timeSync(QvDevice device, SimpleLoadListener loadListener);

    /**
     * 获取报警列表
     *
     * @param userCode     用户id
     * @param pageNum      页码
     * @param pageSize     每页数量
     * @param startTime    开始时间
     * @param endTime      结束时间
     * @param devIds       设备id
     * @param alarmMsg     报警信息
     * @param loadListener 加载回调
     */
    public abstract void handleAlarmList(String userCode, int pageNum, int pageSize, String startTime, String endTime, String devIds, QvAlarmMsg alarmMsg, LoadListener<QvAlarmMsg> loadListener);

    /**
     * 获取当前用户设备开锁二维码
     *
     * @param infoFromServer 设备
     * @param loadListener loadListener
     */
    public abstract void getUnlockQrCodeInfo(QvDevice infoFromServer, LoadListener<QvDeviceUnlockQrCodeInfo> loadListener);

    /**
     * 创建开锁二维码
     *
     * @param device 设备
     * @param message message
     * @param loadListener loadListener
     */
    public abstract void createUnlockQrCode(QvDevice device, QvDeviceCreateUnlockQrCodeInfo message, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> loadListener);



    /**
     * 删除开锁二维码
     *
     * @param device
     * @param unlockQrCodeIds
     * @param loadListener
     */
    public abstract void deleteUnlockQrCodes(QvDevice device, List<String> unlockQrCodeIds, SimpleLoadListener loadListener);

    /**
     * 修改二维码名字
     * @param device
     * @param message
     * @param loadListener
     */
    public abstract void modifyUnlockQrCodeName(QvDevice device, QvDeviceModifyUnlockQrCodeName message, SimpleLoadListener loadListener);

    /**
     * 开始升级
     *
     * @param device
     * @param loadListener
     */
    public abstract void startUpgrade(QvDevice device, SimpleLoadListener loadListener);

    /**
     * 批量设置告警记录状态
     *
     * @param userAlarmState  用户告警状态
     * @param recordList      告警记录列表
     * @param simpleLoadListener 加载回调
     */
    public abstract void setAlarmRecordState(int userAlarmState, List<AlarmSetRecordStateReqContent.Record> recordList, SimpleLoadListener simpleLoadListener);

    /**
     * Separate from QvCompatManager.PushClientInfo despite the same name; the two are not
     * interchangeable.
     */
    public static class PushClientInfo {
        private String account;
        /**
         * int with no default, so it reads 0 until set.
         */
        private int cloudSecurity;
        private String companyId;
        private String imei;
        private String key;
        private String logSysId;
        private String token;

        public String getAccount() {
            return account;
        }

        public int getCloudSecurity() {
            return cloudSecurity;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getImei() {
            return imei;
        }

        public String getKey() {
            return key;
        }

        public String getLogSysId() {
            return logSysId;
        }

        public String getToken() {
            return token;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setCloudSecurity(int cloudSecurity) {
            this.cloudSecurity = cloudSecurity;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLogSysId(String logSysId) {
            this.logSysId = logSysId;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
