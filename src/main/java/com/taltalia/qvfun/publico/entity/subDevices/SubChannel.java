/*
 * Channel sub-device that stores its talk and video flags in switch-state slots 0 and 1 and its
 * CCTV type in int slot 1. It owns nested lock and smart-light lists, which DeviceAttachmentInfo
 * flattens into its full sub-device list. It reports device type 0, and its subtype constants
 * drive icon choice and the filtering of manage channels.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SubChannel extends SubDevice {
    /**
     * 通道的子类型
     */
    public static final int TYPE_CAM = 0;
    public static final int TYPE_CCTV = 1;
    public static final int TYPE_IPG = 2;
    /**
     * DeviceAttachmentInfo skips channels with this subtype during conversion.
     */
    public static final int TYPE_MANAGE = 3;
    public static final int TYPE_EP = 4;
    
    /**
     * Index into the inherited switch state. Talk and video use distinct indexes so that setting
     * one does not overwrite the other.
     */
    private static final int ENABLE_TALK = 0;   // 是否支持对讲功能
    private static final int ENABLE_VIDEO = 1;  // 通道对应的视频是否开启
    
    private List<SubLock> subLockList; // 联动列表
    private List<SubSmartLight> subSmartLightList; // 联动列表

    public SubChannel(SubDeviceBean bean) {
        super(bean);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubChannel)) return false;
        // Adds the nested lists to the parent's equality, and hashCode mixes in the same lists. A
        // channel built from a bean has null nested lists.
        if (!super.equals(o)) return false;
        SubChannel that = (SubChannel) o;
        return Objects.equals(getSubLockList(), that.getSubLockList())
                && Objects.equals(getSubSmartLightList(), that.getSubSmartLightList());
    }

    public int getCctvType() {
        return getIntArg1();
    }

    public List<SubLock> getSubLockList() {
        return subLockList;
    }

    public List<SubSmartLight> getSubSmartLightList() {
        return subSmartLightList;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getSubLockList(), getSubSmartLightList());
    }

    public boolean isHaveEnableLock() {
        // Null nested list gives false; otherwise true as soon as any nested lock is enabled.
        if (getSubLockList() == null) return false;
        for (SubLock lock : getSubLockList()) {
            if (lock.isEnable()) return true;
        }
        return false;
    }

    public boolean isLockEnable(int id) {
        if (getSubLockList() == null) return false;
        for (SubLock lock : getSubLockList()) {
            // Needs both a matching id and the enabled flag on the same lock. A disabled lock with
            // the id is passed over in case a later one matches.
            if (lock.getId() == id && lock.isEnable()) return true;
        }
        return false;
    }

    public boolean isTalkEnable() {
        return getSwitchState(ENABLE_TALK);
    }

    public boolean isVideoEnable() {
        return getSwitchState(ENABLE_VIDEO);
    }

    public void setCctvType(int cctvType) {
        setIntArg1(cctvType);
    }

    public void setSubLockList(List<SubLock> subLockList) {
        this.subLockList = subLockList;
    }

    public void setSubSmartLightList(List<SubSmartLight> subSmartLightList) {
        this.subSmartLightList = subSmartLightList;
    }

    public void setTalkEnable(boolean value) {
        setSwitchState(ENABLE_TALK, value);
    }

    public void setVideoEnable(boolean value) {
        setSwitchState(ENABLE_VIDEO, value);
    }

    public SubChannel(String uid, int isLocalSubDevice, QvDeviceAttachmentInfo.Channel channel) {
        super(uid, isLocalSubDevice, channel);
        setTalkEnable(channel.isTalkEnable());
        setVideoEnable(channel.isVideo());
        setCctvType(channel.getCctvType());
        // Nested locks and lights get the channel's uid and local flag. A null source list leaves
        // the field null, which is why the lock checks test for null first.
        if (channel.getLockList() != null) {
            subLockList = new ArrayList<>(channel.getLockList().size());
            for (QvDeviceAttachmentInfo.Lock lock : channel.getLockList()) {
                subLockList.add(new SubLock(uid, isLocalSubDevice, lock));
            }
        }
        if (channel.getLightList() != null) {
            subSmartLightList = new ArrayList<>(channel.getLightList().size());
            for (QvDeviceAttachmentInfo.SmartLight smartLight : channel.getLightList()) {
                subSmartLightList.add(new SubSmartLight(uid, isLocalSubDevice, smartLight));
            }
        }
    }

    @Override
    protected int getDeviceType() {
        return 0;
    }
}
