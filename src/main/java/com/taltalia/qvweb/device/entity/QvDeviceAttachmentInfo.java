/*
 * Holds every sub-device attached to one device (channels, alarm entries, elevators, switch
 * panels, locks and lights) in separate nullable lists, along with a few flags and a channel-count
 * profile, and provides lookups and in-place ordering over those lists. Id lookups walk the
 * channel list. Code lookups scan all six lists in a fixed order and return the first match.
 * sortList reorders each list where it stands: channel and light lists are grouped by a fixed
 * sub-type order, and every group is then ordered by id and code. All sub-device kinds share the
 * SubDevice base, whose constructor stamps a kind constant, and sorting reads that constant from a
 * list's first element to choose its rule.
 */
package com.taltalia.qvweb.device.entity;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvDevicePermission;
import com.taltalia.publico.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description: 设备附属信息
 */

public class QvDeviceAttachmentInfo {

    /**
     * Each list stays null until its setter runs, and every method here that reads one checks for
     * null first.
     */
    private List<Channel> channelList; // 通道列表
    private List<AlarmInfo> alarmInfoList; // 报警信息列表
    private List<Elevator> elevatorList; // 电梯列表
    private List<SmartSwitch> smartSwitchList;// 智能开关面板列表
    private List<Lock> lockList; // 门锁列表
    private List<SmartLight> smartLightList;// 智能灯列表

    private String uid;// 设备uid
    private Profile profile; // 设备通道信息

    private boolean switchDirect; // 通道直接切换
    private boolean isSupportSimultaneousPreview; // 是否支持同时预览
    private boolean isFormService; // 是否表是服务器添加的
    public QvDeviceAttachmentInfo(boolean isFormService) {
        this.isFormService = isFormService;
    }

    public List<AlarmInfo> getAlarmInfoList() {
        return alarmInfoList;
    }

    /**
     * Builds a new list on each call, so adding to or removing from the result leaves the stored
     * lists unchanged. Null lists are skipped, so a device with nothing attached yields an empty
     * list. The order is channels, alarms, elevators, switches, locks, lights. Locks and lights
     * held inside a Channel are not included; only the top-level lists are.
     */
    public List<SubDevice> getAllSubDevice() {
        List<SubDevice> resultList = new ArrayList<>();
        if (getChannelList() != null) {
            resultList.addAll(getChannelList());
        }
        if (getAlarmInfoList() != null) {
            resultList.addAll(getAlarmInfoList());
        }
        if (getElevatorList() != null) {
            resultList.addAll(getElevatorList());
        }
        if (getSmartSwitchList() != null) {
            resultList.addAll(getSmartSwitchList());
        }
        if (getLockList() != null) {
            resultList.addAll(getLockList());
        }
        if (getSmartLightList() != null) {
            resultList.addAll(getSmartLightList());
        }
        return resultList;
    }

    /**
     * Matches on the channel's id field, not on its list position, and returns the first match or
     * null. For example, with channel ids 2 and 5, getChannel(5) returns the second element and
     * getChannel(1) returns null.
     */
    public Channel getChannel(int channelIndex) {
        if (getChannelList() == null) {
            return null;
        }
        for (Channel channel : getChannelList()) {
            if (channel.getId() == channelIndex) {
                return channel;
            }
        }
        return null;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public List<Elevator> getElevatorList() {
        return elevatorList;
    }

    /**
     * Searches only the matching channel's own lock list, not the top-level lockList, and returns
     * null if either the channel or the lock is absent.
     */
    public Lock getLock(int channelId, int lockId) {
        Channel channel = getChannel(channelId);
        if (channel != null && channel.getLockList() != null) {
            List<Lock> locks = channel.getLockList();
            for (Lock lock : locks) {
                if (lock.getId() == lockId) {
                    return lock;
                }
            }
        }
        return null;
    }

    public List<Lock> getLockList() {
        return lockList;
    }

    public Profile getProfile() {
        return profile;
    }

    public List<SmartLight> getSmartLightList() {
        return smartLightList;
    }

    public List<SmartSwitch> getSmartSwitchList() {
        return smartSwitchList;
    }

    /**
     * A null or empty code returns null at once. The lists are scanned in the same order as
     * getAllSubDevice, so if two lists hold the same code, the earlier list wins (a channel beats
     * an alarm, and so on). The private code field can be read directly because SubDevice is
     * nested in this class.
     */
    public SubDevice getSubDevice(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        if (getChannelList() != null) {
            for (SubDevice subDevice: getChannelList()) {
                if (code.equals(subDevice.code)) {
                    return subDevice;
                }
            }
        }
        if (getAlarmInfoList() != null) {
            for (SubDevice subDevice: getAlarmInfoList()) {
                if (code.equals(subDevice.code)) {
                    return subDevice;
                }
            }
        }
        if (getElevatorList() != null) {
            for (SubDevice subDevice: getElevatorList()) {
                if (code.equals(subDevice.code)) {
                    return subDevice;
                }
            }
        }
        if (getSmartSwitchList() != null) {
            for (SubDevice subDevice: getSmartSwitchList()) {
                if (code.equals(subDevice.code)) {
                    return subDevice;
                }
            }
        }
        if (getLockList() != null) {
            for (SubDevice subDevice: getLockList()) {
                if (code.equals(subDevice.code)) {
                    return subDevice;
                }
            }
        }
        if (getSmartLightList() != null) {
            for (SubDevice subDevice: getSmartLightList()) {
                if (code.equals(subDevice.code)) {
                    return subDevice;
                }
            }
        }
        return null;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Runs getChannel twice, meaning two linear scans; the null check keeps the second call from
     * being dereferenced when nothing matched.
     */
    public boolean isChannelEnable(int channelIndex) {
        return getChannel(channelIndex) != null && getChannel(channelIndex).isEnable();
    }

    public boolean isFormService() {
        return isFormService;
    }

    /**
     * Same pattern as isChannelEnable: two lookups, with the first guarding the second.
     */
    public boolean isLockEnable(int channelId, int lockId) {
        return getLock(channelId, lockId) != null && getLock(channelId, lockId).isEnable();
    }

    /**
     * Returns the same value as isSwitchDirect.
     */
    public boolean isSupportDirectSwitchChannel() {
        return isSwitchDirect();
    }

    public boolean isSupportSimultaneousPreview() {
        return isSupportSimultaneousPreview;
    }

    public boolean isSwitchDirect() {
        return switchDirect;
    }

    /**
     * Returns false both when the channel is missing and when it does not support talk.
     */
    public boolean isTalkEnable(int channelIndex) {
        return getChannel(channelIndex) != null && getChannel(channelIndex).isTalkEnable();
    }

    public void setAlarmInfoList(List<AlarmInfo> alarmInfoList) {
        this.alarmInfoList = alarmInfoList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public void setElevatorList(List<Elevator> elevatorList) {
        this.elevatorList = elevatorList;
    }

    public void setFormService(boolean formService) {
        isFormService = formService;
    }

    public void setLockList(List<Lock> lockList) {
        this.lockList = lockList;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setSmartLightList(List<SmartLight> smartLightList) {
        this.smartLightList = smartLightList;
    }

    public void setSmartSwitchList(List<SmartSwitch> smartSwitchList) {
        this.smartSwitchList = smartSwitchList;
    }

    public void setSupportSimultaneousPreview(boolean supportSimultaneousPreview) {
        isSupportSimultaneousPreview = supportSimultaneousPreview;
    }

    public void setSwitchDirect(boolean switchDirect) {
        this.switchDirect = switchDirect;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Sorts in place by ascending id, breaking ties with String.compareTo on code; lists with
     * fewer than two elements are left alone. Example: (3,"b"), (1,"z"), (3,"a") becomes (1,"z"),
     * (3,"a"), (3,"b"). Any exception during a comparison, such as a null code on an id tie, is
     * logged, and the first element is treated as the larger one.
     */
    private void reSort(List<? extends SubDevice> list) {
        if (list != null && list.size() > 1) {
            Collections.sort(list, (o1, o2) -> {
                int result;
                try {
                    if (o1.getId() != o2.getId()) {
                        result = o1.getId() - o2.getId();
                    } else {
                        result = o1.getCode().compareTo(o2.getCode());
                    }
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                    result = 1;
                }
                return result;
            });
        }
    }

    //按类型和子类型对各子设备列表排序
    public void sortList() {
        // Channels are ordered first, then each channel's own lock and light lists, then the
        // top-level lists. Each list goes through sort, which picks its rule from the kind of its
        // first element.
        if (channelList != null) {
            sort(channelList);
            for (Channel channel : channelList) {
                // Either inner list may be null; sort skips null and single-element lists.
                sort(channel.getLockList(), channel.getLightList());
            }
        }
        // Each list is sorted on its own; elements never move between lists.
        sort(smartLightList, elevatorList, alarmInfoList, smartSwitchList, lockList);
    }

    @SafeVarargs
    private final void sort(List<? extends SubDevice>... lists) {
        for (List<? extends SubDevice> list : lists) {
            if (list != null && list.size() > 1) {
                // Assumes each list holds a single kind, since only the first element's type is
                // read. Channel lists use channel sub-type order, smart-light lists use light
                // sub-type order, and every other kind is ordered by id and code only.
                int type = list.get(0).getType();
                switch (type) {
                    case SubDevice.TYPE_CHANNEL:
                        sortSubDevice(list, Channel.TYPE_CAM, Channel.TYPE_CCTV, Channel.TYPE_IPG, Channel.TYPE_MANAGE, Channel.TYPE_EP, Channel.TYPE_IOT, Channel.TYPE_TELEPHONE);
                        break;
                    case SubDevice.TYPE_SMART_LIGHT:
                        sortSubDevice(list, SmartLight.SUB_TYPE_TOP_LIGHT, SmartLight.SUB_TYPE_BACK_LIGHT, SmartLight.SUB_TYPE_CHANNEL_LIGHT, SmartLight.SUB_TYPE_PUBLIC_LIGHT);
                        break;
                    default:
                        reSort(list);
                        break;
                }
            } else {
                continue;
            }
        }
    }

    /**
     * Groups elements by sub-type in the order the arguments give, sorts each group by id and
     * code, and places elements whose sub-type matched none at the end, also sorted. Example with
     * the light order 0,1,2,3 and sub-types [3,0,2,0,7]: both 0s (by id), then 2, then 3, then the
     * unmatched 7.
     */
    private <T extends SubDevice> void sortSubDevice(List<T> list, int... orderedSubTypes) {
        if (list == null) {
            return;
        }

        // sortedList collects the groups in order. tempList is reused and cleared for each
        // sub-type, which is fine because addAll has already copied its elements into sortedList.
        List<T> sortedList = new ArrayList<>(list.size());
        List<T> tempList = new ArrayList<>(list.size());
        for (int orderedSubType : orderedSubTypes) {
            tempList.clear();
            Iterator<T> iterator = list.iterator();
            while (iterator.hasNext()) {
                T subDevice = iterator.next();
                int subType = subDevice.getSubType();
                if (subType == orderedSubType) {
                    tempList.add(subDevice);
                    // Removing through the iterator avoids ConcurrentModificationException and
                    // means that, when the loop ends, only unmatched elements are left in list. A
                    // sub-type repeated in the arguments therefore finds nothing the second time.
                    iterator.remove();
                }
            }
            reSort(tempList);
            sortedList.addAll(tempList);
        }

        // The leftovers are copied before list.clear(), which would otherwise empty them too.
        List<T> leftList = new ArrayList<>(list);
        reSort(leftList);
        // The caller's list object is cleared and refilled rather than replaced, so existing
        // references see the new order. The list must therefore support remove, clear and add.
        list.clear();
        list.addAll(sortedList);
        list.addAll(leftList);
    }

    /**
     * 通道
     */
    public static class Channel extends SubDevice {
        /**
         * None of these values is read anywhere in this class.
         */
        public static final int CCTV_TYPE_UNKNOWN = -1;
        public static final int CCTV_TYPE_DIGITAL = 0;
        public static final int CCTV_TYPE_ANALOG = 1;
        public static final int CCTV_TYPE_WIRELESS = 2;
        public static final int CCTV_TYPE_ZERO = 3;

        /**
         * These values are compared with getSubType(), not getType(). sortList orders channels in
         * this declaration order, with any other sub-type last.
         */
        public static final int TYPE_CAM = 0;
        public static final int TYPE_CCTV = 1;
        public static final int TYPE_IPG = 2;
        public static final int TYPE_MANAGE = 3;
        public static final int TYPE_EP = 4;
        public static final int TYPE_IOT = 5;
        public static final int TYPE_TELEPHONE = 6;

        private int cctvType;
        private boolean talkEnable;//是否支持语音对讲
        private boolean video; //是否支持视频
        /**
         * This channel's own locks and lights, kept apart from the outer class's lists. getLock
         * searches this lock list.
         */
        private List<Lock> lockList;
        private List<SmartLight> lightList;


        public int getCctvType() {
            return cctvType;
        }

        public List<SmartLight> getLightList() {
            return lightList;
        }

        public List<Lock> getLockList() {
            return lockList;
        }

        public boolean isTalkEnable() {
            return talkEnable;
        }

        public boolean isVideo() {
            return video;
        }

        public void setCctvType(int cctvType) {
            this.cctvType = cctvType;
        }

        public void setLightList(List<SmartLight> lightList) {
            this.lightList = lightList;
        }

        public void setLockList(List<Lock> lockList) {
            this.lockList = lockList;
        }

        public void setTalkEnable(boolean talkEnable) {
            this.talkEnable = talkEnable;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }

        /**
         * The SubDevice constructor calls this method, so every Channel starts with type
         * TYPE_CHANNEL.
         */
        @Override
        protected int getSubDeviceType() {
            return TYPE_CHANNEL;
        }
    }

    /**
     * 智能灯
     */
    public static class SmartLight extends SubDevice {
        /**
         * Sub-type values for lights. sortList orders lights top, back, channel, public, with any
         * other sub-type last.
         */
        public static final int SUB_TYPE_TOP_LIGHT = 0;
        public static final int SUB_TYPE_BACK_LIGHT = 1;
        public static final int SUB_TYPE_CHANNEL_LIGHT = 2;
        public static final int SUB_TYPE_PUBLIC_LIGHT = 3;

        @Override
        protected int getSubDeviceType() {
            return TYPE_SMART_LIGHT;
        }
    }

    /**
     * 电梯
     */
    public static class Elevator extends SubDevice {
        @Override
        protected int getSubDeviceType() {
            return TYPE_ELEVATOR;
        }
    }

    /**
     * 智能开关面板
     */
    public static class SmartSwitch extends SubDevice {
        private int total;
        private int room;

        public int getRoom() {
            return room;
        }

        public int getTotal() {
            return total;
        }

        public void setRoom(int room) {
            this.room = room;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        @Override
        protected int getSubDeviceType() {
            return TYPE_SMART_SWITCH;
        }
    }

    /**
     * 报警信息
     */
    public static class AlarmInfo extends SubDevice {
        /**
         * None of these values is read anywhere in this class.
         */
        public static final int TYPE_MASK_IN_HOME = 0;
        public static final int TYPE_MASK_OUT_HOME = 1;
        public static final int TYPE_MASK_SLEEP = 2;
        public static final int TYPE_MASK_CUSTOM = 3;

        private int mode;
        private int numbers;

        private int armingType;//布防类型

        public int getArmingType() {
            return armingType;
        }

        public int getMode() {
            return mode;
        }

        public int getNumbers() {
            return numbers;
        }

        public void setArmingType(int armingType) {
            this.armingType = armingType;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }

        @Override
        protected int getSubDeviceType() {
            return TYPE_ALARM;
        }
    }

    /**
     * 门锁--贴在门锁上的设备
     */
    public static class Lock extends SubDevice {
        @Override
        protected int getSubDeviceType() {
            return TYPE_LOCK;
        }
    }

    /**
     * 子设备信息
     */
    public abstract static class SubDevice {
        /**
         * The kind constants each subclass returns from getSubDeviceType; sort switches on them to
         * choose an ordering rule.
         */
        public static final int TYPE_CHANNEL = 0;
        public static final int TYPE_LOCK = 1;
        public static final int TYPE_ELEVATOR = 2;
        public static final int TYPE_ALARM = 3;
        public static final int TYPE_SMART_SWITCH = 4;
        public static final int TYPE_SMART_LIGHT = 5;

        /**
         * Set by the constructor. A later setType call overwrites it and changes how sort treats
         * any list that starts with this element.
         */
        private int type;//门锁/灯泡/摄像头子类型
        private int subType;
        private int id;//子设备索引
        private String code;// 子设备代码
        private String parentCode;// 父代码
        private String password; // 门锁密码
        private boolean enable; // 是否可用
        private String powers; // 门锁权限
        private String weekdays; // 门锁时效日期
        private String periods; // 门锁时效时间
        private String name;// name
        /**
         * A boxed Boolean, so null stays distinct from false.
         */
        private Boolean visibility;// 子设备的可见性
        private QvDevicePermission qvDevicePermission;
        private Map<String, Integer> childrenVisibilityMap; //子设备的下级设备可见性

        /**
         * The constructor calls an overridable method. Any override runs before the subclass's own
         * fields are initialised, so it must not depend on them; the overrides here return
         * constants.
         */
        public SubDevice() {
            setType(getSubDeviceType());
        }

        protected abstract int getSubDeviceType();

        public Map<String, Integer> getChildrenVisibilityMap() {
            return childrenVisibilityMap;
        }

        public String getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getParentCode() {
            return parentCode;
        }

        /**
         * Replaces null with an empty string in the field itself on first read, so this getter
         * never returns null. getPeriods, getPowers and getWeekdays follow the same pattern.
         */
        public String getPassword() {
            if (password == null) {
                password = "";
            }
            return password;
        }

        public String getPeriods() {
            if (periods == null) {
                periods = "";
            }
            return periods;
        }

        public String getPowers() {
            if (powers == null) {
                powers = "";
            }
            return powers;
        }

        public QvDevicePermission getQvDevicePermission() {
            if (qvDevicePermission == null) {
                // Built once from the raw powers field and cached. That field may still be null if
                // getPowers has never run and setPowers was never called.
                qvDevicePermission = new QvDevicePermission(powers);
            }
            return qvDevicePermission;
        }

        public int getSubType() {
            return subType;
        }

        public int getType() {
            return type;
        }

        public Boolean getVisibility() {
            return visibility;
        }

        public String getWeekdays() {
            if (weekdays == null) {
                weekdays = "";
            }
            return weekdays;
        }

        public boolean isEnable() {
            return enable;
        }

        /**
         * Drops the cached permission so the next getQvDevicePermission call rebuilds it from the
         * current powers value.
         */
        public void resetQvDevicePermission() {
            qvDevicePermission = null;
        }

        public void setChildrenVisibilityMap(Map<String, Integer> childrenVisibilityMap) {
            this.childrenVisibilityMap = childrenVisibilityMap;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public void setPowers(String powers) {
            this.powers = powers;
            // Clearing the cache here keeps the permission object in step with the new powers
            // string.
            resetQvDevicePermission();
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVisibility(Boolean visibility) {
            this.visibility = visibility;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }
    }

    /**
     * 设备的附属信息
     */
    public static class Profile {
        private int totalChannelNum; // 设备通道的数量
        private int camNum; // IPC+wifi
        private int cctvNum; // HD CVBS
        private int ipgNum; // 网关
        private int manageNum; // nvr设备的管理通道号
        private int epNum;// socket

        /**
         * Leaves every count at zero.
         */
        public Profile() {

        }

        /**
         * Arguments follow the field order: total, cam, cctv, ipg, manage, ep. Each value is
         * stored as given.
         */
        public Profile(int totalChannelNum, int camNum, int cctvNum, int ipgNum, int manageNum, int epNum) {
            this.totalChannelNum = totalChannelNum;
            this.camNum = camNum;
            this.cctvNum = cctvNum;
            this.ipgNum = ipgNum;
            this.manageNum = manageNum;
            this.epNum = epNum;
        }

        public int getCamNum() {
            return camNum;
        }

        public int getCctvNum() {
            return cctvNum;
        }

        public int getEpNum() {
            return epNum;
        }

        public int getIpgNum() {
            return ipgNum;
        }

        public int getManageNum() {
            return manageNum;
        }

        public int getTotalChannelNum() {
            return totalChannelNum;
        }

        public void setCamNum(int camNum) {
            this.camNum = camNum;
        }

        public void setCctvNum(int cctvNum) {
            this.cctvNum = cctvNum;
        }

        public void setEpNum(int epNum) {
            this.epNum = epNum;
        }

        public void setIpgNum(int ipgNum) {
            this.ipgNum = ipgNum;
        }

        public void setManageNum(int manageNum) {
            this.manageNum = manageNum;
        }

        public void setTotalChannelNum(int totalChannelNum) {
            this.totalChannelNum = totalChannelNum;
        }
    }
}
