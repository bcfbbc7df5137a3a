package com.taltalia.compat;

import com.taltalia.openapi.base.QvBaseImpl;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvweb.Alarm.api.AlarmApi;

import io.reactivex.Observable;

import java.util.List;

/**
 * Base for compat managers; holds the service address and ports that subclasses read through the
 * getters below.
 */
public abstract class QvCompatManager extends QvBaseImpl {

    private String address;
    private int p2pPort;
    private int servicePort;

    /**
     * 判断是否为和视ipc
     *
     * @return 是否和视ipc
     */
    public abstract boolean isCompat();

    /**
     * 新增查询设备状态
     *
     * @param device 序列号
     */
    public abstract void addDeviceStatusQuery(String device);

    /**
     * hksdk报警类型转Quvii的Sdk报警类型
     *
     * @param hsAlarmType hks的报警类型
     * @return quver报警类型
     */
    public abstract int alarmTypeHsToQv(int hsAlarmType);

    /**
     * Quvii的Sdk报警类型转hksdk报警类型
     *
     * @param qvAlarmType Quvii的sdk报警类型
     * @return hksdk报警类型
     */
    public abstract int alarmTypeQvToHs(int qvAlarmType);

    /**
     * 删除报警记录
     *
     * @param recIds   报警ID
     * @param simpleLoadListener 回调
     */
    public abstract void deleteAlarmRecord(List<String> recIds, SimpleLoadListener simpleLoadListener);

    /**
     * 删除全部报警记录
     *
     * @param simpleLoadListener 回调
     */
    public abstract void deleteAllAlarmRecord(SimpleLoadListener simpleLoadListener);

    /**
     * 添加端口
     *
     * @param ip   需要绑定的外网ip
     * @param port 需要绑定的端口
     * @return wport
     */
    public abstract int addPort(String ip, int port);

    /**
     * 在外网IP列表中，删除指定的端口
     *
     * @param wport 设备端口
     */
    public abstract void deletePort(int wport);

    /**
     * 初始化SDK
     */
    public abstract void initSDK();

    /**
     * 释放资源
     */
    public abstract void release();

    /**
     * Whether the SDK's login service is connected; the default implementation always answers
     * true.
     */
    public abstract boolean isConnectService();

    /**
     * 获取SDK登录服务的连接状态
     *
     * @return 服务的连接状态
     */
    public abstract int getConnectStatus();

    /**
     * 获取直连设备的状态
     *
     * @param ip ip账户
     * @return 在线状态
     */
    public abstract int getDirectDeviceStatus(String ip);

    /**
     * 获取某个设备的在线状态
     *
     * @param sn 设备SN
     * @return 设备在线状态 -1(未知) 0(不在线) 1(在线)
     */
    public abstract int getDeviceStatus(String sn);

    /**
     * 开始查询设备的在线状态
     */
    public abstract void startDeviceStatusQuery();

    /**
     * LAN搜索开始
     * 开始搜索局域网设备
     *
     * @return 0:成功  其他:错误码
     */
    public abstract int lanSearchDeviceStart();

    /**
     * LAN搜索停止
     * 停止搜索局域网设备
     *
     * @return 0:成功  其他:错误码
     */
    public abstract int lanSearchDeviceStop();

    /**
     * 清除所有搜索到的设备
     */
    public abstract void lanSearchDeviceClear();

    /**
     * 获取搜索到的设备
     *
     * @return 设备列表
     */
    public abstract QvLanSearchInfo[] lanSearchDeviceGet();

    /**
     * 获取ipc通道数量
     *
     * @param device      设备
     * @param loadListener 回调
     */
    public abstract void getChannelNum(QvDevice device, LoadListener<Integer> loadListener);

    /**
     * 获取ipc通道数量
     *
     * @param ip          ip账号
     * @param loadListener 回调
     */
    public abstract void getChannelNum(String ip, LoadListener<Integer> loadListener);

    /**
     * 设置和视ipc被服务器请求时的内容
     *
     * @param token 临时token
     * @param title 标题
     * @param message message
     * @param time  时间
     * @param type  报警类型1（全部接收/解绑） 2(移动侦测) 3（人形侦测） 4（车辆侦测） 5（声音侦测） 6（宠物侦测） 7（低电） 8(门铃呼叫) 9（门铃挂断）10 (门铃接听)
     */
    public abstract void setAlarmInfo(final String token, final String title, final String message, final int time, final int type);

    /**
     * 获取请求token
     *
     * @param alarmApi alarmApi
     * @param lang     lang
     * @param atoken   atoken
     * @return PushClientInfo的Observable对象
     */
    public abstract Observable<PushClientInfo> getClientInfo(AlarmApi alarmApi, int lang, String atoken);

    /**
     * 获取报警列表
     *
     * @param lang          多语言
     * @param index         索引
     * @param startTime     开始时间
     * @param count         每页的数量
     * @param alarmTypeList 报警类型列表
     * @param endTime       结束时间
     * @param channelName   通道名称
     * @param listener      回调
     */
    public abstract void getAlarmList(int lang, int index, String startTime, int count,
                                      List<Integer> alarmTypeList, String endTime, String channelName, LoadListener<QvAlarmMsg> listener);

    /**
     * 获取设备列表
     * @param  cameraId     cameraId
     * @param  searchKey    searchKey
     * @param  searchSubDevice searchSubDevice
     * @param  loadListener loadListener
     */
    public abstract void getDeviceList(String cameraId, String searchKey, boolean searchSubDevice, LoadListener<List<QvDevice>> loadListener);

    /**
     * 获取WiFi直连设备列表
     *
     * @param loadListener loadListener
     */
    public abstract void getLanOnlineDeviceList(LoadListener<List<QvDevice>> loadListener);

    /**
     * 矫正配置的IPC参数
     *
     * @param device 设备
     * @param loadListener 回调
     */
    public abstract void correctDeviceParam(QvDevice device, LoadListener<QvDevice> loadListener);

    /**
     * Plain setters with no checks; address may be null and ports are not range-checked.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setP2pPort(int p2pPort) {
        this.p2pPort = p2pPort;
    }

    public void setServicePort(int servicePort) {
        this.servicePort = servicePort;
    }

    public String getAddress() {
        return address;
    }

    public int getP2pPort() {
        return p2pPort;
    }

    public int getServicePort() {
        return servicePort;
    }

    /**
     * Push registration details handed to callers of getClientInfo; only the fields a given push
     * type needs are set.
     */
    public static class PushClientInfo {
        // type:0不支持推送，1，极光推送2，aws推送，3百度IOT推送4，百度云推送,5巨推
        private int type = -1;
        // type：1，rid,2，ARN
        private String id;
        private String custom;
        private String platform;
        private int lang;

        private String authIp;
        private int authPort;
        // 牛账号的平台
        private int pushType;
        private String ustIp;
        private int ustPort;

        /**
         * Carries the AlarmApi passed to getClientInfo so later calls use the same API instance.
         */
        private AlarmApi alarmApi;

        public AlarmApi getAlarmApi() {
            return alarmApi;
        }

        public String getAuthIp() {
            return authIp;
        }

        public int getAuthPort() {
            return authPort;
        }

        public String getCustom() {
            return custom;
        }

        public String getId() {
            return id;
        }

        public int getLang() {
            return lang;
        }

        public String getPlatform() {
            return platform;
        }

        public int getPushType() {
            return pushType;
        }

        public int getType() {
            return type;
        }

        public String getUstIp() {
            return ustIp;
        }

        public int getUstPort() {
            return ustPort;
        }

        public void setAlarmApi(AlarmApi alarmApi) {
            this.alarmApi = alarmApi;
        }

        public void setAuthIp(String authIp) {
            this.authIp = authIp;
        }

        public void setAuthPort(int authPort) {
            this.authPort = authPort;
        }

        public void setCustom(String custom) {
            this.custom = custom;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLang(int lang) {
            this.lang = lang;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setPushType(int pushType) {
            this.pushType = pushType;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUstIp(String ustIp) {
            this.ustIp = ustIp;
        }

        public void setUstPort(int ustPort) {
            this.ustPort = ustPort;
        }


    }
}
