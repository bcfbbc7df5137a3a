package com.taltalia.openapi.api;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;

/**
 * Account, binding and LAN discovery operations. Everything except isLoginSuccess and
 * getDeviceOnlineStatusDirect is asynchronous and reports through a listener.
 */
public interface QvApiInterface {
    /**
     * 用户登录接口
     *
     * @param username   账户名
     * @param pwd        账户密码
     * @param type       登录类型，1.使用用户名或者电话号码登录，2.使用邮箱进行登录
     * @param listener   返回登录信息对象
     */
    void userLogin(String username, String pwd, int type, LoadListener<QvUser> listener);

    /**
     * 第三方接口，主要是获取登录用到的token
     * 警告：请勿在客户端保存appid和appsecret，可以保存在自己的服务器上
     *
     * @param appId       SDK提供的appId
     * @param appSecret   SDK提供的appsecret
     * @param uid         第三方系统中的用户id
     * @param listener    返回token
     */
    void thirdCreateToken(String appId, String appSecret, String uid, LoadListener<String> listener);

    /**
     * 第三方接口，获取登录用到的用户
     *
     * @param user       getUser 获取的不能为空
     * @param token      thirdCreateToken 获取的不能为空
     * @param listener   返回用户
     */
    void authorizeTokenLogin(String user, String token, LoadListener<QvUser> listener);

    /**
     * 获取设备列表
     *
     * @param listener 返回设备列表
     */
    void getDeviceList(LoadListener<List<QvDevice>> listener);

    /**
     * 设置设备信息变化观察者
     *
     * @param observer 设备信息变化观察者
     */
    void setDeviceInfoChangeListener(QvOpenSDK.OnDeviceInfoChangeListener observer);

    /**
     * Looks up bind information for one channel of a device, not the whole device, so the channel
     * number is part of the query.
     */
    void getDeviceBindStatus(String deviceId, int channel, LoadListener<QvDeviceBindInfo> listener);

    /**
     * 用户退出接口
     *
     * @param listener 返回退出是否成功
     */
    void loginOUt(SimpleLoadListener listener);

    /**
     * 绑定设备
     *
     * @param ip         设备ID
     * @param port       设备端口名（可通过SDK端口配置对象获取）
     * @param name       设备用户名（可通过SDK端口配置对象获取）
     * @param pwd        设备密码（可通过SDK端口配置对象获取）
     * @param listener   返回绑定结果返回的设备对象，如果绑定失败，则返回空
     */
    void bindDevice(String ip, String port, String name, String pwd, LoadListener<QvDevice> listener);

    /**
     * 解绑设备
     *
     * @param device 要解绑的设备
     *               参考 {@code QvApiClient.bindDevice}
     * @param force  是否强制解绑，一般设置成false
     * @param listener   返回是否解绑成功
     */
    void unbindDevice(QvDevice device, boolean force, SimpleLoadListener listener);

    /**
     * 获取在线状态
     *
     * @param deviceId 设备Id
     * @param listener 设备在线状态LISTENER,0在线,-1离线,-2该账号非此设备所有者
     */
    void getDeviceOnlineStatus(String deviceId, SimpleLoadListener listener);

    /**
     * Synchronous version of getDeviceOnlineStatus: it returns the status as an int instead of
     * through a listener. Assuming it shares the listener's codes, do not call it on a thread that
     * must stay responsive.
     */
    int getDeviceOnlineStatusDirect(String deviceId);
    /**
     * 获取动态密码（密码将在通过listener返回）
     * @param deviceID 设备id
     */
    void getDeviceDynamicPwd(String deviceID, SimpleLoadListener listener);

    /**
     * 账户修改昵称
     *
     * @param nickName 新昵称
     * @param listener 结果
     */
    void accountModifyNickName(String nickName, SimpleLoadListener listener);

    /**
     * 发送重置验证码。
     * @param areaCode   20 带+号  86 不带+号的国家码
     * @param phone      账号
     * @param listener   结果
     */
    void resetPasswordBySendCode(int areaCode, String phone, SimpleLoadListener listener);

    /**
     * 重置账号密码。
     * @param areaCode   20 带+号  86 不带+号的国家码
     * @param account    账号
     * @param code       验证码
     * @param newPwd     新密码
     * @param listener   结果
     */
    void resetPasswordBySendCodeVerify(int areaCode, String account, String code, String newPwd, SimpleLoadListener listener);

    /**
     * 重置密码通过邮箱
     *
     * @param email    邮箱
     * @param listener 结果
     */
    void resetPasswordSendByEmail(String email, SimpleLoadListener listener);

    /**
     * 判断当前是否在登录状态
     */
    boolean isLoginSuccess();

    /**
     * 修改密码
     */
    void accountModifyPassword(String oldPassWord, String newPassWord, SimpleLoadListener listener);

    /**
     * 发送注册验证码
     * @param phone 电话号码（或者邮箱）
     * @param areaCode 20 带+号  86 不带+号的国家码
     * @param listener 结果
     */
    void accountRegisterSend(String phone, String areaCode, SimpleLoadListener listener);

    /**
     * 电话注册
     * @param phone 电话号码（或者邮箱）
     * @param password 用户密码
     * @param code 验证码
     * @param listener 结果
     */
    void accountRegisterByPhoneNum(String phone, String password, String code, SimpleLoadListener listener);

    /**
     * 邮箱注册
     * @param areaCode 20 带+号  86 不带+号的国家码
     * @param email 邮箱
     * @param password 密码
     * @param code 验证码
     * @param nickName 昵称
     * @param listener 结果
     */
    void accountRegisterByEmail(int areaCode, String email, String password, String code, String nickName, SimpleLoadListener listener);

    /**
     * Binds a device given as a full QvDevice object, unlike bindDevice, which takes address and
     * credential strings.
     */
    void bindHsDevice(QvDevice device, SimpleLoadListener listener);

    /**
     * Takes a QvDevice, like bindHsDevice, and only reports success or failure, so any changed
     * fields must be read back separately.
     */
    void updateHsDevice(QvDevice device, SimpleLoadListener listener);

    /**
     * Fetches attachment info for several devices in one request; the result list is typed per
     * device rather than keyed by id.
     */
    void getSubDeviceList(List<String> deviceIds, LoadListener<List<QvDeviceAttachmentInfo>> listener);

    /**
     * Same query as the two-argument overload, additionally filtered by a list of account status
     * values whose codes are not defined in this interface.
     */
    void getSubDeviceList(List<String> deviceIds, List<Integer> accountStatuses, LoadListener<List<QvDeviceAttachmentInfo>> listener);

    /**
     * Applies visibility for the listed sub devices of one parent device.
     */
    void setSubDeviceVisibility(String deviceId, List<QvDeviceAttachmentInfo.SubDevice> subDeviceList, SimpleLoadListener listener);

    /**
     * Carries both an isChange flag and a nullable channel, so one call covers device and channel
     * naming. The Integer type allows null for the channel.
     */
    void deviceModifyName(String deviceId, String newName, boolean isChange, Integer channel, SimpleLoadListener listener);

    /**
     * 获取局域网在线设备信息
     *
     * @param listener 结果监听
     */
    void getLanOnlineDeviceInfo(LoadListener<List<QvLanSearchInfo>> listener);

    /**
     * 获取局域网在线设备
     *
     * @param listener 结果监听
     */
    void getLanOnlineDevice(LoadListener<List<QvDevice>> listener);
}
