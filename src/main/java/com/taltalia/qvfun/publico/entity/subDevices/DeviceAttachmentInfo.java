/*
 * Holds one device's sub-devices, grouped by kind, together with an optional Profile of channel
 * counts. The QvDeviceAttachmentInfo constructor converts each group, skips manage-type channels,
 * indexes the kept channels by id, and then calls updateSumSubDevice. That call rebuilds a
 * top-level flattened list and a second list that also holds each channel's nested locks and
 * lights. save, delete and getSubDevice walk the second list, while the counts use the first. The
 * group setters do not rebuild either list, so updateSumSubDevice must run after groups change.
 * equals and hashCode use uid, the six group lists and profile, but not the derived lists or the
 * channel map.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import android.text.TextUtils;

import com.taltalia.qvfun.R;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DeviceAttachmentInfo {
    private List<SubAlarm> alarmInfoList;
    private List<SubChannel> channelList;
    private List<SubElevator> elevatorList;
    private List<SubLock> lockList;
    private List<SubSmartLight> smartLightList;
    private List<SubSmartSwitch> smartSwitchList;
    private Profile profile;
    private String uid;

    /**
     * Filled only through setChannel. A later channel with the same id replaces the earlier entry,
     * and updateSumSubDevice leaves the map untouched.
     */
    private final Map<Integer, SubChannel> channelMap = new HashMap<>();

    // 子设备列表，不包含子通道下面的子设备
    private final List<SubDevice> subDeviceList = new ArrayList<>();

    // 所有子设备列表，包含子通道和子通道下面的所有子设备
    private final List<SubDevice> allSubDeviceList = new ArrayList<>();

    /**
     * Picks the icon from getType. Type 0 (channel) uses the CCTV icon for the CCTV and IPG
     * subtypes and the camera icon for any other subtype. Types 1 to 5 map to lock, elevator,
     * alarm, switch and light, and any other type falls back to the camera icon.
     */
    public static int GetTypeIcon(SubDevice info) {
        switch (info.getType()) {
            case 0:
                switch (info.getSubType()) {
                    case SubChannel.TYPE_CCTV:
                    case SubChannel.TYPE_IPG:
                        return R.drawable.shortcut_setting_cctv;
                    default:
                        return R.drawable.shortcut_setting_cam;
                }
            case 1:
                return R.drawable.shortcut_setting_lock;
            case 2:
                return R.drawable.shortcut_setting_elevator;
            case 3:
                return R.drawable.shortcut_setting_alarm;
            case 4:
                return R.drawable.shortcut_setting_switch;
            case 5:
                return R.drawable.shortcut_setting_light;
            default:
                return R.drawable.shortcut_setting_cam;
        }
    }

    public void delete() {
        // Walks the full list, so nested locks and lights under each channel are deleted too.
        // Anything added since the last updateSumSubDevice is missed.
        List<SubDevice> list = getAllSubDeviceList();
        for (SubDevice info : list) {
            info.delete();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceAttachmentInfo)) return false;
        DeviceAttachmentInfo that = (DeviceAttachmentInfo) o;
        return Objects.equals(uid, that.uid)
                && Objects.equals(channelList, that.channelList)
                && Objects.equals(elevatorList, that.elevatorList)
                && Objects.equals(alarmInfoList, that.alarmInfoList)
                && Objects.equals(smartSwitchList, that.smartSwitchList)
                && Objects.equals(lockList, that.lockList)
                && Objects.equals(smartLightList, that.smartLightList)
                && Objects.equals(profile, that.profile);
    }

    public List<SubAlarm> getAlarmInfoList() {
        return alarmInfoList;
    }

    public List<SubDevice> getAllSubDeviceList() {
        return allSubDeviceList;
    }

    public SubChannel getChannel(int id) {
        return channelMap.get(id);
    }

    public List<SubChannel> getChannelList() {
        return channelList;
    }

    /**
     * 返回设备的普通摄像头个数
     */
    public int getDeviceCameraNum() {
        // With no profile, the camera count defaults to 1 and the other counts to 0.
        return getProfile() == null ? 1 : getProfile().getCamNum();
    }

    /**
     * 返回该设备的CCTV的摄像头个数
     */
    public int getDeviceCctvNum() {
        return getProfile() == null ? 0 : getProfile().getCctvNum();
    }

    public int getDeviceEpNum() {
        return getProfile() == null ? 0 : getProfile().getEpNum();
    }

    /**
     * 返回设备的IPG的摄像头个数
     */
    public int getDeviceIpgNum() {
        return getProfile() == null ? 0 : getProfile().getIpgNum();
    }

    public int getDeviceManageNum() {
        return getProfile() == null ? 0 : getProfile().getManageNum();
    }

    public List<SubElevator> getElevatorList() {
        return elevatorList;
    }

    public List<SubLock> getLockList() {
        return lockList;
    }

    public Profile getProfile() {
        return profile;
    }

    public int getShowSubDeviceCount() {
        // Counts only visible top-level entries; locks and lights nested under channels are never
        // counted here.
        int count = 0;
        for (SubDevice info : getSubDeviceList()) {
            if (info.isVisibility()) {
                count++;
            }
        }
        return count;
    }

    public List<SubSmartLight> getSmartLightList() {
        return smartLightList;
    }

    public List<SubSmartSwitch> getSmartSwitchList() {
        return smartSwitchList;
    }

    public SubDevice getSubDevice(String id) {
        // Matches on code rather than id and searches the nested entries as well. Null or empty
        // input returns null, and the first match wins.
        if (TextUtils.isEmpty(id)) return null;
        for (SubDevice info : getAllSubDeviceList()) {
            if (id.equals(info.getCode())) {
                return info;
            }
        }
        return null;
    }

    public int getSubDeviceCount() {
        // Counts every top-level entry, visible or not.
        return getSubDeviceList().size();
    }

    public List<SubDevice> getSubDeviceList() {
        return subDeviceList;
    }

    public int getTotalChannelNum() {
        // Defaults to 1 without a profile, like the camera count.
        return getProfile() == null ? 1 : getProfile().getTotalChannelNum();
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid,
                channelList, elevatorList, alarmInfoList, smartSwitchList, lockList, smartLightList, profile);
    }

    public void save() {
        // Same traversal as delete, so it covers the same entries and misses the same ones.
        List<SubDevice> list = getAllSubDeviceList();
        for (SubDevice info : list) {
            info.save();
        }
    }

    public void setAlarmInfoList(List<SubAlarm> alarmInfoList) {
        this.alarmInfoList = alarmInfoList;
    }

    public void setChannel(int id, SubChannel channelInfo) {
        // Only indexes the channel; it does not add it to channelList.
        channelMap.put(id, channelInfo);
    }

    public void setChannelList(List<SubChannel> channelList) {
        // Stores the reference only; the flattened lists stay stale until updateSumSubDevice is
        // called.
        this.channelList = channelList;
    }

    public void setElevatorList(List<SubElevator> elevatorList) {
        this.elevatorList = elevatorList;
    }

    public void setLockList(List<SubLock> lockList) {
        this.lockList = lockList;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setSmartLightList(List<SubSmartLight> smartLightList) {
        this.smartLightList = smartLightList;
    }

    public void setSmartSwitchList(List<SubSmartSwitch> smartSwitchList) {
        this.smartSwitchList = smartSwitchList;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void updateSumSubDevice() {
        // Both lists are cleared first, so repeated calls do not duplicate entries.
        subDeviceList.clear();
        allSubDeviceList.clear();

        // Order is channels, then alarms, elevators, switches, lights and locks, and null groups
        // are skipped. In the full list, each channel is followed by its nested locks and then its
        // lights. For example, one channel with two locks plus one alarm gives [channel, alarm]
        // here and [channel, lock, lock, alarm] in the full list.
        if (channelList != null) {
            // 普通通道
            subDeviceList.addAll(channelList);

            // 所有通道及子通道下面的子设备
            for (SubChannel channelInfo : channelList) {
                allSubDeviceList.add(channelInfo);
                if (channelInfo.getSubLockList() != null) {
                    allSubDeviceList.addAll(channelInfo.getSubLockList());
                }
                if (channelInfo.getSubSmartLightList() != null) {
                    allSubDeviceList.addAll(channelInfo.getSubSmartLightList());
                }
            }
        }
        if (alarmInfoList != null) {
            subDeviceList.addAll(alarmInfoList);
            allSubDeviceList.addAll(alarmInfoList);
        }
        if (elevatorList != null) {
            subDeviceList.addAll(elevatorList);
            allSubDeviceList.addAll(elevatorList);
        }
        if (smartSwitchList != null) {
            subDeviceList.addAll(smartSwitchList);
            allSubDeviceList.addAll(smartSwitchList);
        }
        if (smartLightList != null) {
            subDeviceList.addAll(smartLightList);
            allSubDeviceList.addAll(smartLightList);
        }
        if (lockList != null) {
            subDeviceList.addAll(lockList);
            allSubDeviceList.addAll(lockList);
        }
    }

    public DeviceAttachmentInfo() {
    }

    public DeviceAttachmentInfo(QvDeviceAttachmentInfo attachmentInfo) {
        uid = attachmentInfo.getUid();

        // A list that did not come from the service gives 1 (local), otherwise 0. Every sub-device
        // built below receives this flag together with uid.
        int isLocalSubDevice = !attachmentInfo.isFormService() ? 1 : 0;

        // Copied count by count in the Profile constructor's order. A null source profile leaves
        // profile null, and the count getters then fall back to their defaults.
        if (attachmentInfo.getProfile() != null) {
            profile = new Profile(
                    attachmentInfo.getProfile().getTotalChannelNum(),
                    attachmentInfo.getProfile().getCamNum(),
                    attachmentInfo.getProfile().getCctvNum(),
                    attachmentInfo.getProfile().getIpgNum(),
                    attachmentInfo.getProfile().getManageNum(),
                    attachmentInfo.getProfile().getEpNum());
        }

        if (attachmentInfo.getChannelList() != null) {
            channelList = new ArrayList<>(attachmentInfo.getChannelList().size());
            for (QvDeviceAttachmentInfo.Channel channel : attachmentInfo.getChannelList()) {
                // Manage-type channels are logged and skipped, so channelList can be shorter than
                // the source and channelMap never holds them.
                if (channel.getSubType() == SubChannel.TYPE_MANAGE) {
                    LogUtil.d("filter manager: " + channel.getCode());
                    continue;
                }
                SubChannel channelInfo = new SubChannel(uid, isLocalSubDevice, channel);
                channelList.add(channelInfo);
                setChannel(channelInfo.getId(), channelInfo);
            }
        }
        // Each remaining group follows the same pattern: a non-null source becomes a new list of
        // wrappers, and a null source leaves the field null.
        if (attachmentInfo.getElevatorList() != null) {
            elevatorList = new ArrayList<>(attachmentInfo.getElevatorList().size());
            for (QvDeviceAttachmentInfo.Elevator elevator : attachmentInfo.getElevatorList()) {
                elevatorList.add(new SubElevator(uid, isLocalSubDevice, elevator));
            }
        }
        if (attachmentInfo.getAlarmInfoList() != null) {
            alarmInfoList = new ArrayList<>(attachmentInfo.getAlarmInfoList().size());
            for (QvDeviceAttachmentInfo.AlarmInfo alarmInfo : attachmentInfo.getAlarmInfoList()) {
                alarmInfoList.add(new SubAlarm(uid, isLocalSubDevice, alarmInfo));
            }
        }
        if (attachmentInfo.getSmartSwitchList() != null) {
            smartSwitchList = new ArrayList<>(attachmentInfo.getSmartSwitchList().size());
            for (QvDeviceAttachmentInfo.SmartSwitch smartSwitch : attachmentInfo.getSmartSwitchList()) {
                smartSwitchList.add(new SubSmartSwitch(uid, isLocalSubDevice, smartSwitch));
            }
        }
        if (attachmentInfo.getLockList() != null) {
            lockList = new ArrayList<>(attachmentInfo.getLockList().size());
            for (QvDeviceAttachmentInfo.Lock lock : attachmentInfo.getLockList()) {
                lockList.add(new SubLock(uid, isLocalSubDevice, lock));
            }
        }
        if (attachmentInfo.getSmartLightList() != null) {
            smartLightList = new ArrayList<>(attachmentInfo.getSmartLightList().size());
            for (QvDeviceAttachmentInfo.SmartLight smartLight : attachmentInfo.getSmartLightList()) {
                smartLightList.add(new SubSmartLight(uid, isLocalSubDevice, smartLight));
            }
        }

        // Must run after every group above is built, otherwise the flattened lists would miss
        // them.
        updateSumSubDevice();
    }

    /**
     * 配置信息
     */
    public static class Profile {
        private int totalChannelNum;
        private int camNum;
        private int cctvNum;
        private int ipgNum;
        private int manageNum;
        private int epNum;

        /**
         * Argument order is total, camera, CCTV, IPG, manage and EP. The DeviceAttachmentInfo
         * constructor passes them in that order.
         */
        public Profile(int totalChannelNum, int camNum, int cctvNum, int ipgNum,
                       int manageNum, int epNum) {
            this.totalChannelNum = totalChannelNum;
            this.camNum = camNum;
            this.cctvNum = cctvNum;
            this.ipgNum = ipgNum;
            this.manageNum = manageNum;
            this.epNum = epNum;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Profile)) return false;
            Profile profile = (Profile) o;
            return getTotalChannelNum() == profile.getTotalChannelNum()
                    && getCamNum() == profile.getCamNum()
                    && getCctvNum() == profile.getCctvNum()
                    && getIpgNum() == profile.getIpgNum()
                    && getManageNum() == profile.getManageNum()
                    && getEpNum() == profile.getEpNum();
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

        @Override
        public int hashCode() {
            return Objects.hash(getTotalChannelNum(),
                    getCamNum(), getCctvNum(), getIpgNum(), getManageNum(), getEpNum());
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
