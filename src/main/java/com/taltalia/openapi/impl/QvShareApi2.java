/*
 * Implements the SDK's friend and device-sharing operations as one lazily created singleton. Each
 * interface method builds a request body through UserAuthRequestHelper or
 * UserAuthJsonRequestHelper and hands it to the shared QvAuthManager. Calls with a
 * SimpleLoadListener pass that listener straight through. Calls with a typed LoadListener also
 * pass a response class and a callback, which copies the reply content into SDK entities such as
 * QvUser, QvDevice, QvDeviceShareInfo or QvShareInviteInfo before reporting a QvResult. Only the
 * no-login accept flow builds its own task; it may create and store generated credentials and
 * initialize the no-login SDK before mapping its result.
 */
package com.taltalia.openapi.impl;

import android.text.TextUtils;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.openapi.api.QvShareInterface;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvUtils;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.json.response.GenerateSubDevsShareInviteResp;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.response.AllDeviceShareToResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsApplyListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeviceSharedListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsGetDefaultSharePermissionAndTimeResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsGetSharedDevicesResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsSearchResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareCreateResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareGetLinkResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareListResp;
import com.taltalia.qvweb.userauth.bean.response.ShareDeviceGetInvitationCodeResp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds no state but the manager reference, and every operation reports through the listener
 * argument instead of returning a value.
 */
public class QvShareApi2 implements QvShareInterface {

    /**
     * The single QvAuthManager that every request in this class goes through; it is fetched once
     * in the constructor and never reassigned.
     */
    private final QvAuthManager manager;

    /**
     * The JVM initializes the holder class once, on first access, so the instance is created only
     * when getInstance is first called.
     */
    public static QvShareApi2 getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final QvShareApi2 instance = new QvShareApi2();
    }

    /**
     * Private, so the holder is the only place an instance is created.
     */
    private QvShareApi2() {
        manager = QvAuthManager.getInstance();
    }

    /**
     * 判断账号是否有效（非空且不为"0"）
     */
    private boolean checkAccount(String account) {
        // Used only by friendsSearch to skip unusable entries. For example, null, "" and "0" give
        // false, and "123" gives true.
        return !TextUtils.isEmpty(account) && !account.equals("0");
    }

    /**
     * 添加好友
     */
    @Override
    public void friendsAdd(String contact, String sharedDevice, String memo, String message,
                           SimpleLoadListener listener) {
        // No reply content is mapped here, so the plain listener goes straight to the manager.
        QvRequestBody body = UserAuthRequestHelper.FriendsAdd(contact, sharedDevice, memo, message);
        manager.sendData(body, listener);
    }

    @Override
    public void friendsAuth(String uuid, int mode, SimpleLoadListener listener) {
        // uuid and mode pass into the request unchanged.
        QvRequestBody body = UserAuthRequestHelper.FriendsAuth(uuid, mode);
        manager.sendData(body, listener);
    }

    @Override
    public void friendsDelete(String auth, String contact, SimpleLoadListener listener) {
        // auth and contact are forwarded as given; there is no response mapping.
        QvRequestBody body = UserAuthRequestHelper.FriendsDel(auth, contact);
        manager.sendData(body, listener);
    }

    /**
     * 搜索好友
     */
    @Override
    public void friendsSearch(String param, LoadListener<QvUser> listener) {
        QvRequestBody body = UserAuthRequestHelper.friendSearch(param);
        // The callback always reports exactly one result: either a QvUser or error code -10009.
        manager.sendData(body, FriendsSearchResp.class, listener, data -> {
            FriendsSearchResp.Content content = data.getResult().getContent();
            // A reply without content is reported as -10009 instead of being mapped.
            if (content == null) {
                listener.onResult(new QvResult<>(-10009));
                return;
            }
            List<FriendsSearchResp.Item> list = content.getList();
            //返回列表
            if (list != null && !list.isEmpty()) {
                for (FriendsSearchResp.Item item: list) {
                    // Only the first item with a usable account id is returned. For example, ids
                    // ["0", "42", "7"] yield the user for "42", and "7" is never looked at.
                    if (!checkAccount(item.getAccountId())) {
                        continue;
                    }
                    QvUser user = new QvUser();
                    user.setNick(item.getNick());
                    user.setAccount(item.getAccount());
                    user.setAvatar(item.getAvatar());
                    user.setId(item.getAccountId());
                    user.setMemoName(item.getMemoName());
                    user.setStatus(item.getStatus());
                    listener.onResult(new QvResult<>(user));
                    return;
                }
                // Reached only when every list item failed the account check.
                listener.onResult(new QvResult<>(-10009));
            } else {
                // Fallback path that reads the single user directly from the content fields, under
                // the same account check.
                if (checkAccount(content.getAccountId())) {
                    QvUser user = new QvUser();
                    user.setNick(content.getNick());
                    user.setAccount(content.getAccount());
                    user.setAvatar(content.getAvatar());
                    user.setId(content.getAccountId());
                    user.setMemoName(content.getMemoName());
                    user.setStatus(content.getStatus());
                    listener.onResult(new QvResult<>(user));
                } else {
                    listener.onResult(new QvResult<>(-10009));
                }
            }
        });
    }

    /**
     * 修改备注
     */
    @Override
    public void friendsMemoNameEdit(String auth, String contact, String memo, SimpleLoadListener listener) {
        QvRequestBody body = UserAuthRequestHelper.friendMemoEdit(auth, contact, memo);
        manager.sendData(body, listener);
    }

    /**
     * 添加共享
     */
    @Override
    public void friendsAddSharedDevices(String auth, String contact, List<QvDevice> devices,
                                        int mode, SimpleLoadListener listener) {
        FriendsAddSharedDevicesReqContent.Devices deviceList = new FriendsAddSharedDevicesReqContent.Devices();
        // count is taken from the input list, so it always equals the number of items added below;
        // a null list throws before any request is built.
        deviceList.setCount(devices.size());
        List<FriendsAddSharedDevicesReqContent.Item> list = new ArrayList<>(devices.size());
        for (QvDevice device : devices) {
            // Each item copies umid, powers, weekdays, periods and cloud type info from its
            // device, keeping input order.
            list.add(new FriendsAddSharedDevicesReqContent.Item(device.getUmid(), device.getPowers(), device.getWeekdays(), device.getPeriods(), device.getDeviceCloudTypeInfo()));
        }
        deviceList.setItem(list);
        // mode is forwarded unchanged along with auth and contact.
        QvRequestBody body = UserAuthRequestHelper.FriendsAddSharedDevices(auth, contact, deviceList, mode);
        manager.sendData(body, listener);
    }

    /**
     * 设置默认分享权限（一个设备）
     */
    @Override
    public void defaultSharePermissionModify(QvDevice device, String power, SimpleLoadListener listener) {
        // Only umid and cloud type info are read from the device; power is passed as given.
        QvRequestBody body = UserAuthRequestHelper.FriendsDefaultSharePermissionModify(device.getUmid(),device.getDeviceCloudTypeInfo(), power);
        manager.sendData(body, listener);
    }

    /**
     * 设置默认分享时间权限（一个设备）
     */
    @Override
    public void defaultShareTimeModify(QvDevice device, String weekdays, String periods, SimpleLoadListener listener) {
        // Same device fields as the permission variant, plus weekdays and periods as given.
        QvRequestBody body = UserAuthRequestHelper.FriendsDefaultShareTimeModify(device.getUmid(), device.getDeviceCloudTypeInfo(), weekdays, periods);
        manager.sendData(body, listener);
    }

    /**
     * 设置某个共享设备权限（一个好友和一个设备）
     */
    @Override
    public void friendsSharePermissionModify(String auth, String contact, QvDevice device, String power, SimpleLoadListener listener) {
        // Argument order differs from friendsShareTimeModify: here cloud type info comes before
        // contact and umid.
        QvRequestBody body = UserAuthRequestHelper.FriendsSharePermissionModify(auth, device.getDeviceCloudTypeInfo(), contact, device.getUmid(), power);
        manager.sendData(body, listener);
    }

    /**
     * 设置某个共享设备时间权限（一个好友和一个设备）
     */
    @Override
    public void friendsShareTimeModify(String auth, String contact, QvDevice device, String weekdays, String periods, SimpleLoadListener listener) {
        // Here contact and umid come before cloud type info, the reverse of
        // friendsSharePermissionModify.
        QvRequestBody body = UserAuthRequestHelper.FriendsShareTimeModify(auth, contact, device.getUmid(),device.getDeviceCloudTypeInfo(), weekdays, periods);
        manager.sendData(body, listener);
    }

    /**
     * 取消共享（多个设备）
     */
    @Override
    public void friendsCancelSharedDevices(String auth, String contact, List<String> devuids,
                                           SimpleLoadListener listener) {
        // count and item both come from devuids, so they always match; the ids go into the request
        // unchanged.
        FriendsCancelSharedDevicesContent.Devices devices = new FriendsCancelSharedDevicesContent.Devices();
        devices.setCount(devuids.size());
        devices.setItem(devuids);
        QvRequestBody body = UserAuthRequestHelper.FriendsCancelSharedDevices(auth, contact, devices);
        manager.sendData(body, listener);
    }

    @Override
    public void friendsCancelSharedDeviceList(String auth, String contact, List<QvDevice> qvDeviceList, SimpleLoadListener listener) {
        // The compat flag picks between two request shapes: pairs of umid and cloud type info, or
        // bare umid strings. Both branches set count to the input size.
        if (SDKVariates.isCompatDevice()){
            FriendsCancelSharedDevicesNewContent.Devices newDevices = new FriendsCancelSharedDevicesNewContent.Devices();
            newDevices.setCount(qvDeviceList.size());
            for (QvDevice device:qvDeviceList) {
                // Appends to the list the container exposes instead of setting a new one.
                newDevices.getDeviceList().add(new FriendsCancelSharedDevicesNewContent.Device(device.getUmid(),
                        device.getDeviceCloudTypeInfo()));
            }
            QvRequestBody body = UserAuthRequestHelper.FriendsCancelSharedDevices(auth, contact, newDevices);
            manager.sendData(body, listener);
        }else {
            FriendsCancelSharedDevicesContent.Devices devices = new FriendsCancelSharedDevicesContent.Devices();
            devices.setCount(qvDeviceList.size());
            for (QvDevice device:qvDeviceList) {
                // Only the umid of each device is sent in this shape.
                devices.getItem().add(device.getUmid());
            }
            QvRequestBody body = UserAuthRequestHelper.FriendsCancelSharedDevices(auth, contact, devices);
            manager.sendData(body, listener);
        }
    }

    /**
     * 好友列表
     */
    @Override
    public void getFriendsList(LoadListener<QvFriendsInfo> listener) {
        QvRequestBody body = UserAuthRequestHelper.getFriendsList();
        manager.sendData(body, FriendsListResp.class, listener, data -> {
            // Every level of this chain must be present; a missing level throws inside the
            // callback.
            List<FriendsListResp.Item> friends = data.getResult().getContent().getFriends().getFriendsList();
            List<QvUser> list = new ArrayList<>();
            for (FriendsListResp.Item friend : friends) {
                QvUser user = new QvUser();
                user.setId(friend.getAccountId());
                user.setNick(friend.getNick());
                user.setMemoName(friend.getMemoName());
                user.setStatus(friend.getStatus());
                user.setAccount(friend.getAccount());
                list.add(user);
            }

            // The unread apply count comes from the same friends block and is bundled with the
            // mapped users.
            QvFriendsInfo friendsInfo = new QvFriendsInfo(data.getResult().getContent().getFriends().getUnreadApply(), list);
            listener.onResult(new QvResult<>(friendsInfo));
        });
    }

    /**
     * 新的朋友列表
     */
    @Override
    public void getNewFriendsList(LoadListener<List<QvUser>> listener) {
        QvRequestBody body = UserAuthRequestHelper.getNewFriendsList();
        manager.sendData(body, FriendsApplyListResp.class, listener, data -> {
            // Same mapping as getFriendsList plus the apply message and read flag; no unread count
            // is delivered here.
            List<FriendsApplyListResp.Item> friends = data.getResult().getContent().getFriends().getFriendsList();
            List<QvUser> list = new ArrayList<>();
            for (FriendsApplyListResp.Item friend : friends) {
                QvUser user = new QvUser();
                user.setId(friend.getAccountId());
                user.setNick(friend.getNick());
                user.setMemoName(friend.getMemoName());
                user.setStatus(friend.getStatus());
                user.setAccount(friend.getAccount());
                user.setMsg(friend.getApplyMessage());
                user.setIsRead(friend.getIsRead());
                list.add(user);
            }
            listener.onResult(new QvResult<>(list));
        });
    }

    /**
     * 通过好友分享共享列表
     */
    @Override
    public void friendsGetSharedDevices(String auth, String contact, LoadListener<List<QvDevice>> listener) {
        QvRequestBody body = UserAuthRequestHelper.FriendsGetSharedDevices(auth, contact);
        manager.sendData(body, FriendsGetSharedDevicesResp.class, listener, data -> {
            // Each shared device becomes a QvDevice carrying its id, name, schedule and powers.
            List<FriendsGetSharedDevicesResp.Item> devices = data.getResult().getContent().getDevices().getDeviceList();
            List<QvDevice> list = new ArrayList<>();
            for (FriendsGetSharedDevicesResp.Item device : devices) {
                QvDevice qvDevice = new QvDevice();
                qvDevice.setUmid(device.getDeviceId());
                qvDevice.setDevName(device.getDeviceName());
                qvDevice.setWeekdays(device.getWeekdays());
                qvDevice.setPeriods(device.getPeriods());
                qvDevice.setPowers(device.getPowers());
                // isHsDevice from the reply is stored as the device's cloud type info, the same
                // field that outgoing requests read through getDeviceCloudTypeInfo.
                qvDevice.setDeviceCloudTypeInfo(device.getIsHsDevice());
                list.add(qvDevice);
            }
            listener.onResult(new QvResult<>(list));
        });
    }

    @Override
    public void getAllDeviceShareTo(LoadListener<Map<String, List<QvUser>>> listener) {
        // Passing null for both device and user leaves both filters unset, and devCompat below
        // stays null.
        getAllDeviceShareTo(null, null, listener);
    }

    /**
     * 查询所有设备共享或分享给谁
     */
    @Override
    public void getAllDeviceShareTo(QvDevice device, QvUser user, LoadListener<Map<String, List<QvUser>>> listener) {
        // devCompat stays null without a device; otherwise it is 1 when isHsDevice() is true and 0
        // when it is false.
        Integer devCompat = null;
        if (device != null){
            devCompat = device.isHsDevice() ? 1 : 0;
        }
        // ACCEPT_SUB_SHARE is sent as 1 or 0, and a null device or user leaves its field null.
        QvRequestBody body = UserAuthRequestHelper.getAllDeviceShareTo(
                SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0,
                device == null ? null : device.getUmid(),
                user == null ? null : user.getId(),
                devCompat);
        manager.sendData(body, AllDeviceShareToResp.class, listener, data -> {
            List<AllDeviceShareToResp.Device> devices = data.getResult().getContent().getDevices();
            // LinkedHashMap keeps devices in reply order. A device id that appears twice keeps its
            // first position but takes the later friends list.
            Map<String, List<QvUser>> map = new LinkedHashMap<>();
            for (AllDeviceShareToResp.Device qvDevice : devices) {
                // The list is sized to and filled from qvDevice.getFriends(), so that list must
                // not be null.
                List<QvUser> list = new ArrayList<>(qvDevice.getFriends().size());
                for (AllDeviceShareToResp.Friend friend : qvDevice.getFriends()) {
                    QvUser qvUser = new QvUser();
                    qvUser.setAccount(friend.getAccount());
                    qvUser.setId(friend.getAccountId());
                    qvUser.setMemoName(friend.getMemoName());
                    qvUser.setPowers(friend.getPowers());
                    qvUser.setWeekdays(friend.getWeekdays());
                    qvUser.setPeriods(friend.getPeriods());
                    qvUser.setShareState(friend.getShareState());
                    qvUser.setShareMode(friend.getShareMode());
                    List<AllDeviceShareToResp.ShareSubDev> sdList = friend.getShareSubDevs();
                    // The sub-device list is set only when the reply has one; otherwise it stays
                    // at the QvUser default.
                    if (sdList != null){
                        List<QvDeviceAttachmentInfo.SubDevice> iotList = new ArrayList<>(sdList.size());
                        for (AllDeviceShareToResp.ShareSubDev sd: sdList) {
                            // SubDevice is created through an anonymous subclass whose
                            // getSubDeviceType returns 0.
                            QvDeviceAttachmentInfo.SubDevice iotInfo = new QvDeviceAttachmentInfo.SubDevice() {
                                @Override
                                protected int getSubDeviceType() {
                                    return 0;
                                }
                            };
                            // In "subdev" share mode the subcode becomes the code; any other mode,
                            // null included, stores the channel as the id instead. The literal is
                            // the receiver, so a null mode does not throw.
                            if ("subdev".equals(friend.getShareMode())){
                                iotInfo.setCode(sd.getSubcode());
                            }else {
                                iotInfo.setId(sd.getChannel());
                            }
                            iotInfo.setPassword(sd.getDynamicPassword());
                            iotInfo.setPowers(sd.getPowers());
                            iotInfo.setWeekdays(sd.getWeekdays());
                            iotInfo.setPeriods(sd.getPeriods());
                            iotList.add(iotInfo);
                        }
                        qvUser.setShareSubDevList(iotList);
                    }
                    list.add(qvUser);
                }
                // Keyed by the device id from the reply, with one friends list per device.
                map.put(qvDevice.getDeviceId(), list);
            }
            listener.onResult(new QvResult<>(map));
        });
    }

    /**
     * 通过设备分享给好友列表（别人给你的设备）
     */
    @Override
    public void getDeviceShared(QvDevice device, LoadListener<List<QvUser>> listener) {
        // Only umid and cloud type info identify the device in the request.
        QvRequestBody body = UserAuthRequestHelper.friendDeviceShared(device.getUmid(),
                device.getDeviceCloudTypeInfo());
        manager.sendData(body, FriendsDeviceSharedListResp.class, listener, data -> {
            List<FriendsDeviceSharedListResp.Item> friends =
                    data.getResult().getContent().getFriends().getFriendsList();
            List<QvUser> list = new ArrayList<>();
            for (FriendsDeviceSharedListResp.Item friend : friends) {
                QvUser user = new QvUser();
                user.setId(friend.getAccountId());
                user.setMemoName(friend.getMemoName());
                user.setAccount(friend.getAccount());
                user.setPowers(friend.getPowers());
                user.setWeekdays(friend.getWeekdays());
                user.setPeriods(friend.getPeriods());
                // shareState is copied only when present, so a missing value keeps the QvUser
                // default.
                if (friend.getShareState() != null) {
                    user.setShareState(friend.getShareState());
                }
                list.add(user);
            }
            listener.onResult(new QvResult<>(list));
        });
    }

    /**
     * 向好友分享设备
     */
    @Override
    public void deviceAddShare(QvDevice device, List<QvUser> users, SimpleLoadListener listener) {
        List<FriendsDeviceAddShareReqContent.Item> items = new ArrayList<>();
        for (QvUser user : users) {
            // Each user contributes id, account, powers, weekdays and periods, in input order.
            items.add(new FriendsDeviceAddShareReqContent.Item(user.getId(), user.getAccount(),user.getPowers(),user.getWeekdays(),user.getPeriods()));
        }
        // SDKConfig.DIRECT_SHARE_DEVICE is read at call time and sent with every request.
        QvRequestBody body = UserAuthRequestHelper.friendDeviceAddShare(device.getUmid(),
                device.getDeviceCloudTypeInfo(), SDKConfig.DIRECT_SHARE_DEVICE, items);
        manager.sendData(body, listener);
    }

    @Override
    public void subDevicesAddShare(QvDevice parent, QvUser user, List<? extends QvDeviceAttachmentInfo.SubDevice> subs, SimpleLoadListener listener) {
        // The JSON helper builds the request from the whole parent, user and sub-device objects.
        manager.sendData(UserAuthJsonRequestHelper.shareSubDevices(parent, user, subs), listener);
    }

    @Override
    public void subDevicesAcceptShareInvite(String did, String inviteCode, String groupId, String subInviteCode, SimpleLoadListener listener) {
        // All four invite values are forwarded as given.
        manager.sendData(UserAuthJsonRequestHelper.acceptSubDevsShareInvite(did, inviteCode, groupId, subInviteCode), listener);
    }

    @Override
    public void subDevicesGenerateShareInvite(QvDevice device, List<? extends QvDeviceAttachmentInfo.SubDevice> subList, LoadListener<QvShareInviteInfo> listener) {
        // The callback turns the reply content into a QvShareInviteInfo for the listener.
        manager.sendData(UserAuthJsonRequestHelper.generateSubDevsShareInvite(device, subList), GenerateSubDevsShareInviteResp.class, listener, resp -> {
            GenerateSubDevsShareInviteResp.Content content = resp.getResult().getContent();
            QvShareInviteInfo info = new QvShareInviteInfo(content.getInvitepage(), content.getInvitecode(),
                    Integer.toString(content.getOwneruuid()), content.getExpireminutes(), content.getDuid());
            listener.onResult(new QvResult<>(info));
        });
    }

    /**
     * 取消分享
     */
    @Override
    public void deviceCancelShare(QvDevice device, List<QvUser> users,
                                  SimpleLoadListener listener) {
        FriendsCancelDeviceShareReqContent.FriendsContent content = new FriendsCancelDeviceShareReqContent.FriendsContent();
        // One item is added per user, so count equals the number of users.
        List<FriendsCancelDeviceShareReqContent.Item> items = new ArrayList<>(users.size());
        for (QvUser user : users) {
            items.add(new FriendsCancelDeviceShareReqContent.Item(user.getId(), user.getAccount()));
        }
        content.setCount(items.size());
        content.setItems(items);

        QvRequestBody body = UserAuthRequestHelper.friendsDeleteDevice(device.getUmid(), device.getDeviceCloudTypeInfo(), content);
        manager.sendData(body, listener);
    }

    /**
     * 共享设备审核
     */
    @Override
    public void deviceAuditShare(QvDevice device, String auth, int status,
                                 SimpleLoadListener listener) {
        // status is passed as given together with the device identity and auth.
        QvRequestBody body = UserAuthRequestHelper.friendDeviceAuditShare(device.getUmid(),
                device.getDeviceCloudTypeInfo(), auth, status);
        manager.sendData(body, listener);
    }

    /**
     * 获取设备默认分享权限和时间
     */
    @Override
    public void getDefaultSharePermissionAndTime(QvDevice device, LoadListener<QvDevice> listener) {
        QvRequestBody body = UserAuthRequestHelper.FriendsGetDefaultSharePermissionAndTime(device.getUmid(), device.getDeviceCloudTypeInfo());
        manager.sendData(body, FriendsGetDefaultSharePermissionAndTimeResp.class, listener, data -> {
            FriendsGetDefaultSharePermissionAndTimeResp.FriendsRespContent content =
                    data.getResult().getContent();
            QvDevice qvDevice = new QvDevice();
            qvDevice.setUmid(content.getDeviceId());

            // Empty fields fall back to defaults, so weekdays, periods and powers are never empty
            // on the returned device. For example, a reply with periods "" gets
            // "00:00:00-23:59:59".
            if (TextUtils.isEmpty(content.getWeekdays())) {
                qvDevice.setWeekdays("0,1,2,3,4,5,6");
            } else {
                qvDevice.setWeekdays(content.getWeekdays());
            }

            if (TextUtils.isEmpty(content.getPeriods())) {
                qvDevice.setPeriods("00:00:00-23:59:59");
            } else {
                qvDevice.setPeriods(content.getPeriods());
            }

            if (TextUtils.isEmpty(content.getPowers())) {
                qvDevice.setPowers("0,1,2,3,4,5");
            } else {
                qvDevice.setPowers(content.getPowers());
            }

            listener.onResult(new QvResult<>(qvDevice));
        });
    }

    /**
     * 通过设备分享码分享(根据邀请码分享)
     */
    @Override
    public void shareDeviceGetInvitationCode(QvDevice device, LoadListener<QvShareInviteInfo> listener) {
        QvRequestBody body = UserAuthRequestHelper.shareDeviceGetCode(device.getUmid(),
                device.getDeviceCloudTypeInfo());
        manager.sendData(body, ShareDeviceGetInvitationCodeResp.class, listener, data -> {
            ShareDeviceGetInvitationCodeResp.Content content =
                    data.getResult().getContent();
            // Four-value constructor: no device uid here, unlike the sub-device invite.
            QvShareInviteInfo info = new QvShareInviteInfo(content.getInvitePage(),
                    content.getInviteCode(), content.getOwnerId(), content.getExpireMinutes());
            listener.onResult(new QvResult<>(info));
        });
    }

    /**
     * 通过分享码接受设备分享(根据邀请码分享)
     */
    @Override
    public void shareDeviceAcceptInvitationCode(QvDevice device, String inviteCode, String ownerId,
                                                String accountId, SimpleLoadListener listener) {
        // Invite code, owner id and account id are forwarded unchanged.
        QvRequestBody body = UserAuthRequestHelper.shareDeviceAcceptInvitation(device.getUmid(),
                device.getDeviceCloudTypeInfo(), inviteCode, ownerId, accountId);
        manager.sendData(body, listener);
    }


    /**
     * 创建免登录分享组
     */
    @Override
    public void noLoginShareCreateGroup(QvDevice device, String groupName, String power, String periods,
                                        LoadListener<QvDeviceShareInfo> listener) {
        // Only umid is read from the device; groupName, power and periods pass as given.
        QvRequestBody body = UserAuthRequestHelper.noLoginShareInvitationCreate(device.getUmid(),
                groupName, power, periods);
        manager.sendData(body, NoLoginShareCreateResp.class, listener, data -> {
            QvDeviceShareInfo info = new QvDeviceShareInfo();
            NoLoginShareCreateResp.Content content = data.getResult().getContent();

            info.setUid(content.getUid());
            info.setId(content.getGroupId());
            info.setShareCode(content.getCode());
            info.setUrl(content.getInvitePage());
            // The owner id is the current user's id, or an empty string when no user is set.
            info.setOwnerId(QvVariates.getUser() != null? QvVariates.getUser().getId():"");

            try {
                long curTime = System.currentTimeMillis();
                // Expire minutes become an absolute time from now. For example, "30" adds 30 * 60
                // * 1000 = 1,800,000 ms to the current millis before conversion to a UTC string.
                long expireTime = curTime + Long.parseLong(content.getExpireMinutes()) * 60 * 1000;
                info.setExpireTime(QvUtils.getUtcDateToString(expireTime));
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            listener.onResult(new QvResult<>(info));
        });
    }

    /**
     * 获取免登录分享URL
     */
    @Override
    public void noLoginShareGetLink(LoadListener<String> listener) {
        manager.sendData(UserAuthRequestHelper.noLoginShareGetLink(), NoLoginShareGetLinkResp.class, listener, data -> {
            // The link string from the reply content is delivered as is.
            listener.onResult(new QvResult<>(data.getResult().getContent().getLink()));
        });
    }

    /**
     * 查询分享组列表
     */
    @Override
    public void noLoginShareInvitationList(QvDevice device, LoadListener<List<QvDeviceShareInfo>> listener) {
        manager.sendData(UserAuthRequestHelper.noLoginShareInvitationList(device.getUmid()), NoLoginShareListResp.class, listener, data -> {
            NoLoginShareListResp.Content content = data.getResult().getContent();

            // The reply count only sizes the list; the loop adds one entry per group in the group
            // list.
            List<QvDeviceShareInfo> list = new ArrayList<>(data.getResult().getContent().getCount());
            for (NoLoginShareListResp.ShareGroup shareGroup : content.getShareGroupList()) {
                QvDeviceShareInfo info = new QvDeviceShareInfo();
                // Every entry uses the requested device's umid and the content-level invite page;
                // the other fields come from each group.
                info.setUid(device.getUmid());
                info.setOwnerId(QvVariates.getUser() != null ? QvVariates.getUser().getId() : "");
                info.setShareCode(shareGroup.getShareCode());
                info.setUrl(content.getInvitePage());
                info.setPowers(shareGroup.getPowers());
                info.setName(shareGroup.getGroupName());
                info.setExpireTime(shareGroup.getExpireTime());
                info.setCount(shareGroup.getCount());
                info.setLimits(shareGroup.getLimits());
                info.setId(shareGroup.getId());
                list.add(info);
            }
            listener.onResult(new QvResult<>(list));
        });
    }

    /**
     * 编辑分享组信息
     */
    @Override
    public void noLoginShareInvitationUpdate(String groupId, String groupName, String power,
                                             SimpleLoadListener listener) {
        // groupId selects the group; name and power are sent as given.
        QvRequestBody body = UserAuthRequestHelper.noLoginShareInvitationUpdate(groupId, groupName, power);
        manager.sendData(body, listener);
    }

    /**
     * 删除分享组
     */
    @Override
    public void noLoginShareInvitationDelete(String groupId, SimpleLoadListener listener) {
        // Only the group id is needed to delete.
        QvRequestBody body = UserAuthRequestHelper.noLoginShareInvitationDelete(groupId);
        manager.sendData(body, listener);
    }

    /**
     * 接受分享
     */
    @Override
    public void noLoginShareInvitationAccept(String code, Integer shareType, String contact,
                                             String client, String devName, LoadListener<QvDevice> listener) {
        // A stored no-login user name means credentials already exist; without one, isNoLogin is
        // true and new credentials are generated.
        boolean isNoLogin = TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName());
        // A random UUID becomes the password only in the no-login case. Its sha256 is sent, and
        // the raw value is kept for storage below.
        String password = isNoLogin ? UUID.randomUUID().toString() : null;
        QvRequestBody body = UserAuthRequestHelper.noLoginShareInvitationAccept(code, contact,
                client, devName, isNoLogin ? 1 : 0, QvEncrypt.sha256(password));
        // An existing user maps the reply directly. Otherwise the returned account and the
        // generated password are stored before noLoginInit runs, and the device is mapped only
        // when init reports 0; any other code goes to the listener.
        LoadListener<NoLoginShareAcceptResp> loadListener = result -> {
            if (!isNoLogin){
                noLoginShareInvitationAcceptResult(code, result.getResult(), listener);
            }else {
                String account = result.getResult().getContent().getAccount();
                SpUtil.getInstance().setNoLoginUserName(account);
                SpUtil.getInstance().setNoLoginPassword(password);
                QvOpenSDK.getInstance().noLoginInit(errorCode -> {
                    if (errorCode == 0){
                        noLoginShareInvitationAcceptResult(code, result.getResult(), listener);
                    }else {
                        listener.onResult(new QvResult<>(errorCode));
                    }

                });
            }
        };
        // The task carries the login flag in both polarities, a constant true, the reply class,
        // the outer listener and the handler above.
        UpChannelManager.Task task = manager.createTask(body, !isNoLogin, true, isNoLogin,
                NoLoginShareAcceptResp.class, listener, loadListener);
        manager.sendData(task);
    }

    /**
     * Turns an accepted share into a device whose umid is the share code.
     */
    private void noLoginShareInvitationAcceptResult(String code, NoLoginShareAcceptResp result,
                                                    LoadListener<QvDevice> listener) {
        QvDevice device = new QvDevice();
        device.setUmid(code);
        // Password, its expiry, the encode key and the transparent base data all come from the
        // reply content.
        device.setPassword(result.getContent().getDynamicPassword());
        device.setPwdExpiredTime(result.getContent().getPasswordExpired());
        device.setDataEncodeKey(result.getContent().getDataEncodeKey());
        device.setTransparentBasedata(result.getContent().getTransparentBaseData());

        NoLoginShareAcceptResp.Content content = result.getContent();
        device.setModel(content.getModel());
        device.setType(content.getType());
        // The channel count defaults to 1. "4" gives 4, while an empty or non-numeric value such
        // as "x" leaves 1, with the parse error logged.
        int channelNumber = 1;
        if (!TextUtils.isEmpty(content.getChannelNum())) {
            try {
                channelNumber = Integer.parseInt(content.getChannelNum());
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        device.setChannelNum(channelNumber);
        // Model, type and channel count are all set before setDeviceModelInfo receives the device.
        QvDeviceHelper.getInstance().setDeviceModelInfo(device);

        device.setFromShare(1);//虚拟设备，为共享设备
        // Delivered as a successful result; this path reports no error code.
        listener.onResult(new QvResult<>(device));
    }
}
