/*
 * Wraps one native device-control handle, stored in mAddr, behind Java calls that return status
 * codes. Connection parameters come from a constructor, the setters or initParam. openDevice turns
 * them into a quii URL and opens the handle through QvJniFunc. Every query and control method
 * returns -10007 until the handle is open, and otherwise passes mAddr to the matching native call.
 * Parameter changes made while a handle is open have no effect until closeDevice resets mAddr and
 * openDevice runs again.
 */
package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvplayer.jni.QvJniFunc;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 控制设备的核心类
 */
public class QvDeviceCtrlCore {
    /**
     * Native handle. Zero means not open, which is what isLoginDevice tests; openDevice's early
     * return tests for a positive value.
     */
    private long mAddr = 0;
    private String mIp = "127.0.0.1";
    private int mPort = 0;
    private String mUsername = "admin";
    private String mPassword = "";
    private int cloudType = 1;

    public static String getCorrectPassword(String password) {
        if (TextUtils.isEmpty(password)) return "";
        return password.replaceAll("@", "@@");
    }

    public QvDeviceCtrlCore() {}

    private String getUrl() {
        return "quii://" + mUsername
                + (TextUtils.isEmpty(mPassword) ? "" : ":")
                + getCorrectPassword(mPassword) + "@"
                + mIp + ":"
                + mPort + "/"
                + "&ap=1";
    }

    public void setIp(String ip) {
        mIp = ip;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public QvDeviceCtrlCore(QvDevice dev) {
        // Passes -1 as the type given to getDeviceConfigPassword.
        this(dev, -1);
    }

    public QvDeviceCtrlCore(QvDevice dev, int type) {
        String password = dev.getDeviceConfigPassword(type);
        // Unlike the four-argument constructor, this also takes cloudType from the device instead
        // of keeping the default of 1.
        initParam(dev.getUsername(), password, dev.getUseIp(), dev.getPort(), dev.getCloudType());
    }

    public QvDeviceCtrlCore(String ip, int port, String username, String password) {
        mIp = ip;
        mPort = port;
        mUsername = username;
        mPassword = password;
    }

    private void initParam(String username,String psd,String ip,int port,int cloudType){
        mUsername = username;
        mPassword = psd;
        mIp = ip;
        mPort = port;
        this.cloudType = cloudType;
    }

    /**
     * ptz 控制
     *
     * @param channel 通道
     * @param cmd     控制命令
     * @param step    步长
     * @return 0 成功 非0失败
     */
    public int ptzControl(int channel, int cmd, int step) {
        if (!isLoginDevice()) {
            // -10007 is this class's code for a handle that is not open. openDevice also returns
            // it on failure.
            return -10007;
        }
        return QvJniFunc.devicePtzControl(mAddr, channel, cmd, step);
    }

    /**
     * 增加预置点
     *
     * @param channel       通道
     * @param presetNumInCh 预置点号
     * @return 0 成功 非0失败
     */
    public int addPreset(int channel, int presetNumInCh) {
        if (!isLoginDevice()) return -10007;
        return QvJniFunc.addPreset(mAddr, channel, presetNumInCh);
    }

    /**
     * 删除预置点
     *
     * @param channel       通道
     * @param presetNumInCh 预置点号
     * @return 0 成功 非0失败
     */
    public int deletePreset(int channel, int presetNumInCh) {
        if (!isLoginDevice()) return -10007;
        return QvJniFunc.deletePreset(mAddr, channel, presetNumInCh);
    }

    /**
     * 获取报警输出信息
     */
    public QvResult<List<QvAlarmOut>> queryAlarmOutConfig() {
        if (!isLoginDevice()) return new QvResult<>(-10007);
        ArrayList<QvAlarmOut> list = new ArrayList<>();
        int ret = QvJniFunc.queryAlarmOutConfig(mAddr, list);
        return new QvResult<>(ret, list);
    }

    /**
     * 设置报警输出信息
     */
    public int setAlarmOutConfig(QvAlarmOut out) {
        if (!isLoginDevice()) return -10007;
        return QvJniFunc.setAlarmOutConfig(mAddr, out);
    }

    /**
     * 设置智能补光
     */
    public int setSmartLightCfg(int smartLightModel, int colorModel) {
        if (!isLoginDevice()) return -10007;
        return QvJniFunc.deviceSetSmartLightCfg(mAddr, smartLightModel, colorModel);
    }

    /**
     * 查询智能补光
     */
    public int querySmartLightCfg(int smartLightModel) {
        if (!isLoginDevice()) return -10007;
        return QvJniFunc.deviceQuerySmartLightCfg(mAddr, smartLightModel);
    }

    /**
     * 查询设备能力集
     */
    public QvResult<String> queryTransparentAbility() {
        if (!isLoginDevice()) return new QvResult<>(-10007);
        // The 14-byte buffer is Base64-encoded whatever ret is, so callers must check the code
        // before using the string.
        byte[] bytes = new byte[14];
        int ret = QvJniFunc.querySystemAbilityInfo(mAddr, bytes);
        String result = Base64.encode(bytes);
        LogUtil.i("queryTransparentAbility ret = " + ret + ", result = " + result);
        return new QvResult<>(ret, result);
    }

    public QvResult<Integer> queryChannelNum() {
        if (!isLoginDevice()) {
            return new QvResult<>(-10007);
        }
        int val = QvJniFunc.queryChannelNum(mAddr);
        LogUtil.i("queryChannelNum ret = " + val);
        // A positive count returns code 0. Zero or a negative result becomes the code, with a
        // count of 1. For example, -5 gives code -5 and value 1.
        if (val > 0){
            return new QvResult<>(0, val);
        }
        return new QvResult<>(val, 1);
    }

    public QvResult<Integer> queryChannelType(int channelNo){
        if (!isLoginDevice()) {
            return new QvResult<>(-10007);
        }
        int ret =QvJniFunc.queryChannelType(mAddr, channelNo);
        LogUtil.i("queryChannelType channelNo = " + channelNo + ",ret = "+ ret);
        // A non-negative native result is mapped to 1 when it is 0 and to 2 otherwise. A negative
        // result is returned as the code with no value.
        if (ret >=0){
            return new QvResult<>(0, ret==0?1:2);
        }
        return new QvResult<>(ret);

    }

    public int openDevice(String username, String psd, String ip, int port, int cloudType) {
        // Parameters are overwritten even when a handle is already open, but openDevice then
        // returns 0 without reconnecting with them.
        initParam(username, psd, ip, port, cloudType);
        return openDevice();
    }

    /**
     * return 0 成功 非0失败
     */
    public int openDevice() {
        // Makes repeated calls idempotent, so a second handle is never opened over the first.
        if (mAddr > 0) return 0;
        String url = getUrl();
        // Port defaults to 0, so a port must be set before opening. This check runs after the URL
        // is built but before any native call.
        if (mPort <= 0) {
            return -10007;
        }
        mAddr = QvJniFunc.deviceCtrlOpen(url);
        // On failure the native call returned 0, so mAddr stays "not open".
        if (mAddr == 0) {
            return -10007;
        }
        return 0;
    }

    public void closeDevice() {
        if (isLoginDevice()) {
            // Resetting mAddr to 0 makes later calls return -10007 and lets openDevice open a new
            // handle.
            QvJniFunc.deviceCtrlClose(mAddr);
            mAddr = 0;
        }
    }

    public boolean isLoginDevice() {
        return mAddr != 0;
    }

    /**
     * 查询设备是否支持https
     */
    public int queryHttpsEnable() {
        if (!isLoginDevice()) {
            return -10007;
        }
        return QvJniFunc.deviceQueryHttpsEnable(mAddr);
    }

    /**
     * 查询设备当前是否正在使用https
     */
    public int queryIsUseHttps(boolean isUseHttps) {
        if (!isLoginDevice()) {
            return -10007;
        }
        return QvJniFunc.deviceQueryIsUseHttps(mAddr, isUseHttps);
    }
}
