/*
 * Holds process-wide static state for the SDK: the signed-in user, the device list, the friend
 * list and a persisted array of per-device credential caches. Device lookups check the in-memory
 * list first and fall back to the cache array, which initCache loads and setDeviceList rewrites
 * slot by slot, saving it only when something differs. setDeviceList and setFriendList set flags
 * that let the asynchronous getDevice and getFriend answer at once. Until a flag is set, those
 * methods first trigger a list fetch and then look the item up here. cleanAll resets the state but
 * keeps devices flagged as IP-added.
 */
package com.taltalia.openapi;

import android.text.TextUtils;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.db.entity.QvDeviceBean;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QvVariates {
    /**
     * Copy-on-write, so the for-each loops below iterate a snapshot and are not disturbed by
     * concurrent add or remove. getDeviceList hands this same list out, so callers see and share
     * later changes.
     */
    private static List<QvDevice> mList = new CopyOnWriteArrayList<>();
    private static List<QvUser> mFriendList = new CopyOnWriteArrayList<>();
    private static QvUser qvUser;
    /**
     * Parallel to the device order last passed to setDeviceList, one slot per index. Null until
     * initCache or setDeviceList runs. deleteDevice blanks an entry's uid in place instead of
     * shrinking the array.
     */
    private static QvDeviceCache[] qvDeviceCaches;
    /**
     * Set only by setDeviceList and cleared by cleanAll. While false, the asynchronous getDevice
     * fetches the list before answering.
     */
    private static boolean isInitDeviceList;
    /**
     * Set by setFriendList and cleared by cleanAll or setFriendListUpdateFlag. While false, the
     * asynchronous getFriend fetches before answering.
     */
    private static boolean isInitFriendList;
    /** Record-name time-zone shift (othersTimeZone to myTimeZone); null: no shift. */
    private static Boolean timeZoneEnable;
    private static String myTimeZone;
    private static String othersTimeZone;

    public static Boolean getTimeZoneEnable() {
        return timeZoneEnable;
    }

    public static String getMyTimeZone() {
        return myTimeZone;
    }

    public static String getOthersTimeZone() {
        return othersTimeZone;
    }

    /**
     * Loads the persisted cache array. If setDeviceList runs first, it allocates its own array and
     * saves it, because a null array counts as changed.
     */
    public static void initCache() {
        qvDeviceCaches = QvCacheSpUtil.getInstance().getAppDeviceCache();
    }

    /**
     * Leaves qvDeviceCaches untouched, so getDevice and getDeviceProtocol can still answer from
     * the cache after a logout-style reset.
     */
    public static void cleanAll() {
        cleanUser();
        List<QvDevice> needKeepList = new ArrayList<>();
        for (QvDevice device : mList) {
            if (device.isIpAddDevice()) {
                needKeepList.add(device);
            }
        }
        if (!needKeepList.isEmpty()) {
            LogUtil.i("keep ip add device count: " + needKeepList.size());
        }
        // Rebuilds the list from only the devices collected above. Because both flags are reset,
        // the next asynchronous lookups refetch.
        mList.clear();
        mList.addAll(needKeepList);
        mFriendList.clear();
        isInitDeviceList = false;
        isInitFriendList = false;
    }

    public static void cleanUser(){
        qvUser = null;
    }

    public static QvUser getUser() {
        return qvUser;
    }

    /**
     * The argument must be non-null. With no stored user, the argument object itself becomes the
     * stored user and the copies below just reassign its own values. Otherwise the stored instance
     * is kept and overwritten field by field, so anyone already holding it sees the new values.
     */
    public static void updateUser(QvUser qvUser) {
        if (QvVariates.qvUser == null) {
            QvVariates.qvUser = qvUser;
        }
        QvVariates.qvUser.setAccount(qvUser.getAccount());
        QvVariates.qvUser.setPwd(qvUser.getPwd());
        QvVariates.qvUser.setType(qvUser.getType());
        QvVariates.qvUser.setAuthCode(qvUser.getAuthCode());
        QvVariates.qvUser.setNick(qvUser.getNick());
        QvVariates.qvUser.setToken(qvUser.getToken());
        QvVariates.qvUser.setExpire(qvUser.getExpire());
        QvVariates.qvUser.setRealName(qvUser.getRealName());
        QvVariates.qvUser.setEmail(qvUser.getEmail());
        QvVariates.qvUser.setMobile(qvUser.getMobile());
        QvVariates.qvUser.setMemoName(qvUser.getMemoName());
        QvVariates.qvUser.setId(qvUser.getId());
        QvVariates.qvUser.setStatus(qvUser.getStatus());
        QvVariates.qvUser.setAvatar(qvUser.getAvatar());
        QvVariates.qvUser.setMsg(qvUser.getMsg());
        QvVariates.qvUser.setPowers(qvUser.getPowers());
        QvVariates.qvUser.setWeekdays(qvUser.getWeekdays());
        QvVariates.qvUser.setPeriods(qvUser.getPeriods());
        QvVariates.qvUser.setIsRead(qvUser.getIsRead());
        QvVariates.qvUser.setIsRead(qvUser.getIsRead());
    }

    /**
     * A device whose umid is already held is merged into the existing instance through
     * updateDeviceInfo instead of being appended, so references to that instance stay current.
     */
    public static void addDevice(QvDevice device){
        if (getDirectDevice(device.getUmid()) != null) {
            updateDeviceInfo(device);
        } else {
            mList.add(device);
        }
    }

    /**
     * A device that is not in the list is rebuilt from its cache entry as a new, detached object.
     * It is not added to mList, and the setters here do not set its umid.
     */
    public static QvDevice getDevice(String umid) {
        QvDevice device = getDirectDevice(umid);
        if (device != null) {
            return device;
        }
        QvDeviceCache cache = getDeviceCache(umid);
        if (cache == null) {
            return null;
        }
        device = new QvDevice();
        device.setPassword(cache.getPassword());
        device.setDataEncodeKey(cache.getDataEncodeKey());
        device.setPwdExpiredTime(cache.getPasswordExpired());
        device.setAuthCode(cache.getAuthCode());
        device.setTransparentBasedata(cache.getAbilityInfo());
        return device;
    }

    /**
     * Returns null for a null or empty umid. Otherwise it does a linear scan and returns the first
     * match.
     */
    public static QvDevice getDirectDevice(String umid) {
        if (TextUtils.isEmpty(umid)) {
            return null;
        }
        if (mList != null) {
            for (QvDevice device : mList) {
                if (umid.equals(device.getUmid())) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first slot whose uid equals the argument. It returns null when the uid is null
     * or no cache array has been loaded or built.
     */
    public static QvDeviceCache getDeviceCache(String uid) {
        if (uid == null || qvDeviceCaches == null) {
            return null;
        }
        for (QvDeviceCache tmpDevice : qvDeviceCaches) {
            String tmpUid = tmpDevice.getUid();
            if (uid.equals(tmpUid)) {
                LogUtil.i("find cache: " + uid);
                return tmpDevice;
            }
        }
        return null;
    }

    /**
     * Merges the update into the first held device with the same umid, using the full updateDevice
     * with simpleUpdate false. It returns that held instance, or null when no device matches. Each
     * held device's umid must be non-null.
     */
    public static QvDevice updateDeviceInfo(QvDevice updateDevice) {
        if (mList == null) {
            return null;
        }
        for (int i = 0; i < mList.size(); i++) {
            QvDevice device = mList.get(i);
            if (device.getUmid().equals(updateDevice.getUmid())) {
                updateDevice(device, updateDevice);
                LogUtil.i("update QvDevice " + updateDevice.getUmid());
                return device;
            }
        }
        return null;
    }

    /**
     * The caller's list is modified and becomes the new device order. Any held device is merged
     * and swapped back in at the same index, so references held elsewhere stay valid. The cache
     * array is refreshed slot by slot and saved only if its length changed or a slot differs. For
     * example, with 3 cached devices and 3 incoming devices where only the second password
     * changed, only slot 1 is replaced and the array is saved.
     */
    public static void setDeviceList(List<QvDevice> list) {
        LogUtil.i("setDeviceList");
        isInitDeviceList = true;
        boolean isCacheChange = false;
        QvDevice tempQvDevice;
        // A new array starts with null slots. For example, 2 cached devices against 3 incoming
        // ones gives a fresh array of length 3, and every slot is then written because no cache
        // equals null.
        if (qvDeviceCaches == null || qvDeviceCaches.length != list.size()) {
            qvDeviceCaches = new QvDeviceCache[list.size()];
            isCacheChange = true;
        }
        for (int i = 0; i < list.size(); i++) {
            tempQvDevice = list.get(i);
            // keep the existing instance, updated with the new data
            for (int j = 0; j < mList.size(); j++) {
            	if (mList.get(j).getUmid().equals(tempQvDevice.getUmid())) {
                    QvDevice originDevice = mList.get(j);
                    updateDevice(originDevice, tempQvDevice);
                    // Under this SDKConfig combination, a held device whose ability lacks
                    // attachment-info support has its attachment info cleared after the merge.
                    if (SDKConfig.SUB_DEVICE_ALL && !SDKConfig.ACCEPT_SUB_SHARE
                            && !originDevice.getQvDeviceAbility().isSupportAttachmentInfo()) {
                        originDevice.setQvDeviceAttachmentInfo(null);
                    }
                    // Replacing at the same index keeps the list size unchanged, so the outer
                    // index i still points at this entry.
                    list.remove(i);
                    list.add(i, originDevice);
                    break;
                }
            }
            // The cache takes the incoming device's values as received, not the merged instance's
            // values.
            QvDeviceCache cache = new QvDeviceCache(tempQvDevice.getUmid(), tempQvDevice.getPassword(),
                    tempQvDevice.getDataEncodeKey(), tempQvDevice.getPwdExpiredTime(),
                    tempQvDevice.getProtocolType(), tempQvDevice.getTransparentBasedata()
                    , tempQvDevice.getAuthCode());
            if (!cache.equals(qvDeviceCaches[i])) {
                qvDeviceCaches[i] = cache;
                LogUtil.i("cache data change: " + cache.toString());
                isCacheChange = true;
            }
        }
        // Devices held before this call but absent from the new list are dropped, including
        // IP-added ones that cleanAll kept.
        mList.clear();
        mList.addAll(list);
        if (isCacheChange) {
            LogUtil.i("update cache");
            QvCacheSpUtil.getInstance().setAppDeviceCache(qvDeviceCaches);
        }
    }

    /**
     * Replaces the friends wholesale and marks them loaded, so the next getFriend with a listener
     * answers without fetching.
     */
    public static void setFriendList(List<QvUser> userList) {
        LogUtil.i("setFriendList");
        isInitFriendList = true;
        mFriendList.clear();
        mFriendList.addAll(userList);
    }

    /**
     * Marks the friend list stale, so the next getFriend with a listener fetches again.
     */
    public static void setFriendListUpdateFlag() {
        LogUtil.i("setFriendListUpdateFlag");
        isInitFriendList = false;
    }

    public static void deleteDevice(QvDevice device) {
        deleteDevice(device.getUmid());
    }

    /**
     * Removes the live device and blanks the matching cache uid in place. This method does not
     * call setAppDeviceCache, so the persisted array is not rewritten here.
     */
    public static void deleteDevice(String umid) {
        QvDevice device = getDirectDevice(umid);
        if (device != null) {
            mList.remove(device);
        }
        QvDeviceCache cache = getDeviceCache(umid);
        if (cache != null) {
            cache.setUid("");
        }
    }

    /**
     * A held device in local mode is returned at once, even before any list load. Otherwise,
     * before the first setDeviceList, the list is fetched and the device is looked up again
     * afterwards. A success returns code 0 with the device, or -10006 when the umid is absent. A
     * failed fetch forwards its own code.
     */
    public static void getDevice(String umid, LoadListener<QvDevice> listener){
        QvDevice device = getDirectDevice(umid);
        if (device != null && device.isLocalMode()) {
            listener.onResult(new QvResult<>(device));
        } else if (!isInitDeviceList) {
            QvOpenSDK.getInstance().getDeviceList(result -> {
                // The lookup is repeated after the fetch because the reference taken before it was
                // taken before the list was replaced.
                QvDevice d = getDirectDevice(umid);
                if (result.retSuccess()) {
                    listener.onResult(new QvResult<>(d == null ? -10006 : 0, d));
                } else {
                    listener.onResult(new QvResult<>(result.getCode()));
                }
            });
        } else {
            listener.onResult(new QvResult<>(device == null ? -10006 : 0, device));
        }
    }

    /**
     * The fetch's result code is passed through unchanged together with the local lookup. So even
     * a success can deliver a null friend, unlike the -10006 used by getDevice.
     */
    public static void getFriend(String account, LoadListener<QvUser> listener){
        if (!isInitFriendList) {
            QvShareSDK.getInstance().getFriendsList(result -> {
                listener.onResult(new QvResult<>(result.getCode(), getFriend(account)));
            });
        } else {
            listener.onResult(new QvResult<>(0, getFriend(account)));
        }
    }

    /**
     * Resolves the parent through the asynchronous getDevice, then asks it for the sub device. It
     * returns -10006 when the sub umid is missing and forwards the parent's failure code
     * otherwise.
     */
    public static void getSubDevice(String parentUmid, String subUmid,
                             LoadListener<QvDeviceAttachmentInfo.SubDevice> listener){
        getDevice(parentUmid, result -> {
            if (result.retSuccess()) {
                QvDeviceAttachmentInfo.SubDevice subDevice = result.getResult().getSubDevice(subUmid);
                if (subDevice != null) {
                    listener.onResult(new QvResult<>(subDevice));
                } else {
                    listener.onResult(new QvResult<>(-10006));
                }
            } else {
                listener.onResult(new QvResult<>(result.getCode()));
            }
        });
    }

    /**
     * Checks the live device first, then its cache entry. It returns -1 when neither exists.
     */
    public static int getDeviceProtocol(String umid) {
        QvDevice d = getDirectDevice(umid);
        if (d != null) {
            return d.getProtocolType();
        }
        QvDeviceCache cache = getDeviceCache(umid);
        return cache != null ? cache.getProtocolType() : -1;
    }

    public static void updateDevice(QvDevice originalDevice, QvDevice newDevice) {
        updateDevice(originalDevice, newDevice, false);
    }

    /**
     * Most fields are copied only when the new value counts as set: a non-empty string, a non-null
     * object or an int other than -1. The password is always copied, even when empty. For example,
     * a newDevice with devName "" and fromShare -1 leaves both fields untouched. simpleUpdate
     * stops after the username and skips the model, protocol, category, cloud, local-mode, channel
     * and add-type fields.
     */
    public static void updateDevice(QvDevice originalDevice, QvDevice newDevice, boolean simpleUpdate) {
        if (!TextUtils.isEmpty(newDevice.getDevName()))
            originalDevice.setDevName(newDevice.getDevName());
        if (!TextUtils.isEmpty(newDevice.getAuthCode()))
            originalDevice.setAuthCode(newDevice.getAuthCode());
        originalDevice.setPassword(newDevice.getPassword());
        if (!TextUtils.isEmpty(newDevice.getPwdExpiredTime()))
            originalDevice.setPwdExpiredTime(newDevice.getPwdExpiredTime());
        if (!TextUtils.isEmpty(newDevice.getDataEncodeKey()))
            originalDevice.setDataEncodeKey(newDevice.getDataEncodeKey());
        if (!TextUtils.isEmpty(newDevice.getTransparentBasedata()))
            originalDevice.setTransparentBasedata(newDevice.getTransparentBasedata());
        if (newDevice.getIsDefaultOutAuthcode() != -1)
            originalDevice.setIsDefaultOutAuthcode(newDevice.getIsDefaultOutAuthcode());
        if (!TextUtils.isEmpty(newDevice.getDefaultOutAuthcode()))
            originalDevice.setDefaultOutAuthcode(newDevice.getDefaultOutAuthcode());
        if (newDevice.getFromShare() != -1)
            originalDevice.setFromShare(newDevice.getFromShare());
        if (!TextUtils.isEmpty(newDevice.getAccountId()))
            originalDevice.setAccountId(newDevice.getAccountId());
        if (!TextUtils.isEmpty(newDevice.getMemoName()))
            originalDevice.setMemoName(newDevice.getMemoName());
        if (newDevice.getPowers() != null)
            originalDevice.setPowers(newDevice.getPowers());
        if (newDevice.getPeriods() != null)
            originalDevice.setPeriods(newDevice.getPeriods());
        if (newDevice.getWeekdays() != null)
            originalDevice.setWeekdays(newDevice.getWeekdays());
        if (newDevice.getIsRead() != -1)
            originalDevice.setIsRead(newDevice.getIsRead());
        if (newDevice.getShareNum() != -1)
            originalDevice.setShareNum(newDevice.getShareNum());
        if (newDevice.getShareLimits() != -1)
            originalDevice.setShareLimits(newDevice.getShareLimits());
        if (newDevice.getShareState() != -1)
            originalDevice.setShareState(newDevice.getShareState());
        if (!TextUtils.isEmpty(newDevice.getModel()))
            originalDevice.setModel(newDevice.getModel());
        if (!TextUtils.isEmpty(newDevice.getType()))
            originalDevice.setType(newDevice.getType());
        if (newDevice.getChannelNum() != -1)
            originalDevice.setChannelNum(newDevice.getChannelNum());
        if (!TextUtils.isEmpty(newDevice.getUsername()))
            originalDevice.setUsername(newDevice.getUsername());

        if (simpleUpdate) {
            return;
        }
        // The "unset" sentinels differ by field: 0 for the device model and cloud type, -1 for
        // protocol and category, and any negative value for the add type.
        if (newDevice.getDeviceModel() != 0) {
            originalDevice.setDeviceModel(newDevice.getDeviceModel());
        }
        if (newDevice.getProtocolType() != -1) {
            originalDevice.setProtocolType(newDevice.getProtocolType());
        }
        if (newDevice.getDeviceCategory() != -1) {
            originalDevice.setDeviceCategory(newDevice.getDeviceCategory());
        }
        if (newDevice.getCloudType() != 0) {
            originalDevice.setCloudType(newDevice.getCloudType());
        }
        // Always overwritten, so a full merge can switch a local-mode device back off.
        originalDevice.setLocalMode(newDevice.isLocalMode());
        if (newDevice.getChannelList() != null) {
            originalDevice.setChannelList(newDevice.getChannelList());
        }
        if (newDevice.getAddType() >= 0) {
            originalDevice.setAddType(newDevice.getAddType());
        }
    }

    /**
     * Returns the live shared list rather than a copy.
     */
    public static List<QvDevice> getDeviceList(){
        return mList;
    }

    /**
     * Matches on each user's id, not on an account field. Every stored user's getId must be
     * non-null.
     */
    public static QvUser getFriend(String account) {
        for (QvUser user : mFriendList) {
            if (user.getId().equals(account)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Builds new QvDevice objects from database rows. The result is not merged into mList.
     */
    public static List<QvDevice> getIpAddDeviceList(){
        List<QvDeviceBean> queryList = QvDeviceBean_Table.queryList(5);
        List<QvDevice> deviceList = new ArrayList<>();
        for (QvDeviceBean bean : queryList) {
            deviceList.add(bean.toQvDevice());
        }
		return deviceList;
    }

}
