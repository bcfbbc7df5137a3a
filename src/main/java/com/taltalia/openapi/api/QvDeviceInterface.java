package com.taltalia.openapi.api;

import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvPTZPresetInfo;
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
 * Per-device configuration interface. Nearly every call takes the target QvDevice first and
 * answers through a listener. The exceptions are getStorageFormatProcess and
 * getUpgradeProcess(QvDevice), which block and may throw IOException.
 */
public interface QvDeviceInterface {
    //设备修改通用接口

    /**
     * 设备莹光模式
     *
     * @param device   设备对象信息
     * @param fluoMode false:不开启莹光 true:开启莹光
     * @param listener 结果监听
     */
    void deviceSetLedState(QvDevice device, boolean fluoMode, SimpleLoadListener listener);

    //设备功能能力集相关解析获取修改接口

    /**
     * 设备功能能力集获取接口
     *
     * @param device   设备信息
     * @param listener 结果监听
     */
    void getDeviceAbilityInfo(QvDevice device, LoadListener<QvDeviceAbilityInfo> listener);

    //录像接口

    /**
     * 获取设备录像文件Url地址
     *
     * @param device 设备信息
     * @param file   录像文件
     */
    void getRecordFileUrl(QvDevice device, QvMediaFile file, LoadListener<String> listener);

    /**
     * 获取存储格式化进度
     *
     * @param device      设备信息
     * @param partitionId 分区号
     */
    int getStorageFormatProcess(QvDevice device, int partitionId) throws IOException;

    /**
     * 格式化设备存储
     *
     * @param device      设备信息
     * @param partitionId 分区号
     */
    void formatDeviceStorage(QvDevice device, int partitionId, SimpleLoadListener listener);
    /**
     * 获取设备网关附加设备列表信息
     */
    void getAttachmentInfo(QvDevice device, LoadListener<QvDeviceAttachmentInfo> qvDeviceAttachmentInfoLoadListener);

    /**
     * Returns the Wi-Fi networks reported by the device as a list, which may be empty.
     */
    void getWifiList(QvDevice device, LoadListener<List<QvDeviceWifiInfo>> listener);

    /**
     * 用户名登录设备结果返回
     *
     * @param usr 用户名
     * @param port 端口
     * @param pwd 密码
     * @param listener 结果监听
     */
    void checkDeviceConnectable(String usr, int port, String pwd, SimpleLoadListener listener);

    /**
     * 获取通道号类型
     *
     * @param device 设备
     * @param listener 结果监听
     */
    void getAllChannelType(QvDevice device, LoadListener<List<QvDevice.Channel>> listener);

    /**
     * 获取通道数
     *
     * @param device 设备
     * @param callback 结果监听
     */
    void getChannelNum(QvDevice device, LoadListener<Integer> callback);
    /**
     * 获取设备通道类型
     * @param channel 通道号
     * @param callback 结果监听
     */
    void getChannelType(QvDevice device, int channel, LoadListener<Integer> callback);

    //设备升级相关接口

    /**
     * 设备升级状态获取
     * @param device 设备信息
     */
    void getUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> listener);


    /**
     * 设备升级版本获取
     * @param device 设备信息
     */
    void getUpgradeVersion(QvDevice device, LoadListener<QvDeviceLatestVersionInfo> listener);

    /**
     * 设备升级进度获取
     * @param device 设备信息
     */
    int getUpgradeProcess(QvDevice device) throws IOException;

    /**
     * Listener-based form of the blocking getUpgradeProcess above. Prefer it where blocking is not
     * allowed, and poll it to follow upgrade progress.
     */
    void getUpgradeProcess(QvDevice device, LoadListener<Integer> listener);

    /**
     * 设备开始升级
     * @param device 设备信息
     */
    void startUpgrade(QvDevice device, SimpleLoadListener listener);

    //设备语音相关接口

    /**
     * 获取扫描结果
     *
     * @param listener 返回扫描结果
     */
    void scanDevices(LoadListener<List<QvDevice>> listener);

    /**
     * 添加语音文件
     * @param device 设备信息
     * @param name 文件名
     * @param file 语音文件
     * @param listener 结果监听
     */
    void addVoiceFile(QvDevice device, String name, File file, SimpleLoadListener listener);

    /**
     * 获取语音文件列表
     * @param device 设备信息
     */
    void getVoiceInfo(QvDevice device, LoadListener<QvDeviceVoiceInfo> listener);

    /**
     * 获取设备语音文件Url
     * @param device 设备信息
     * @param info 传入Id、序列号不能为空
     */
    void getVoiceFileUrl(QvDevice device, QvDeviceVoiceInfo.File info, LoadListener<String> listener);

    /**
     * 删除多个语音文件
     * @param device 设备信息
     * @param files 语音列表信息
     */
    void deleteVoiceInfo(QvDevice device, List<QvDeviceVoiceInfo.File> files, SimpleLoadListener listener);

    /**
     * 设备语音修改属性接口
     * @param device 设备信息
     * @param voiceType 语音文件类型
     * @param languageType 语音播报类型
     */
    void setVoiceInfo(QvDevice device, int voiceType, int languageType, SimpleLoadListener listener);

    /**
     * 批量修改设备语音文件名称
     * @param device 设备信息
     * @param infos 语音文件列表
     */
    void modifyVoiceInfoName(QvDevice device, List<QvDeviceVoiceInfo.File> infos, SimpleLoadListener listener);

    //设备授权码认证接口

    /**
     * 校验开锁密码
     * @param device 设备信息
     * @param telPwd 用户密钥
     * @param callback 结果监听
     */
    void checkUnlockPassword(QvDevice device, String telPwd, SimpleLoadListener callback);

    /**
     * 设备密钥修改接口
     * @param device 设备信息
     * @param oldPwd 旧密钥
     * @param newPwd 新密钥
     */
    void modifyUnlockPassword(QvDevice device, String oldPwd, String newPwd, SimpleLoadListener listener);

    /**
     * 生成一个新的开锁二维码
     * @param device 设备信息
     * @param qvCode 二维码信息
     * @param listener 结果监听
     */
    void createUnlockQrCodeInfo(QvDevice device, QvDeviceCreateUnlockQrCodeInfo qvCode, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener);

    /**
     * 获取二维码列表接口
     * @param device 设备信息
     * @param listener 结果监听
     */
    void getUnlockQrCodeInfo(QvDevice device, LoadListener<QvDeviceUnlockQrCodeInfo> listener);

    /**
     * 根据二维码Id修改二维码名称
     * @param device 设备信息
     * @param qvCode 二维码信息
     */
    void modifyUnlockQrCodeName(QvDevice device, QvDeviceModifyUnlockQrCodeName qvCode, SimpleLoadListener listener);

    /**
     * 根据二维码Id删除二维码信息
     * @param device 设备信息
     * @param qrCodeList 待删除的二维码ID列表
     */
    void deleteUnlockQrCodes(QvDevice device, List<String> qrCodeList, SimpleLoadListener listener);

    /**
     * Writes motion detection settings from a shared QvAlarmConfig, the same type used by
     * setHumanDetection and setAlarmConfig.
     */
    void setMotionDetection(QvDevice device, QvAlarmConfig alarmConfig, SimpleLoadListener listener);

    /**
     * Searches alarm-triggered recordings. getRecord below takes the same QvSearchParam and
     * QvSearchMedia types.
     */
    void getAlarmRecord(QvDevice device, QvSearchParam param, LoadListener<QvSearchMedia> listener);

    /**
     * 设备电梯功能呼梯
     *
     * @param device 设备
     * @param floor 电梯楼层
     */
    void callElevator(QvDevice device, int floor, SimpleLoadListener listener);

    /**
     * Unlock request for a specific lock on a channel. lockNum selects the lock, and pwd is passed
     * through as given.
     */
    void deviceUnlock(QvDevice device, int channel, int lockNum, String pwd, SimpleLoadListener listener);
    /**
     * 设备GPIO扩展信息接口获取
     * @param device 设备信息
     */
    @Deprecated
    void getAlarmOutConfig(QvDevice device, LoadListener<List<QvAlarmOut>> listener);

    /**
     * Reboot request. The listener only reports whether the command was accepted, so the device
     * may be unreachable for a while afterwards.
     */
    void deviceReboot(QvDevice device, SimpleLoadListener l);

    /**
     * General record search. isPlayBack selects the search mode, so the same param can produce
     * different result sets.
     */
    void getRecord(QvDevice device, boolean isPlayBack, QvSearchParam param, LoadListener<QvSearchMedia> listener);

    /**
     * Replaces the deprecated single-argument getAlarmOutConfig by adding lightId to choose which
     * output is read.
     */
    void getAlarmOutConfig(QvDevice device, int lightId, LoadListener<List<QvAlarmOut>> listener);
    /**
     * Deprecated: use the overload that takes lightId, which targets one light explicitly.
     */
    @Deprecated
    void setAlarmOutConfig(QvDevice device, QvAlarmOut config, SimpleLoadListener listener);

    /**
     * Reads OSD time and title entries as a list, one per entry the device reports.
     */
    void getDeviceTimeTitle(QvDevice device, LoadListener<List<QvDeviceTimeTitleInfo>> listener);

    /**
     * 设置设备GPIO 信息
     * @param device 设备信息
     * @param lightId 灯Id
     * @param config 传输内容
     */
    void setAlarmOutConfig(QvDevice device, int lightId, QvAlarmOut config, SimpleLoadListener listener);

    /**
     * Reads the alarm event list for the whole device. The overloads further down narrow this by
     * channel.
     */
    void getDeviceAlarmEventList(QvDevice device, LoadListener<List<QvAlarmEvent>> listener);

    /**
     * Writes the list for one eventType. Entries are grouped by that type, so the list should hold
     * only events of the given type.
     */
    void setAlarmEventList(QvDevice device, int eventType, List<QvAlarmEvent> alarmEventList, SimpleLoadListener listener);

    /**
     * 根据指定类型，拿通道配置信息，1--抓拍参数；2--录像参数
     *
     * @param device    设备
     * @param type      指定是要获取哪一个配置信息
     * @param listener    返回通道录像配置信息对象
     */
    void getDeviceRecordConfigInfo(QvDevice device, int type, LoadListener<QvDeviceRecordConfigInfo> listener);

    /**
     * 根据配置类型，设置通道配置信息，1--抓拍参数；2--录像参数
     *
     * @param device    设备
     * @param confInfo  通道录像配置信息
     * @param listener    返回是否设置成功
     */
    void setDeviceRecordConfigInfo(QvDevice device, QvDeviceRecordConfigInfo confInfo, SimpleLoadListener listener);

    /**
     * 接口功能：设置预置点
     *
     * @param device    设备
     * @param chnNum    通道号
     * @param preid     预置点号
     * @param listener    返回是否设置成功
     */
    void addPreset(QvDevice device, int chnNum, int preid, SimpleLoadListener listener);

    /**
     * 接口功能：调用预置点
     *
     * @param device    设备
     * @param name      预置点
     * @param listener    返回是否调用成功
     */
    void setPTZPreset(QvDevice device, String name, SimpleLoadListener listener);

    /**
     * 接口功能：删除预置点
     *
     * @param device    设备
     * @param chnNum    通道号
     * @param presetId     预置点号
     * @param listener    返回是否删除成功
     */
    void deletePreset(QvDevice device, int chnNum, int presetId, SimpleLoadListener listener);

    /**
     * Single-lamp query by lampId, returning the detailed QvDeviceSmartLightInfo.
     */
    void getSmartLightInfo(QvDevice device, int lampId, LoadListener<QvDeviceSmartLightInfo> listener);

    /**
     * Queries all smart lights at once, returning the list form QvSmartLightInfo, which
     * setSmartLightInfo(device, list, listener) accepts.
     */
    void getSmartLightInfo(QvDevice device, LoadListener<List<QvSmartLightInfo>> listener);

    /**
     * Bulk write counterpart of the list getter. Passing the list read from it keeps entries in
     * the matching shape.
     */
    void setSmartLightInfo(QvDevice device, List<QvSmartLightInfo> smartLightInfoList,SimpleLoadListener loadListener);

    /**
     * One method for both adding and removing a room; the add flag chooses which. deviceId here is
     * an int, unlike the String device ids elsewhere.
     */
    void addOrDeleteRoom(QvDevice device, boolean add, String roomName, int deviceId, final SimpleLoadListener listener);

    /**
     * Renames several rooms in one call.
     */
    void modifyDeviceRoomName(QvDevice device, List<QvDeviceModifyRoomName> infos, SimpleLoadListener listener);

    /**
     * 设置灯光状态
     *
     * @param device    设备
     * @param status    灯光状态
     * @param listener    返回是否设置成功
     */
    void setLightStatus(QvDevice device, int status, SimpleLoadListener listener);

    /**
     * Renames several room lights in one call, using QvDeviceModifyRoomLightName entries.
     */
    void modifyDeviceRoomLightName(QvDevice device, List<QvDeviceModifyRoomLightName> modifyParams, SimpleLoadListener listener);

    /**
     * Sets Wi-Fi credentials on a device that is already reachable. configWifiByAp is for devices
     * reached through their own access point.
     */
    void setWifiInfo(QvDevice device, String name, String pwd, SimpleLoadListener listener);

    /**
     * 通过AP模式配置设备WiFi
     */
    void configWifiByAp(String ssid, String pwd, String deviceIp, String devicePwd, LoadListener<QvSetWifiRetInfo> listener);

    /**
     *  接口功能: 获取音量信息
     * @param device 设备信息
     * @param listener 返回参数信息对象
     */
    void getVolumeInfo(QvDevice device, LoadListener<QvDeviceVolumeInfo> listener);

    /**
     *  接口功能: 设置音量信息
     * @param device 设备信息
     * @param volumeInfo 音量信息
     * @param listener 返回是否设置成功
     */
    void setVolumeInfo(QvDevice device,  QvDeviceVolumeInfo volumeInfo, SimpleLoadListener listener);

    /**
     *  接口功能: set通道信息
     * @param device 设备信息
     * @param channelName 新通道名称
     * @param channelNo 通道号
     * @param bright 亮度
     * @param colorData 用户自定义模式重数据
     * @param listener 返回是否设置成功
     */
    void setSmartLightInfo(QvDevice device, String channelName, int channelNo, int bright, long colorData, SimpleLoadListener listener);

    /**
     *  接口功能: 设置智能灯模式
     *  @param device 设备信息
     *  @param channelNo 通道号
     */
    void setSmartLightMode(QvDevice device, int channelNo, int direct, int value, SimpleLoadListener listener);

    /**
     * 智能插座获取状态
     *
     * @param device 设备信息
     * @param listener 用户回调
     */
    void getDeviceSmartSwitchInfo(QvDevice device, LoadListener<QvDeviceSmartSwitchInfo> listener);

    /**
     * 智能插座控制新增插座
     *
     * @param device 设备信息
     * @param socketID 插座ID
     * @param listener 用户回调
     */
    void addSmartSwitch(QvDevice device, int socketID, SimpleLoadListener listener);

    /**
     * 智能插座控制修改插座
     */
    void smartSwitchControl(QvDevice device, QvDeviceSmartSwitchControl controlInfo, SimpleLoadListener listener);

    /**
     * 删除智能插座
     *
     * @param device 设备信息
     * @param groupID 组id
     * @param socketID 插座id
     * @param listener 用户回调
     */
    void deleteSmartSwitch(QvDevice device, int groupID, int socketID, SimpleLoadListener listener);

    /**
     * 智能插座修改插座名称
     *
     * @param device 设备信息
     * @param qvDeviceModifyWiFiSocketName 修改的插座信息
     * @param listener 用户回调
     */
    void modifySmartSwitchName(QvDevice device, QvDeviceModifySmartSwitchName qvDeviceModifyWiFiSocketName, SimpleLoadListener listener);

    /**
     * 获取恢复出厂信息
     *
     * @param device 设备信息
     * @param listener 用户回调
     */
    void getResetInfo(QvDevice device, LoadListener<QvResetInfo> listener);

    /**
     * 获取系统信息
     *
     * @param device 设备信息
     * @param listener 用户回调
     */
    void getSystemInfo(QvDevice device, LoadListener<QvSystemInfo> listener);

    /**
     * Sets frame rate settings. userID is passed separately from the device, as in
     * getRecordSearch.
     */
    void setFps(QvDevice device, QvDeviceFpsInfo fpsInfo, int userID, SimpleLoadListener listener);

    /**
     * Fisheye form of getDeviceTimeTitle; it returns the same QvDeviceTimeTitleInfo list type.
     */
    void getFishEyeDeviceOsdInfo(final QvDevice device, LoadListener<List<QvDeviceTimeTitleInfo>> listener);

    /**
     * Sets the zone only. Use the three-argument overload when a display name must also be stored.
     */
    void setTimeZone(QvDevice device, String timeZone, SimpleLoadListener listener);

    /**
     * Same as setTimeZone(device, timeZone, listener), plus a timeZoneName for display.
     */
    void setTimeZone(QvDevice device, String timeZone, String timeZoneName, SimpleLoadListener listener);

    /**
     * Channel-scoped version of getDeviceAlarmEventList.
     */
    void getAlarmEventList(QvDevice device, int channelID, LoadListener<List<QvAlarmEvent>> listener);

    /**
     * Writes the whole lock configuration list at once, so pass back every entry from
     * getLockConfigInfo, not only the changed ones.
     */
    void setLockConfigInfo(QvDevice device, List<QvDeviceLockInfo> qvDeviceLockInfoArray, SimpleLoadListener listener);

    /**
     * Reads the lock configuration list that setLockConfigInfo expects.
     */
    void getLockConfigInfo(QvDevice device, LoadListener<List<QvDeviceLockInfo>> listener);

    /**
     * 获取设备全部信息
     *
     * @param listener 回调信息
     */
    void getDeviceAllInfo(QvDevice device, LoadListener<QvDeviceAllInfo> listener);

    /**
     * 获取设备灯光信息
     *
     * @param listener 回调信息
     */
    void getDeviceLightInfo(QvDevice device, LoadListener<QvDeviceLightInfo> listener);

    /**
     * 获取录像搜索结果
     *
     * @param listener 回调信息
     */
    void getRecordSearch(QvDevice device, long startTime, int userID, int type, int startEnd, LoadListener<String> listener);

    /**
     * 设置夏令时
     *
     * @param device 设备
     * @param flag   是否开启
     */
    void setSummerTime(QvDevice device, boolean flag, SimpleLoadListener listener);

    /**
     * 设置设备通用设置信息
     *
     * @param device      设备
     * @param settingInfo 通用设置信息
     */
    void setDeviceGeneralSettingInfo(QvDevice device, QvDeviceGeneralSettingInfo settingInfo, SimpleLoadListener listener);

    /**
     * Reads the settings object that setDeviceGeneralSettingInfo writes back.
     */
    void getDeviceGeneralSettingInfo(QvDevice device, LoadListener<QvDeviceGeneralSettingInfo> listener);

    /**
     * 获取PIR配置
     *
     * @param device 设备
     */
    void getPIRConfig(QvDevice device, LoadListener<QvDevicePIRConfigInfo> listener);

    /**
     * 设置人形追踪
     *
     * @param device 设备
     * @param isSupported 是否开启
     */
    void setHumanTrace(QvDevice device, boolean isSupported, SimpleLoadListener listener);

    /**
     * 设置人形检测
     *
     * @param device 设备
     * @param config 报警配置
     */
    void setHumanDetection(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener);

    /**
     * 添加预置点
     *
     * @param device 设备
     * @param presetName 预置点名称
     */
    void addPTZPreset(QvDevice device, String presetName, LoadListener<String> listener);

    /**
     * 删除预置点
     *
     * @param device   设备
     * @param presetID 预置点ID列表
     */
    void deletePTZPreset(QvDevice device, List<String> presetID, SimpleLoadListener listener);

    /**
     * 获取预置点
     *
     * @param device 设备
     */
    void getPTZPreset(QvDevice device, LoadListener<List<QvPTZPresetInfo>> listener);

    /**
     * 设置PIR配置
     *
     * @param device 设备
     * @param config PIR配置
     */
    void setPIRConfig(QvDevice device, QvDevicePIRConfigInfo config, SimpleLoadListener listener);

    /**
     * 获取报警计划
     *
     * @param device 设备
     */
    void getAlarmProgram(QvDevice device, LoadListener<List<QvDeviceAlarmProgramInfo>> listener);

    /**
     * 设置报警计划
     *
     * @param device 设备
     * @param programInfoList 报警计划列表
     */
    void setAlarmProgram(QvDevice device, List<QvDeviceAlarmProgramInfo> programInfoList, SimpleLoadListener listener);

    /**
     * 获取报警计划
     *
     * @param device 设备
     */
    void getAlarmProgramEx(QvDevice device, LoadListener<QvAlarmConfig> listener);

    /**
     * 设置报警计划
     *
     * @param device 设备
     * @param config 报警配置
     */
    void setAlarmProgramEx(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener);

    /**
     * 获取网络配置
     *
     * @param device 设备
     */
    void getNetworkConfig(QvDevice device, LoadListener<QvNetworkConfigInfo> listener);

    /**
     * 设置网络配置
     *
     * @param device 设备
     * @param networkConfigInfo 网络配置
     */
    void setNetworkConfig(QvDevice device, QvNetworkConfigInfo networkConfigInfo, SimpleLoadListener listener);

    /**
     * 设置视频开关状态
     *
     * @param device 设备
     * @param channelID 通道
     */
    void setVideoSwitchState(QvDevice device, int channelID, SimpleLoadListener listener);

    /**
     * 设置哭声检测
     *
     * @param device 设备
     * @param isSupported 是否开启
     * @param channelID 通道
     */
    void setCryDetection(QvDevice device, boolean isSupported, int channelID, SimpleLoadListener listener);

    /**
     * 设置哭声检测
     *
     * @param device 设备
     * @param isSupported 是否开启
     * @param channelID 通道
     */
    void setCryingDetection(QvDevice device, boolean isSupported, int channelID, SimpleLoadListener listener);

    /**
     * 设置录像计划
     *
     * @param device 设备
     * @param channelID 通道
     * @param programInfoList 录像计划列表
     */
    void setVideoProgram(QvDevice device, int channelID, List<QvDeviceVideoProgramInfo> programInfoList, SimpleLoadListener listener);

    /**
     * 门铃防拆
     *
     * @param device 设备
     * @param channelID 通道
     * @param isOn 是否开启
     */
    void setAlarmStatus(QvDevice device, int channelID, String isOn, SimpleLoadListener listener);

    /**
     * 门铃遮挡
     *
     * @param device 设备
     */
    void setAlarmMotionDetectionV(QvDevice device, final QvAlarmMotionDetectionVInfo info, SimpleLoadListener listener);

    /**
     * Reads video-lost alarm settings for one channel; setAlarmVideoLostV writes them back.
     */
    void getAlarmVideoLostV(QvDevice device, int channelID, LoadListener<QvAlarmVideoLostVInfo> listener);

    /**
     * The channel is not a parameter here, so it must be carried inside info.
     */
    void setAlarmVideoLostV(final QvDevice device, QvAlarmVideoLostVInfo info, SimpleLoadListener listener);

    /**
     * Reads the settings object for one channel that setAlarmMotionDetectionV writes back.
     */
    void getAlarmMotionDetectionV(final QvDevice device, int channelID, LoadListener<QvAlarmMotionDetectionVInfo> listener);

    /**
     * Like getAlarmEventList(device, channelID, listener), with an extra flag whose effect is not
     * defined in this interface.
     */
    void getAlarmEventList(QvDevice device, int channelID, boolean flag, LoadListener<List<QvAlarmEvent>> listener);


    /**
     * Sets flip state for one channel. The two-argument overload omits the channel.
     */
    void setScreenFlipState(QvDevice device, int channelID, int status, SimpleLoadListener listener);

    /**
     * Device-level flip without a channel, for devices where channel selection does not apply.
     */
    void setScreenFlipState(QvDevice device, int status, SimpleLoadListener listener);

    /**
     * Reads the per-channel QvAlarmConfig that setAlarmConfig writes back.
     */
    void getAlarmConfig(QvDevice device, int channelID, LoadListener<QvAlarmConfig> listener);

    /**
     * Has no channel argument, so the target channel must be set inside config, as returned by
     * getAlarmConfig.
     */
    void setAlarmConfig(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener);

    /**
     * A simple on/off switch for motion detection. setMotionDetection takes a full QvAlarmConfig
     * instead.
     */
    void setMoveDetectionInfo(QvDevice device, boolean isOn, SimpleLoadListener listener);

    /**
     * Read-only hardware description; there is no matching setter.
     */
    void getHardwareInfo(QvDevice device, LoadListener<QvDeviceHardwareInfo> listener);

    /**
     * status is a raw int code whose values are not defined in this interface.
     */
    void setInfraredLight(QvDevice device, int status, SimpleLoadListener listener);

    /**
     * Takes both newCode and confirmCode, so any check that they match is left to the
     * implementation or the device.
     */
    void modifyAuthCode(QvDevice device, String oldCode, String newCode, String confirmCode, SimpleLoadListener listener);

    /**
     * 设置子设备名称
     *
     * @param device 所属设备
     * @param subDeviceId 子设备Id
     * @param subDeviceName 子设备名称
     * @param loadListener 结果监听
     */
    void setSubDeviceName(QvDevice device, String subDeviceId, String subDeviceName, SimpleLoadListener loadListener);
}
