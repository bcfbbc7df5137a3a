/*
 * Static DBFlow queries and deletes over the device, channel, sub-device, fish-eye, task and
 * battery tables. Several of them filter by the current auth mode from AppVariates, matched
 * against an addType or authMode column, so the same cache holds rows for several modes side by
 * side. getDeviceList adds rows with addType 4 that belong to the signed-in account, or that have
 * no user in no-login mode, and getDeviceAllInfoList builds on it by attaching each device's
 * channels and both kinds of attachment info.
 */
package com.taltalia.qvfun.database;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.AppTask;
import com.taltalia.qvfun.publico.entity.AppTask_Table;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Channel_Table;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceBatterInfo;
import com.taltalia.qvfun.publico.entity.DeviceBatterInfo_Table;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo_Table;
import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvfun.publico.entity.SubDeviceBean_Table;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubAlarm;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.entity.subDevices.SubElevator;
import com.taltalia.qvfun.publico.entity.subDevices.SubLock;
import com.taltalia.qvfun.publico.entity.subDevices.SubSmartLight;
import com.taltalia.qvfun.publico.entity.subDevices.SubSmartSwitch;
import com.taltalia.qvlib.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppDatabase {
    public static final String NAME = "QvFun";
    public static final int VERSION = 8;

    //获取云端+本地设备
    public static List<Device> getDeviceList() {
        int authMode = AppVariates.getAuthMode();
        List<Device> deviceList = getDeviceList(authMode);
        String accountId = AppInfo.getInstance().getAccountId();

        //拿出局域网设备添加到云端设备
        List<Device> localDeviceList = SQLite.select()
                .from(Device.class)
                .where(Device_Table.addType.eq(4))
                .queryList();

        boolean isNoLoginMode = AppVariates.isNoLoginMode();
        for (Device device : localDeviceList) {
            // In no-login mode a LAN-type row with no user id is taken as is, without looking at
            // the account.
            if (isNoLoginMode && device.isLanAddType() && TextUtils.isEmpty(device.getUserId())) {
                deviceList.add(device);
                continue;
            }

            // Without a signed-in account id, no other local row qualifies.
            if (TextUtils.isEmpty(accountId)) {
                continue;
            }

            // A row is kept only when it is LAN-type and its user id equals the account; with
            // account a1, a row for a1 is added and one for b2 is skipped.
            if (device.isLanAddType() && accountId.equals(device.getUserId())) {
                deviceList.add(device);
            }
        }

        return deviceList;
    }

    /**
     * 获取同时包含通道的设备列表
     * @return 设备列表
     */
    public static List<Device> getDeviceAllInfoList() {
        // Starts from the merged list, so local rows get channels and attachment info just like
        // rows of the current mode.
        List<Device> deviceList = getDeviceList();
        for (Device device : deviceList) {
            // Channels are matched by their uid against the device cid, within the current auth
            // mode.
            List<Channel> channelList = getChannelList(device.getCid());
            // Each channel gets a back-reference to its device; when none are found the device's
            // channel list is left untouched.
            if (channelList.size() > 0) {
                LogUtil.i("channel size: " + channelList.size());
                for (Channel channel : channelList) {
                    channel.setDevice(device);
                }
                device.setChannelList(channelList);
            }

            //获取设备子设备信息
            DeviceAttachmentInfo attachmentInfo = getDeviceAttachmentInfo(device.getCid(), 1);
            device.setDeviceAttachmentInfo(attachmentInfo);

            DeviceAttachmentInfo attachmentServiceInfo = getDeviceAttachmentInfo(device.getCid(), 0);
            device.setDeviceServiceAttachmentInfo(attachmentServiceInfo);
        }
        return deviceList;
    }

    /**
     * 根据authMode获取设备列表
     * @return 设备列表
     */
    public static List<Device> getDeviceList(int authMode) {
        // Unlike the other device reads, the mode comes from the caller rather than AppVariates.
        return SQLite.select()
                .from(Device.class)
                .where(Device_Table.addType.eq(authMode))
                .queryList();
    }

    /**
     * 获取所有设备列表
     * @return 设备列表
     */
    public static List<Device> getAllDeviceList() {
        return SQLite.select().from(Device.class).queryList();
    }

    public static Device getDevice(String cid) {
        int authMode = AppVariates.getAuthMode();
        // querySingle yields null when no row matches both the cid and the current auth mode.
        return (Device) SQLite.select()
                .from(Device.class)
                .where(Device_Table.cid.eq(cid), Device_Table.addType.eq(authMode))
                .querySingle();
    }

    //Device表全表删除数据
    public static void deleteAllCacheDevice() {
        SQLite.delete(Device.class).execute();
    }

    public static void deleteAllCacheChannel() {
        SQLite.delete(Channel.class).execute();
    }

    /**
     * Clears both tables for every auth mode, whereas deleteCacheData below removes only the
     * current mode's rows.
     */
    public static void deleteAllCacheData() {
        deleteAllCacheDevice();
        deleteAllCacheChannel();
    }

    public static void deleteCacheData() {
        LogUtil.i("deleteCacheData");
        SQLite.delete(Device.class)
                .where(Device_Table.addType.eq(AppVariates.getAuthMode()))
                .execute();

        SQLite.delete(Channel.class)
                .where(Channel_Table.addType.eq(AppVariates.getAuthMode()))
                .execute();
    }

    public static List<Channel> getChannelList(String uid) {
        return SQLite.select()
                .from(Channel.class)
                .where(Channel_Table.uid.eq(uid), Channel_Table.addType.eq(AppVariates.getAuthMode()))
                .queryList();
    }

    /**
     * Synchronises stored channels for one uid in the current mode with a fresh list. When the
     * counts differ, every old row is deleted and every new one saved; with 3 stored and 4
     * incoming, all 3 go and 4 are written. Equal counts pair rows by index, and only pairs that
     * are not equal get uid, name, channel number and addType copied onto the old row, so its
     * other columns keep their stored values.
     */
    public static void updateChannelListInfo(String uid, List<Channel> channelList) {
        List<Channel> oldChannelList = getChannelList(uid);

        if (oldChannelList.size() != channelList.size()) {
            LogUtil.i("reset channel data");
            for (Channel channel : oldChannelList) {
                channel.delete();
            }
            for (Channel channel : channelList) {
                channel.save();
            }
            return;
        }

        for (int i = 0; i < oldChannelList.size(); i++) {
            if (!oldChannelList.get(i).equals(channelList.get(i))) {
                Channel oldChannel = oldChannelList.get(i);
                Channel newChannel = channelList.get(i);
                LogUtil.i("update channel " + oldChannel.getChannelNum());
                oldChannel.setUid(newChannel.getUid());
                oldChannel.setName(newChannel.getName());
                oldChannel.setChannelNum(newChannel.getChannelNum());
                oldChannel.setAddType(newChannel.getAddType());
                oldChannel.update();
            }
        }
    }

    /**
     * Builds attachment info for one device in two passes over its sub-device rows for the current
     * auth mode and the given source. The first pass turns type 0 rows into channels indexed by
     * code; the second attaches the other types, so a child is placed under its channel even if it
     * comes first in the query result. Returns null when there are no rows; each list stays null
     * until a row of its kind appears.
     */
    public static DeviceAttachmentInfo getDeviceAttachmentInfo(String cid, int packageDevice) {
        //查出所有的设备子设备
        List<SubDeviceBean> beanList = SQLite.select()
                .from(SubDeviceBean.class)
                .where(SubDeviceBean_Table.uid.eq(cid),
                        SubDeviceBean_Table.authMode.eq(AppVariates.getAuthMode()),SubDeviceBean_Table.source.eq(packageDevice))
                .queryList();
        if (beanList.size() == 0) {
            return null;
        }
        DeviceAttachmentInfo deviceAttachmentInfo = new DeviceAttachmentInfo();
        int sumChannel = 0;
        int sumChannelFront = 0, sumChannelDirect = 0, sumChannelRear = 0, sumChannelCloudSpeaker = 0, sumChannelPanel = 0;
        List<SubChannel> subChannelList = null;
        Map<String, SubChannel> subChannelMap = new HashMap<>();
        SubChannel subChannel;
        //先处理通道类型(type为0)
        for (SubDeviceBean bean : beanList) {
            if (bean.getType() != 0) {
                continue;
            }
            if (deviceAttachmentInfo.getChannelList() == null) {
                deviceAttachmentInfo.setChannelList(new ArrayList<>());
            }
            subChannelList = deviceAttachmentInfo.getChannelList();
            subChannel = new SubChannel(bean);
            // If two channel rows share a code, the map keeps the later one, so children with that
            // parent code go under it while both stay in the list.
            subChannelMap.put(subChannel.getCode(), subChannel);
            subChannelList.add(subChannel);
            deviceAttachmentInfo.setChannel(subChannel.getId(), subChannel);

            // Counts feed the profile: three channel rows with sub-types 0, 0 and 2 give a total
            // of 3, front 2 and rear 1; a sub-type outside 0 to 4 raises only the total.
            sumChannel++;
            switch (subChannel.getSubType()) {
                case 0: sumChannelFront++; break;
                case 1: sumChannelDirect++; break;
                case 2: sumChannelRear++; break;
                case 3: sumChannelCloudSpeaker++; break;
                case 4: sumChannelPanel++; break;
            }
        }

        for (SubDeviceBean bean : beanList) {
            if (bean.getType() == 0) {
                continue;
            }
            // Types other than 1 to 5 match no case and are dropped.
            switch (bean.getType()) {
                case 1: //门禁类型
                    // Lock rows whose parent code names a known channel go under that channel; all
                    // others go on the device-level lock list.
                    if (subChannelMap.get(bean.getParentCode()) != null) { //属于某个通道
                        //处理子通道下面的开锁信息
                        SubChannel channel = subChannelMap.get(bean.getParentCode());
                        if (channel.getSubLockList() == null) {
                            channel.setSubLockList(new ArrayList<>(2));
                        }
                        channel.getSubLockList().add(new SubLock(bean));
                    } else {
                        if (deviceAttachmentInfo.getLockList() == null) {
                            deviceAttachmentInfo.setLockList(new ArrayList<>());
                        }
                        deviceAttachmentInfo.getLockList().add(new SubLock(bean));
                    }
                    break;
                case 2: //电梯
                    // Elevator, alarm and switch rows always go on device-level lists, whatever
                    // their parent code.
                    if (deviceAttachmentInfo.getElevatorList() == null) {
                        deviceAttachmentInfo.setElevatorList(new ArrayList<>(2));
                    }
                    deviceAttachmentInfo.getElevatorList().add(new SubElevator(bean));
                    break;
                case 3://报警类型
                    if (deviceAttachmentInfo.getAlarmInfoList() == null) {
                        deviceAttachmentInfo.setAlarmInfoList(new ArrayList<>(1));
                    }
                    deviceAttachmentInfo.getAlarmInfoList().add(new SubAlarm(bean));
                    break;
                case 4://智能开关
                    if (deviceAttachmentInfo.getSmartSwitchList() == null) {
                        deviceAttachmentInfo.setSmartSwitchList(new ArrayList<>(1));
                    }
                    deviceAttachmentInfo.getSmartSwitchList().add(new SubSmartSwitch(bean));
                    break;
                case 5://智能灯
                    // Smart lights follow the same parent-code rule as locks.
                    if (subChannelMap.get(bean.getParentCode()) != null) { //属于某个通道
                        //处理子通道下面的智能灯信息
                        SubChannel channel = subChannelMap.get(bean.getParentCode());
                        if (channel.getSubSmartLightList() == null) {
                            channel.setSubSmartLightList(new ArrayList<>(2));
                        }
                        channel.getSubSmartLightList().add(new SubSmartLight(bean));
                    } else {
                        if (deviceAttachmentInfo.getSmartLightList()== null) {
                            deviceAttachmentInfo.setSmartLightList(new ArrayList<>());
                        }
                        deviceAttachmentInfo.getSmartLightList().add(new SubSmartLight(bean));
                    }
                    break;
            }
        }
        DeviceAttachmentInfo.Profile profile = new DeviceAttachmentInfo.Profile(sumChannel, sumChannelFront, sumChannelDirect,
                sumChannelRear, sumChannelCloudSpeaker, sumChannelPanel);
        deviceAttachmentInfo.setProfile(profile);
        deviceAttachmentInfo.updateSumSubDevice();
        return deviceAttachmentInfo;
    }

    public static FishEyeConfigInfo getFishEyeConfigInfo(Channel channel) {
        // Looked up by the channel's uid and channel number, regardless of auth mode.
        FishEyeConfigInfo configInfo = (FishEyeConfigInfo) SQLite.select()
                .from(FishEyeConfigInfo.class)
                .where(FishEyeConfigInfo_Table.uid.eq(channel.getUid()),
                        FishEyeConfigInfo_Table.channelNum.eq(channel.getChannelNum()))
                .querySingle();
        // A missing row is created with only uid and channel number set and saved at once, so the
        // caller never receives null and the next lookup finds this row.
        if (configInfo == null) {
            configInfo = new FishEyeConfigInfo();
            configInfo.setUid(channel.getUid());
            configInfo.setChannelNum(channel.getChannelNum());
            LogUtil.i("save fish eye config info");
            configInfo.save();
        }
        return configInfo;
    }

    /**
     * 按任务类型查询任务列表
     * @param taskType 任务类型
     * @return 任务列表
     */
    public static List<AppTask> getAppTask(int taskType) {
        return SQLite.select()
                .from(AppTask.class)
                .where(AppTask_Table.type.eq(taskType))
                .queryList();
    }

    public static void deleteAppTask(List<Integer> taskIds) {
        // Removes every task whose id is in the list with one IN query.
        SQLite.delete(AppTask.class)
                .where(AppTask_Table.id.in(taskIds))
                .execute();
    }

    public static DeviceBatterInfo getBatterInfo(String uid) {
        // Returns null when the uid has no battery row.
        return (DeviceBatterInfo) SQLite.select()
                .from(DeviceBatterInfo.class)
                .where(DeviceBatterInfo_Table.uid.eq(uid))
                .querySingle();
    }

    public static void deleteBatterInfo(String uid) {
        SQLite.delete(DeviceBatterInfo.class)
                .where(DeviceBatterInfo_Table.uid.eq(uid))
                .execute();
    }

}
