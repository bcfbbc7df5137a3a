/*
 * Keeps the process-wide in-memory list of devices and merges device data into it from server
 * lists, single-device updates and SDK change callbacks. Devices are matched by cid. contains and
 * getDevice scan mList, and deviceAdd either appends a device or merges it in through
 * updateDeviceInfo. updateDevice copies only the fields of the incoming device that carry a value.
 * setDeviceList reconciles a whole fresh list on an io thread, saving or deleting database rows,
 * then swaps the contents of mList and reports the result on the main thread. receiveDevPwd
 * registers an SDK callback that patches a stored device and posts a MessageDeviceChangeEvent.
 */
package com.taltalia.qvfun.publico.entity;

import android.text.TextUtils;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvfun.database.AppDatabase;
import com.taltalia.qvfun.publico.base.SimpleObserver;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class DeviceList {

    /**
     * Shared static store of devices. It is a CopyOnWriteArrayList, so for-each loops over it
     * iterate a snapshot while setDeviceList rebuilds it on an io thread.
     */
    public static List<Device> mList = new CopyOnWriteArrayList<>();
    public static List<Device> mWaitAcceptShareList = new ArrayList<>();
    /**
     * Single optional observer of adds and removes. When it is null, the notifications are
     * skipped. Assigning it replaces any earlier listener.
     */
    public static OnDeviceChangedListener deviceChangedListener;

    /**
     * Matches by cid only, so a different Device instance with the same cid counts as contained.
     * Every stored entry must have a non-null cid, because getCid().equals is called on each one.
     */
    public static boolean contains(Device device) {
        boolean isContain = false;
        for (int i = 0; i < mList.size(); i++) {
            Device tempDevice = mList.get(i);
            if (tempDevice.getCid().equals(device.getCid())) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * Same cid scan as contains(Device), but it takes the cid string directly; a null uid simply
     * yields false.
     */
    public static boolean contains(String uid) {
        boolean isContain = false;
        for (int i = 0; i < mList.size(); i++) {
            Device tempDevice = mList.get(i);
            if (tempDevice.getCid().equals(uid)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * Upserts by cid. For a known cid, the new data is merged into the existing instance as a
     * partial update (isFullUpdate false), the caller's object is not stored and onAdd is not
     * fired. For an unknown cid, this very instance is appended and onAdd fires.
     */
    public static void deviceAdd(Device device) {
        if (contains(device)) {
            updateDeviceInfo(device, false);
        } else {
            mList.add(device);
            if (deviceChangedListener != null) {
                deviceChangedListener.onAdd();
            }
        }
    }

    /**
     * The cid check decides whether to try removal, but List.remove then matches by Device.equals.
     * onRemove fires whenever the cid was found.
     */
    public static void deviceRemove(Device newDevice) {
        if (contains(newDevice)) {
            mList.remove(newDevice);
            if (deviceChangedListener != null) {
                deviceChangedListener.onRemove();
            }
        }
    }

    /**
     * Fetches the stored instance for this cid through getDevice and removes that exact object,
     * then fires onRemove.
     */
    public static void deviceRemove(String cid) {
        if (contains(cid)) {
            mList.remove(DeviceList.getDevice(cid));
            if (deviceChangedListener != null) {
                deviceChangedListener.onRemove();
            }
        }
    }

    /**
     * Reconciles mList with a freshly fetched list, and mutates the list argument while doing so.
     * Matched entries are replaced by the existing, merged instances, and some stale stored
     * devices are appended. listener must be non-null; it receives 0 on success and -1 if the
     * background work throws.
     */
    public static void setDeviceList(List<Device> list, final SimpleLoadListener listener) {
        // Clearing mList and then adding list back would leave it empty if both were the same
        // object, so this case returns 0 at once, synchronously.
        if (list == mList) {
            listener.onResult(0);
            return;
        }
        Observable
        .create((ObservableOnSubscribe<Integer>) emitter -> {
            // Collects every incoming cid so that the second loop can find stored devices the
            // server no longer reports.
            Set<String> cids = new HashSet<>();
            for (int i = 0; i < list.size(); i++) {
                cids.add(list.get(i).getCid());
                boolean contain = false;
                for (int j = 0; j < mList.size(); j++) {
                    if (mList.get(j).getCid().equals(list.get(i).getCid())) {
                        Device tempDevice = mList.get(j);
                        // Merging into the existing instance and putting it back at index i keeps
                        // object identity, so other holders of that Device see the new data.
                        DeviceList.updateDevice(tempDevice, list.get(i), false);
                        updateDeviceModel(tempDevice, false);
                        list.set(i, tempDevice);
                        contain = true;
                        break;
                    }
                }
                Device updateDevice = list.get(i);
                updateDeviceModel(updateDevice, false);
                // A device the app did not know yet takes its add type from the current auth mode.
                if (!contain) {
                    LogUtil.i("service device: " + updateDevice.getCid());
                    updateDevice.setAddType(AppVariates.getAuthMode());
                }
            }
            // For stored devices missing from the incoming list, LAN-added ones are kept, passed
            // to updateDeviceModel as local devices and queued for background binding. In no-login
            // mode the others are kept but marked unbound; in any other mode they are deleted from
            // the database and dropped.
            for (Device tempDevice : mList) {
                if (!cids.contains(tempDevice.getCid())) {
                    if (tempDevice.isLanAddType()) {
                        list.add(tempDevice);
                        updateDeviceModel(tempDevice, true);
                        DeviceHelper.getInstance().bindDeviceBackground(tempDevice, 1);
                    } else {
                        if (AppVariates.isNoLoginMode()) {
                            LogUtil.i("device already unbind");
                            tempDevice.setBingToSever(false);
                            list.add(tempDevice);
                        } else{
                            LogUtil.i("device delete: " + tempDevice.getCid());
                            tempDevice.delete();
                        }
                    }
                }
            }
            // Persists every non-LAN device together with its channel list; LAN-added devices are
            // skipped.
            for (Device device : list) {
                if (device.isLanAddType()) {
                    continue;
                }
                device.save();
                AppDatabase.updateChannelListInfo(device.getCid(), device.getChannelList());
                device.getDeviceAbility().showInfo();
            }
            // mList membership changes only after all the database work above has finished. An
            // exception earlier leaves membership unchanged and reaches onError, although merged
            // fields are already on the stored instances.
            mList.clear();
            mList.addAll(list);
            emitter.onNext(0);
            emitter.onComplete();
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Object>() {
			// Any exception thrown inside the create block is reported to the caller as -1.
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				LogUtil.printStackTrace(e);
				listener.onResult(-1);
			}

			@Override
			public void onNext(Object o) {
                LogUtil.i("device update complete");
				listener.onResult(0);
			}
		});
    }

    /**
     * Merges newDevice into the first stored device with the same cid and does nothing when no
     * entry matches. With isFullUpdate, firmware, SD card, time zone and similar settings are
     * copied as well.
     */
    public static void updateDeviceInfo(Device newDevice, boolean isFullUpdate) {
        if (mList == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            Device device = mList.get(i);
            if (device.getCid().equals(newDevice.getCid())) {
                updateDevice(device, newDevice, isFullUpdate);
                LogUtil.i("update device " + newDevice.getDeviceName());
                break;
            }
        }
    }

    /**
     * Copies fields from newDevice onto device one at a time. Most fields are copied only when the
     * new value is present (non-null, non-empty, or not -1 for int flags), so a sparse update
     * never blanks existing data. Share number and limits, device model and, on a full update, the
     * video, flip and motion flags are copied without any check.
     */
    private static void updateDevice(Device device, Device newDevice, boolean isFullUpdate) {
        String deviceName = newDevice.getDeviceName();
        if (deviceName != null && deviceName.length() > 0) {
            device.setDeviceName(newDevice.getDeviceName());
        }
        String deviceAbility = newDevice.getTransparentBasedata();

        if (deviceAbility != null && deviceAbility.length() > 0) {
            boolean isEqual = deviceAbility.equals(device.getTransparentBasedata());
            device.setTransparentBasedata(deviceAbility);
            // Ability info is reset only when the ability string has changed.
            if (!isEqual) {
                device.resetAbilityInfo();
            }
        }
        int isDefaultOutAuthcode = newDevice.getIsDefaultOutAuthCode();
        // -1 means newDevice carries no value for this flag, so the stored value stays.
        if (isDefaultOutAuthcode != -1) {
            device.setIsDefaultOutAuthCode(isDefaultOutAuthcode);
        }
        String defaultOutAuthCode = newDevice.getDefaultOutAuthCode();

        // An empty default code is still copied here; only null is skipped.
        if (defaultOutAuthCode != null) {
            device.setDefaultOutAuthCode(defaultOutAuthCode);
        }
        QvDeviceOnlineStatus status = newDevice.getStatus();
        if (status != null) {
            device.setStatus(status);
        }
        String ip = newDevice.getIp();
        if (ip != null && ip.length() > 0) {
            device.setIp(ip);
        }

        String authorizeCode = newDevice.getAuthCode();
        if (authorizeCode != null && authorizeCode.length() > 0) {
            device.setAuthCode(authorizeCode);
        }

        if (newDevice.getDevicePropertyStatus() != null) {
            device.setDevicePropertyStatus(newDevice.getDevicePropertyStatus());
        }

        // An own device is forced to the ALL permission, and its permission info is reset only
        // when the value actually changes. A share device takes newDevice's permission whenever it
        // differs, including a change to null; an equal value causes no reset.
        if (!device.isShareDevice()) {
            if (!DevicePermissionInfo.ALL.equals(device.getPermission())) {
                device.setPermission(DevicePermissionInfo.ALL);
                device.resetDevicePermissionInfo();
            }
        } else {
            if ((device.getPermission() == null && newDevice.getPermission() != null) || (device.getPermission() != null && !device.getPermission().equals(newDevice.getPermission()))) {
                boolean isInit = "init".equals(device.getPermission());
                device.setPermission(newDevice.getPermission());
                device.resetDevicePermissionInfo();
                LogUtil.i("device permission change");
            }
        }

        String accountId = newDevice.getAccountId();
        if (!TextUtils.isEmpty(accountId)) {
            device.setAccountId(accountId);
        }
        String memoName = newDevice.getMemoName();
        if (!TextUtils.isEmpty(memoName)) {
            device.setMemoName(memoName);
        }
        String periods = newDevice.getPeriods();
        if (!TextUtils.isEmpty(periods)) {
            device.setPeriods(periods);
        }
        String weekdays = newDevice.getWeekdays();
        if (!TextUtils.isEmpty(weekdays)) {
            device.setWeekdays(weekdays);
        }
        int isRead = newDevice.getIsRead();
        if (isRead != -1) {
            device.setIsRead(isRead);
        }
        // Copied without a presence check, unlike the fields above.
        device.setShareNum(newDevice.getShareNum());
        device.setShareLimits(newDevice.getShareLimits());

        // In no-login mode, each incoming sub-device takes the visibility of the database
        // sub-device with the same code, before the attachment info is adopted below.
        if (newDevice.getDeviceServiceAttachmentInfo() != null && AppVariates.isNoLoginMode()) {
            DeviceAttachmentInfo oldDeviceAttachmentInfo = AppDatabase.getDeviceAttachmentInfo(newDevice.getCid(), 0);
            if (oldDeviceAttachmentInfo != null) {
                for (SubDevice subDevice : newDevice.getDeviceServiceAttachmentInfo().getAllSubDeviceList()) {
                    SubDevice oldSubDevice = oldDeviceAttachmentInfo.getSubDevice(subDevice.getCode());
                    if (oldSubDevice != null) {
                        subDevice.setVisibility(oldSubDevice.isVisibility());
                    }
                }
            }
        }

        // Attachment info is adopted when the device has none, and it is replaced when newDevice
        // is not equal to device according to Device.equals. The service attachment info below
        // follows the same rule.
        if (device.getAttachmentShowInfo() == null && newDevice.getAttachmentShowInfo() != null) {
            device.setAttachmentShowInfo(newDevice.getAttachmentShowInfo());
        }
        if (device.getAttachmentShowInfo() != null && newDevice.getAttachmentShowInfo() != null && !newDevice.equals(device)) {
            device.setAttachmentShowInfo(newDevice.getAttachmentShowInfo());
        }
        if (device.getDeviceServiceAttachmentInfo() == null && newDevice.getDeviceServiceAttachmentInfo() != null) {
            device.setDeviceServiceAttachmentInfo(newDevice.getDeviceServiceAttachmentInfo());
        }
        if (device.getDeviceServiceAttachmentInfo() != null && newDevice.getDeviceServiceAttachmentInfo() != null && !newDevice.equals(device)) {
            device.setDeviceServiceAttachmentInfo(newDevice.getDeviceServiceAttachmentInfo());
        }

        // When the channel count differs, the whole list is replaced and each channel is relinked
        // to the stored device. With the same count, channels are patched in place by index and
        // the old Channel objects are kept; for example, with 4 and 4, stored channel 2 takes
        // incoming channel 2's name if that name is non-empty. device.getChannelList() must be
        // non-null here.
        if (newDevice.isHaveMultiChannel() && newDevice.getChannelList() != null) {
            if (device.getChannelList().size() != newDevice.getChannelList().size()) {
                device.setChannelList(newDevice.getChannelList());
                for (Channel channel : device.getChannelList()) {
                    channel.setDevice(device);
                }
            } else {
                for (int i = 0; i < device.getChannelList().size(); i++) {
                    Channel newChannel = newDevice.getChannelList().get(i);
                    Channel oldChannel = device.getChannelList().get(i);
                    if (!TextUtils.isEmpty(newChannel.getUid())) {
                        oldChannel.setUid(newChannel.getUid());
                    }
                    if (!TextUtils.isEmpty(newChannel.getName())) {
                        oldChannel.setName(newChannel.getName());
                    }
                    oldChannel.setChannelNum(newChannel.getChannelNum());
                    oldChannel.setAddType(newChannel.getAddType());
                }
            }
        }

        Long deviceSwitchState = newDevice.getDeviceSwitchState();
        if (deviceSwitchState != null) {
            device.setDeviceSwitchState(deviceSwitchState);
        }

        Long devicePropertyStatus = newDevice.getDevicePropertyStatus();
        if (devicePropertyStatus != null) {
            device.setDevicePropertyStatus(devicePropertyStatus);
        }

        // Copied without a check; updateDeviceModel re-derives any model that is 0 or below.
        device.setDeviceModel(newDevice.getDeviceModel());

        String deviceType = newDevice.getDeviceType();
        if (!TextUtils.isEmpty(deviceType)) {
            device.setDeviceType(deviceType);
        }
        //设置设备类型
        if (newDevice.getDeviceCategory() != null) {
            device.setDeviceCategory(newDevice.getDeviceCategory());
        }
        // Partial updates stop here; the fields below are copied only on a full update.
        if (!isFullUpdate) {
            return;
        }
        //设置MAC
        String mac = newDevice.getMac();
        if (mac != null && mac.length() > 0) {
            device.setMac(mac);
        }
        //设置设备当前版本时间
        String releaseTime = newDevice.getCurrentVersionReleaseTime();
        if (releaseTime != null && releaseTime.length() > 0) {
            device.setCurrentVersionReleaseTime(releaseTime);
        }
        //设置设备最新版本时间
        String latestVersionReleaseTime = newDevice.getLatestVersionReleaseTime();
        if (latestVersionReleaseTime != null && latestVersionReleaseTime.length() > 0) {
            device.setLatestVersionReleaseTime(latestVersionReleaseTime);
        }
        //设置设备的最新版本
        String latestVersion = newDevice.getLatestVersion();
        if (latestVersion != null && latestVersion.length() > 0) {
            device.setLatestVersion(latestVersion);
        }
        //设置设备类型
        String type = newDevice.getDeviceType();
        if (type != null && type.length() > 0) {
            device.setDeviceType(type);
        }
        //设置升级状态
        int upgradeStatus = newDevice.getUpgradeStatus();
        // 0 or below counts as no status and is ignored.
        if (upgradeStatus > 0) {
            device.setUpgradeStatus(upgradeStatus);
        }
        //设置视频开关
        device.setVideoSwitch(newDevice.isVideoSwitch());
        //设置是否反转
        device.setScreenFlip(newDevice.isScreenFlip());
        //设置移动侦测
        device.setMotionDetection(newDevice.isMotionDetection());
        //设置sd卡状态
        String sdCardState = newDevice.getSdCardState();
        if (sdCardState != null && sdCardState.length() > 0) {
            device.setSdCardState(sdCardState);
        }
        //设置时区
        String timeZone = newDevice.getTimeZone();
        if (timeZone != null && timeZone.length() > 0) {
            device.setTimeZone(timeZone);
        }
        //设置TF卡ID
        int tfCardId = newDevice.getTfCardId();
        // 0 or below counts as no card id and is ignored.
        if (tfCardId > 0) {
            device.setTfCardId(tfCardId);
        }
        //移动侦测
        device.setMotionDetection(newDevice.isMotionDetection());
    }

    /**
     * Fills in defaults a device lacks. A null switch state triggers the first-time talk and
     * unlock setup, and a model of 0 or below is derived from type and ability string.
     * isFindLocalDevice chooses save() over update() when persisting a derived model;
     * setDeviceList passes true for the stored LAN devices it keeps.
     */
    public static void updateDeviceModel(Device device, boolean isFindLocalDevice) {
        if (device.getDeviceSwitchState() == null) { //第一次设置双向对讲和免密开锁
            boolean isSupportTwoWayTalk = device.getDeviceAbility().isSupportTwoWayTalk();
            boolean isTalkMode = !isSupportTwoWayTalk; //如果不支持双向对讲则设置为单向对讲，支持双向对讲设置为双向对讲
            LogUtil.i("确定设备默认对讲模式: " + (isTalkMode ? "单向" : "双向"));
            device.setTalkMode(isTalkMode ? 0 : 1);
            // A share device gets an empty unlock password; an own device defaults to its default
            // out auth code.
            device.setUnlockPassword(device.isShareDevice() ? "" : device.getDefaultOutAuthCode()); //设置免密解锁密码
            device.setDeviceSwitchStateNoPasswordUnlock(true); //设置免密解锁（如果能力支持的话）
            device.update();
        }
        if (device.getDeviceModel() <= 0) { //如果数据库里面的设备，没有保存设备类型则通过QvSDK解析
            device.setDeviceModel(QvDeviceHelper.getInstance().getDeviceModel(device.getType(), device.getTransparentBasedata()).getModel());
            LogUtil.i("确定设备类型: " + device.getDeviceModel());
            if (isFindLocalDevice) {
                device.save();
            } else {
                device.update();
            }
        }
        // Only battery devices that are online and whose power is still below 0 get a battery
        // check.
        if (device.isBatterDevice() && device.isOnline() && device.getBatterInfo().getPower() < 0) {
            LogUtil.i("init batter device info: " + device.getCid());
            DeviceHelper.getInstance().checkBatterInfo(device);
        }
    }

    /**
     * @return 返回设备
     */
    public static Device getDevice(String cid) {
        // Looks in mList first. In no-login mode it falls back to the database and inserts the
        // loaded row into mList through deviceAdd, so later lookups are served from memory.
        // Returns null for a null cid or when nothing matches.
        if (cid == null || mList == null) {
            return null;
        }
        for (Device tempDevice : mList) {
            if (tempDevice.getCid().equals(cid)) {
                return tempDevice;
            }
        }
        if (AppVariates.isNoLoginMode()) {
            Device localDevice = AppDatabase.getDevice(cid);
            if (localDevice != null) {
                LogUtil.i("find local device");
                deviceAdd(localDevice);
                return localDevice;
            }
        }
        LogUtil.e("not found target device");
        return null;
    }

    /**
     * onAdd and onRemove are fired by deviceAdd and deviceRemove.
     */
    public interface OnDeviceChangedListener {
        void onAdd();

        void onRemove();

        void onChanged();
    }

    /**
     * Each callback looks the device up by umid through getDevice, so in no-login mode a device
     * stored only in the database is loaded into mList; unknown umids are ignored. Unlike
     * updateDevice, the default-auth flag is copied without a -1 check, and the SDK permission is
     * applied to own devices too. After the row is updated, a MessageDeviceChangeEvent with the
     * umid is posted.
     */
    public static void receiveDevPwd() {
        QvOpenSDK.getInstance().setOnDeviceInfoChangeListener(deviceInfo -> {
            LogUtil.i("DevDynamicPwdGetCallBack1------------;" + deviceInfo.getUmid());
            Device device = getDevice(deviceInfo.getUmid());
            if (device == null) {
                return;
            }
            device.setIsDefaultOutAuthCode(deviceInfo.getIsDefaultOutAuthcode());
            String deviceAbility = deviceInfo.getTransparentBasedata();
            if (deviceAbility != null && deviceAbility.length() > 0) {
                boolean isEqual = deviceAbility.equals(device.getTransparentBasedata());
                device.setTransparentBasedata(deviceAbility);
                if (!isEqual) {
                    device.resetAbilityInfo();
                }
            }
            if ((device.getPermission() == null && deviceInfo.getPowers() != null) || (device.getPermission() != null && !device.getPermission().equals(deviceInfo.getPowers()))) {
                boolean isInit = "init".equals(device.getPermission());
                device.setPermission(deviceInfo.getPowers());
                device.resetDevicePermissionInfo();
                LogUtil.i("device permission change");
            }
            if (!TextUtils.isEmpty(deviceInfo.getAuthCode())) {
                device.setAuthCode(deviceInfo.getAuthCode());
            }
            device.update();
            EventBus.getDefault().post(new MessageDeviceChangeEvent(deviceInfo.getUmid()));
        });
    }


}
