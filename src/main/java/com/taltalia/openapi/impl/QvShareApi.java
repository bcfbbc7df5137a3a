/*
 * Gives SDK callers friend and device-sharing operations, most of them delegated to the
 * QvUserAuthCore singleton with the outcome turned into a QvResult for a listener. The friend and
 * device calls pass callback objects whose onResult and onFail become QvResult values, or reuse
 * dealWithCommonResult2 from the base class. The no-login share calls instead chain RxJava
 * Observables from the core, reshape the reply in map or flatMap, move to the Android main thread
 * and subscribe with dealWithResult or doRxJavaFunction. Device-targeted calls name the device by
 * its umid together with its cloud type info. noLoginShareInvitationAccept reads, and may write,
 * the no-login account name and password kept through SpUtil.
 */
package com.taltalia.openapi.impl;

import android.text.TextUtils;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.openapi.api.QvShareInterface;
import com.taltalia.openapi.base.QvBaseImpl;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvUtils;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareCreateResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareListResp;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds no instance fields of its own; callers reach the one instance through getInstance because
 * the constructor is private.
 */
public class QvShareApi extends QvBaseImpl implements QvShareInterface {

    /**
     * Treats a null user, an empty id or the id "0" as not found and reports -10009 for it; core
     * failures pass their own error code through unchanged.
     */
    public void friendsSearch(String account, final LoadListener<QvUser> listener) {
        QvUserAuthCore.getInstance().FriendsSearch(account, new QvUserAuthCore.FriendsSearchCallBack() {
            @Override
            public void onResult(QvUser user) {
                // The null check has to come first, because the later tests call getId on the
                // user.
                if (user != null && !TextUtils.isEmpty(user.getId()) && !user.getId().equals("0"))
                    listener.onResult(new QvResult<>(user));
                else
                    listener.onResult(new QvResult<>(-10009));
            }

            @Override
            public void onFail(int error) {
                listener.onResult(new QvResult<QvUser>(error));
            }
        });
    }

    /**
     * Like the other calls here that only report success or failure, the listener is wrapped by
     * dealWithCommonResult2 from the base class instead of an inline callback.
     */
    public void friendsAdd(String userID, String message, String friendID, String memoName, final SimpleLoadListener listener) {
        QvUserAuthCore.getInstance().FriendsAdd(userID, message, friendID, memoName, dealWithCommonResult2(listener));
    }

    public void friendsAuth(String friendID, int type, final SimpleLoadListener listener) {
        QvUserAuthCore.getInstance().FriendsAuth(friendID, type, dealWithCommonResult2(listener));
    }

    /**
     * Whatever list the core returns is wrapped without filtering; only onFail produces an error
     * result.
     */
    public void getNewFriendsList(final LoadListener<List<QvUser>> listener) {
        QvUserAuthCore.getInstance().getNewFriendsList(new QvUserAuthCore.GetFriendsListCallBack() {
            @Override
            public void onResult(List<QvUser> result) {
                listener.onResult(new QvResult<>(result));
            }

            @Override
            public void onFail(int error) {
                listener.onResult(new QvResult<List<QvUser>>(error));
            }
        });
    }

    /**
     * The core reports the list and a separate count, and both are packed into one QvFriendsInfo
     * without checking the count against the list size.
     */
    public void getFriendsList(final LoadListener<QvFriendsInfo> listener) {
        QvUserAuthCore.getInstance().getFriendsList(new QvUserAuthCore.GetFriendsCallBack() {
            @Override
            public void onResult(List<QvUser> list, int count) {
                listener.onResult(new QvResult<>(new QvFriendsInfo(count, list)));
            }

            @Override
            public void onFail(int error) {
                listener.onResult(new QvResult<QvFriendsInfo>(error));
            }
        });
    }

    /**
     * 好友之间编辑另一个好友的备注名称
     */
    public void friendsMemoNameEdit(String accountId, String friendId, String memoName, final SimpleLoadListener listener) {
        QvUserAuthCore.getInstance().FriendsMemoNameEdit(accountId, friendId, memoName, dealWithCommonResult2(listener));
    }

    public void friendsDelete(String account, String friendId, final SimpleLoadListener listener) {
        QvUserAuthCore.getInstance().FriendsDelete(account, friendId, dealWithCommonResult2(listener));
    }

    /**
     * Here the core returns an Observable rather than taking a callback, and doRxJavaFunction from
     * the base class is given it together with the listener.
     */
    public void getAllDeviceShareTo(final LoadListener<Map<String, List<QvUser>>> listener) {
        doRxJavaFunction(listener,QvUserAuthCore.getInstance().getAllDeviceShareTo());
    }

    /**
     * A null device throws a NullPointerException here, before any request is made.
     */
    public void getDeviceShared(QvDevice device, final LoadListener<List<QvUser>> listener) {
        QvUserAuthCore.getInstance().FriendsDeviceShared(device.getUmid(),device.getDeviceCloudTypeInfo(), new QvUserAuthCore.GetFriendsListCallBack() {
            @Override
            public void onResult(List<QvUser> result) {
                listener.onResult(new QvResult<>(result));
            }

            @Override
            public void onFail(int error) {
                listener.onResult(new QvResult<List<QvUser>>(error));
            }
        });
    }

    /**
     * The QvDevice from the core is passed on as is; it is not merged into deviceInfo.
     */
    public void getDefaultSharePermissionAndTime(QvDevice deviceInfo, final LoadListener<QvDevice> listener) {
        QvUserAuthCore.getInstance().FriendsGetDefaultSharePermissionAndTime(deviceInfo.getUmid(),deviceInfo.getDeviceCloudTypeInfo(), new QvUserAuthCore.DeviceResponseCallBack() {
            @Override
            public void onResult(QvDevice device) {
                listener.onResult(new QvResult<>(device));
            }

            @Override
            public void onFail(int error) {
                listener.onResult(new QvResult<QvDevice>(error));
            }
        });
    }

    /**
     * Mind the argument order: FriendsSharePermissionModify takes the cloud type info second and
     * the umid fourth, unlike FriendsShareTimeModify below.
     */
    public void friendsSharePermissionModify(String friendId, String memoName, QvDevice device, String permission, final SimpleLoadListener listener) {
        QvUserAuthCore.getInstance().FriendsSharePermissionModify(
                friendId,
                device.getDeviceCloudTypeInfo(),
                memoName,
                device.getUmid(),
                permission,
                dealWithCommonResult2(listener)
        );
    }

    public void friendsShareTimeModify(String friendId, String memoName, QvDevice device, String weekdays, String periods, final SimpleLoadListener listener) {
        // Here memoName comes before umid and the cloud type info follows umid; weekdays and
        // periods are forwarded as strings without any check.
        QvUserAuthCore.getInstance().FriendsShareTimeModify(
                friendId,
                memoName,
                device.getUmid(),
                device.getDeviceCloudTypeInfo(),
                weekdays,
                periods,
                dealWithCommonResult2(listener)
        );
    }

    /**
     * Sends no friend id or memo name, only the device and the new permission, unlike
     * friendsSharePermissionModify.
     */
    public void defaultSharePermissionModify(QvDevice device, String permission, final SimpleLoadListener listener) {
        QvUserAuthCore.getInstance().FriendsDefaultSharePermissionModify(
                device.getUmid(),
                device.getDeviceCloudTypeInfo(),
                permission,
                dealWithCommonResult2(listener)
        );
    }

    public void defaultShareTimeModify(QvDevice device, String weekdays, String periods, final SimpleLoadListener listener) {
        QvUserAuthCore.getInstance().FriendsDefaultShareTimeModify(
                device.getUmid(),
                device.getDeviceCloudTypeInfo(),
                weekdays,
                periods,
                dealWithCommonResult2(listener)
        );
    }

    public void deviceCancelShare(QvDevice device, List<QvUser> friendsList, final SimpleLoadListener listener) {
        // Builds a request naming each friend by id and account; friendsList must be non-null, and
        // an empty list still sends a request with count 0.
        FriendsCancelDeviceShareReqContent.FriendsContent content = new FriendsCancelDeviceShareReqContent.FriendsContent();
        // Sized to the friend count, since exactly one item is added per user.
        List<FriendsCancelDeviceShareReqContent.Item> itemList = new ArrayList<>(friendsList.size());
        for (QvUser user : friendsList) {
            FriendsCancelDeviceShareReqContent.Item item = new FriendsCancelDeviceShareReqContent.Item(user.getId(), user.getAccount());
            itemList.add(item);
        }
        // The count comes from the same list the items were built from, so it always matches the
        // number of items.
        content.setCount(friendsList.size());
        content.setItems(itemList);

        QvUserAuthCore.getInstance().FriendsCancelDeviceShare(
                device.getUmid(),
                device.getDeviceCloudTypeInfo(),
                content,
                dealWithCommonResult2(listener)
        );
    }

    public void deviceAddShare(QvDevice device, List<QvUser> friendsList, final SimpleLoadListener listener) {
        List<FriendsDeviceAddShareReqContent.Item> itemList = new ArrayList<>();
        // Powers, weekdays and periods are read from each QvUser, so callers set them on every
        // user before calling.
        for (QvUser user : friendsList) {
            FriendsDeviceAddShareReqContent.Item item = new FriendsDeviceAddShareReqContent.Item(
                    user.getId(), user.getAccount(), user.getPowers(), user.getWeekdays(), user.getPeriods());
            itemList.add(item);
        }

        // SDKConfig.DIRECT_SHARE_DEVICE goes in as the second argument, and unlike
        // deviceCancelShare no explicit count is sent with the items.
        QvUserAuthCore.getInstance().FriendsDeviceAddShare(
                device.getUmid(),
                SDKConfig.DIRECT_SHARE_DEVICE,
                device.getDeviceCloudTypeInfo(),
                itemList,
                dealWithCommonResult2(listener)
        );
    }

    public void deviceAuditShare(QvDevice qvDevice, String userID, int auditType, final SimpleLoadListener listener) {
        // Only the device is unpacked into umid and cloud type info; userID and auditType are
        // forwarded unchanged.
        QvUserAuthCore.getInstance().FriendsDeviceAuditShare(
                qvDevice.getUmid(),
                qvDevice.getDeviceCloudTypeInfo(),
                userID,
                auditType,
                dealWithCommonResult2(listener)
        );
    }

    public void friendsGetSharedDevices(String userName, String accountID, final LoadListener<List<QvDevice>> listener) {
        QvUserAuthCore.getInstance().FriendsGetSharedDevices(userName, accountID, new QvUserAuthCore.GetDevListCallBack() {
            @Override
            public void onGetDevList(List<QvDevice> devices) {
                listener.onResult(new QvResult<>(devices));
            }

            @Override
            public void onFail(int error) {
                // The diamond infers QvResult<List<QvDevice>> from the listener, so error results
                // keep the same type as successes.
                listener.onResult(new QvResult<>(error));
            }
        });
    }

    @Override
    public void subDevicesGenerateShareInvite(QvDevice device, List<? extends QvDeviceAttachmentInfo.SubDevice> subDevices, LoadListener<QvShareInviteInfo> listener) {
        // Replies at once with code -10 and sends no request; none of the arguments are read.
        listener.onResult(new QvResult<QvShareInviteInfo>(-10));
    }

    @Override
    public void shareDeviceGetInvitationCode(QvDevice device, final LoadListener<QvShareInviteInfo> listener) {
        QvUserAuthCore.getInstance().shareDeviceGetInvitationCode(device.getUmid(), device.getDeviceCloudTypeInfo(), new QvUserAuthCore.DeviceResponseCallBack() {
            @Override
            public void onResult(QvDevice qvDevice) {
                // Copies the invite page, code, account id and expiry minutes from the returned
                // QvDevice into a QvShareInviteInfo; a null qvDevice here would throw.
                listener.onResult(new QvResult<>(new QvShareInviteInfo(qvDevice.getInvitePage(),
                        qvDevice.getInviteCode(),
                        qvDevice.getAccountId(),
                        qvDevice.getExpireMinutes())));
            }

            @Override
            public void onFail(int error) {
                listener.onResult(new QvResult<QvShareInviteInfo>(error));
            }
        });
    }

    @Override
    public void shareDeviceAcceptInvitationCode(QvDevice device, String owerAcct, String deviceUmid, String inviteCode, SimpleLoadListener listener) {
        // The device's umid and cloud type info are sent next to the separate deviceUmid argument,
        // while owerAcct and inviteCode pass through unchanged.
        QvUserAuthCore.getInstance().shareDeviceAcceptInvitationCode(device.getUmid(), device.getDeviceCloudTypeInfo(), owerAcct, deviceUmid, inviteCode, dealWithCommonResult2(listener));

    }

    @Override
    public void subDevicesAcceptShareInvite(String userName, String deviceUmid, String sign, String date, SimpleLoadListener listener) {
        // Like subDevicesGenerateShareInvite, answers -10 right away without contacting the core.
        listener.onResult(-10);
    }

    @Override
    public void subDevicesAddShare(QvDevice qvDevice, QvUser user, List<? extends QvDeviceAttachmentInfo.SubDevice> subDevices, SimpleLoadListener listener) {
        listener.onResult(-10);
    }

    @Override
    public void getAllDeviceShareTo(QvDevice device, QvUser user, LoadListener<Map<String, List<QvUser>>> listener) {
        // This overload ignores device and user and answers -10 at once; the overload taking only
        // a listener is the one that queries the core.
        listener.onResult(new QvResult<Map<String, List<QvUser>>>(-10));

    }

    @Override
    public void friendsAddSharedDevices(String friendId, String memoName, List<QvDevice> devices, int isChecked, final SimpleLoadListener listener) {
        FriendsAddSharedDevicesReqContent.Devices deviceSourceList = new FriendsAddSharedDevicesReqContent.Devices();
        deviceSourceList.setCount(devices.size());
        List<FriendsAddSharedDevicesReqContent.Item> sourceList = new ArrayList<>(devices.size());
        // Unlike deviceAddShare, powers, weekdays and periods come from each QvDevice, so one
        // friend can get different settings on each device.
        for (QvDevice device : devices) {
            FriendsAddSharedDevicesReqContent.Item item = new FriendsAddSharedDevicesReqContent.Item(
                    device.getUmid(),
                    device.getPowers(),
                    device.getWeekdays(),
                    device.getPeriods(),
                    device.getDeviceCloudTypeInfo()
            );
            sourceList.add(item);
        }

        // The item list is attached only after it is filled, and isChecked is forwarded unchanged.
        deviceSourceList.setItem(sourceList);
        QvUserAuthCore.getInstance().FriendsAddSharedDevices(friendId,
                memoName,
                deviceSourceList,
                isChecked,
                dealWithCommonResult2(listener)
        );
    }

    @Override
    public void friendsCancelSharedDeviceList(String userID, String memoName, List<QvDevice> devices, final SimpleLoadListener listener) {
        // The global SDKVariates.isCompatDevice flag picks the request shape: the new form names
        // each device by umid plus cloud type info, the old form sends bare umid strings. Both
        // branches call the same core method name, with the overload chosen by the request type.
        if (SDKVariates.isCompatDevice()) {
            FriendsCancelSharedDevicesNewContent.Devices deviceSourceList = new FriendsCancelSharedDevicesNewContent.Devices();
            deviceSourceList.setCount(devices.size());
            for (QvDevice device : devices) {
                FriendsCancelSharedDevicesNewContent.Device deviceInfo = new FriendsCancelSharedDevicesNewContent.Device(device.getUmid(), device.getDeviceCloudTypeInfo());
                // Items go into the list that getDeviceList returns, so that list must already
                // exist and accept additions.
                deviceSourceList.getDeviceList().add(deviceInfo);
            }
            QvUserAuthCore.getInstance().FriendsCancelSharedDevices(userID, memoName, deviceSourceList, dealWithCommonResult2(listener));
        } else {
            FriendsCancelSharedDevicesContent.Devices deviceSourceList = new FriendsCancelSharedDevicesContent.Devices();
            deviceSourceList.setCount(devices.size());
            for (QvDevice device : devices) {
                // Same pattern in the old format: each umid is added to the list that getItem
                // returns.
                deviceSourceList.getItem().add(device.getUmid());
            }
            QvUserAuthCore.getInstance().FriendsCancelSharedDevices(userID, memoName, deviceSourceList, dealWithCommonResult2(listener));
        }
    }

    @Override
    public void friendsCancelSharedDevices(String userID, String memoName, List<String> devices, final SimpleLoadListener listener) {
        // Always uses the old umid-only format whatever isCompatDevice says, and hands the
        // caller's list to setItem with the count taken from its size.
        FriendsCancelSharedDevicesContent.Devices deviceSourceList = new FriendsCancelSharedDevicesContent.Devices();
        deviceSourceList.setCount(devices.size());
        deviceSourceList.setItem(devices);

        QvUserAuthCore.getInstance().FriendsCancelSharedDevices(userID, memoName, deviceSourceList, dealWithCommonResult2(listener));
    }

    @Override
    public void noLoginShareCreateGroup(QvDevice device, String name, String powers, String expireMinutes, LoadListener<QvDeviceShareInfo> listener) {
        // Creates a share group on the server, then reshapes the reply into a QvDeviceShareInfo
        // whose expiry is an absolute UTC time worked out from the reply's minutes.
        QvUserAuthCore.getInstance().noLoginShareCreate(device.getUmid(), name, powers, expireMinutes)
                .flatMap((Function<NoLoginShareCreateResp, ObservableSource<? extends QvDeviceShareInfo>>) resp ->
                        Observable.create((ObservableOnSubscribe<QvDeviceShareInfo>) emitter -> {
                            QvDeviceShareInfo info = new QvDeviceShareInfo();
                            NoLoginShareCreateResp.Content content = resp.getContent();
                            info.setUid(content.getUid());
                            info.setId(content.getGroupId());
                            info.setShareCode(content.getCode());
                            info.setUrl(content.getInvitePage());
                            // Falls back to an empty owner id when QvVariates.getUser() returns
                            // null, instead of failing.
                            info.setOwnerId(QvVariates.getUser() != null ? QvVariates.getUser().getId() : "");
                            // A missing or non-numeric expireMinutes is only logged: the info is
                            // still emitted, just with no expiry time set.
                            try {
                                long expireTime = Long.parseLong(content.getExpireMinutes());
                                // Minutes become milliseconds in long arithmetic; for "30" the
                                // expiry is now plus 30*60*1000 = 1,800,000 ms.
                                info.setExpireTime(QvUtils.getUtcDateToString(System.currentTimeMillis() + expireTime * 60 * 1000));
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }
                            // Exactly one item is emitted and the source then completes, so
                            // dealWithResult receives a single result.
                            emitter.onNext(info);
                            emitter.onComplete();
                        })
                ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(dealWithResult(listener));
    }

    @Override
    public void noLoginShareInvitationDelete(String groupId, SimpleLoadListener listener) {
        // Delete and update pass the core's Observable straight to doRxJavaFunction without
        // reshaping the reply.
        doRxJavaFunction(listener, QvUserAuthCore.getInstance().noLoginShareInvitationDelete(groupId));
    }

    @Override
    public void noLoginShareInvitationUpdate(String groupId, String name, String powers, SimpleLoadListener listener) {
        doRxJavaFunction(listener, QvUserAuthCore.getInstance().noLoginShareInvitationUpdate(groupId, name, powers));

    }

    @Override
    public void noLoginShareGetLink(LoadListener<String> listener) {
        // Only the link string from the reply content is kept; a reply without content would throw
        // inside map, and RxJava turns that into an error for the subscriber.
        QvUserAuthCore.getInstance().noLoginShareGetLink().map(resp -> resp.getContent().getLink())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dealWithResult(listener));
    }

    @Override
    public void noLoginShareInvitationList(QvDevice device, LoadListener<List<QvDeviceShareInfo>> listener) {
        QvUserAuthCore.getInstance().noLoginShareInvitationList(device.getUmid())
                .map(resp -> {
                    // The reply's count only presizes the list; the loop follows
                    // getShareGroupList, so a count mismatch neither drops nor pads entries.
                    List<QvDeviceShareInfo> data = new ArrayList<>(resp.getContent().getCount());
                    for (NoLoginShareListResp.ShareGroup group : resp.getContent().getShareGroupList()) {
                        QvDeviceShareInfo info = new QvDeviceShareInfo();
                        // uid, owner id and url are the same for every entry: the queried device's
                        // umid, the current user's id or "", and the reply's single invite page.
                        info.setUid(device.getUmid());
                        info.setOwnerId(QvVariates.getUser() != null ? QvVariates.getUser().getId() : "");
                        info.setShareCode(group.getShareCode());
                        info.setUrl(resp.getContent().getInvitePage());
                        info.setPowers(group.getPowers());
                        info.setName(group.getGroupName());
                        info.setExpireTime(group.getExpireTime());
                        info.setCount(group.getCount());
                        info.setLimits(group.getLimits());
                        info.setId(group.getId());
                        data.add(info);
                    }
                    return data;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dealWithResult(listener));
    }

    @Override
    public void noLoginShareInvitationAccept(String umid, Integer flag, String shareCode, String deviceName, String deviceUsername,
                                             LoadListener<QvDevice> listener) {
        // Accepts a share code, first registering a no-login account when none is stored, and
        // turns the reply into a QvDevice. The chain sends the request, checks the header result,
        // saves the new credentials and runs noLoginInit if it registered, then maps the content
        // to a device on the main thread.
        String userName = SpUtil.getInstance().getNoLoginUserName();
        // An empty or missing stored user name means no no-login account is stored yet, so the
        // request sends register flag 1 instead of 0.
        boolean needRegister = TextUtils.isEmpty(userName);
        String newPwd = null;
        if (needRegister) {
            // The password is a random UUID; only its sha256 goes into the request, and the plain
            // value is saved locally once the reply succeeds.
            newPwd = UUID.randomUUID().toString();
        }

        // Lambdas can capture only effectively final locals, and newPwd is reassigned above, so
        // this copy is what the flatMap uses.
        String finalNewPwd = newPwd;
        QvUserAuthCore.getInstance().noLoginShareInvitationAccept(umid, shareCode, deviceName, deviceUsername, needRegister ? 1 : 0, QvEncrypt.sha256(newPwd))
                .flatMap(resp -> Observable.create((ObservableOnSubscribe<NoLoginShareAcceptResp>) emitter -> {
                    // A non-zero header result fails the chain with that code before anything is
                    // stored.
                    if (resp.getHeader().getResult() != 0) {
                        EmitterUtils.onError(emitter, resp.getHeader().getResult());
                        return;
                    }

                    // With an existing account nothing is saved or re-initialised, and the reply
                    // goes straight on to the device mapping.
                    if (!needRegister) {
                        emitter.onNext(resp);
                        emitter.onComplete();
                        return;
                    }
                    // The account name comes from the server reply and is saved together with the
                    // plain password before noLoginInit is started.
                    String userAcct = resp.getContent().getAccount();
                    SpUtil.getInstance().setNoLoginUserName(userAcct);
                    SpUtil.getInstance().setNoLoginPassword(finalNewPwd);

                    // The reply is emitted only once noLoginInit reports 0; any other code fails
                    // the chain with that code, so the listener gets no device while the saved
                    // credentials stay in place.
                    QvOpenSDK.getInstance().noLoginInit(errorCode -> {
                        if (errorCode == 0) {
                            emitter.onNext(resp);
                            emitter.onComplete();
                        } else {
                            EmitterUtils.onError(emitter, errorCode);
                        }
                    });
                })).map(resp -> {
                    // Builds a new QvDevice in which only the umid comes from the caller;
                    // deviceName and deviceUsername are sent in the request but not copied onto
                    // the device.
                    QvDevice device = new QvDevice();
                    device.setUmid(umid);
                    NoLoginShareAcceptResp.Content content = resp.getContent();
                    device.setPassword(content.getDynamicPassword());
                    device.setPwdExpiredTime(content.getPasswordExpired());
                    device.setDataEncodeKey(content.getDataEncodeKey());
                    device.setTransparentBasedata(content.getTransparentBaseData());
                    device.setModel(content.getModel());
                    device.setType(content.getType());
                    // Defaults to one channel: "4" gives 4, while an empty or null value, or a
                    // non-numeric one such as "abc", leaves 1, and the non-numeric case is also
                    // logged.
                    int channelNum = 1;
                    if (!TextUtils.isEmpty(content.getChannelNum())) {
                        try {
                            channelNum = Integer.parseInt(content.getChannelNum());
                        } catch (Exception e) {
                            LogUtil.e(e.toString());
                        }
                    }
                    device.setChannelNum(channelNum);
                    // Runs after model, type and channel count are filled in, so it receives the
                    // device with those values, and the device is then flagged with fromShare 1.
                    QvDeviceHelper.getInstance().setDeviceModelInfo(device);
                    device.setFromShare(1);
                    return device;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dealWithResult(listener));
    }

    private QvShareApi() {
    }

    /**
     * Holder idiom: the JVM creates the instance the first time getInstance touches
     * SingletonHolder, and class initialisation gives exactly one instance even when the first
     * calls come at the same time.
     */
    private static class SingletonHolder {
        private static final QvShareApi instance = new QvShareApi();
    }

    public static QvShareApi getInstance() {
        return SingletonHolder.instance;
    }
}
