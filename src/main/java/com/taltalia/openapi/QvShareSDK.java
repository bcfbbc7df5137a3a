/*
 * A singleton facade for friend and device-sharing calls, whose results reach the caller only
 * through the listener passed in. The backend is picked once, in the constructor, from
 * SDKConfig.AUTH_MANAGER_V2. Each public method wraps its backend call in a lambda and passes it
 * to checkUser or checkUserAndDevice together with a small int array such as {0}, {1}, {2} or {0,
 * 2}. Friend methods mostly pass {0}, the no-login methods pass {1}, and directAddSharedDevices
 * alone passes {2}. Two methods check their own input inside the lambda and report -10004 without
 * calling the backend when that check fails.
 */
package com.taltalia.openapi;

import android.text.TextUtils;

import com.taltalia.openapi.api.QvShareInterface;
import com.taltalia.openapi.base.QvBaseSDK;
import com.taltalia.openapi.impl.QvShareApi;
import com.taltalia.openapi.impl.QvShareApi2;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QvShareSDK extends QvBaseSDK {

    public final static int SHARE_AUDIT_ACCEPT = 1;   //接受分享请求
    public final static int SHARE_AUDIT_IGNORE = 2;   //忽略分享请求
    public final static String INVITE_WAY_QR = "QRCodeInvite";
    public final static String INVITE_WAY_MSG = "MsgInvite";
    /**
     * Full-access defaults that directAddSharedDevices writes into each device: the six power
     * codes 0 to 5, one period spanning the whole day as a start-end time pair, and the seven
     * weekday codes 0 to 6.
     */
    public static final String ALL_POWERS = "0,1,2,3,4,5";
    public static final String ALL_TIME = "00:00:00-23:59:59";
    public static final String ALL_DAY = "0,1,2,3,4,5,6";

    /**
     * Assigned only in the constructor, so changing SDKConfig.AUTH_MANAGER_V2 after the first
     * getInstance call does not switch this instance to the other backend.
     */
    private QvShareInterface qvApi;

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and only once under JVM class-initialisation rules.
     */
    private static class  SingletonHolder {
        private static final QvShareSDK instance = new QvShareSDK();
    }

    public static QvShareSDK getInstance(){
        return SingletonHolder.instance;
    }

    private QvShareSDK() {
        qvApi = SDKConfig.AUTH_MANAGER_V2 ? QvShareApi2.getInstance() : QvShareApi.getInstance();
    }

    /*****************************************************************
     * 朋友相关
     *****************************************************************/

    public void friendsAdd(QvUser user, String note, String message, SimpleLoadListener listener) {
        // The lambda's own user argument is ignored; the id and account sent come from the QvUser
        // the caller passed in, and the same holds for the other friend methods below.
        checkUser(listener, user1 -> qvApi.friendsAdd(user.getId(), user.getAccount(), note, message, listener), new int[]{0});
    }

    public void friendsDelete(QvUser user, SimpleLoadListener listener) {
        checkUser(listener, user3 -> qvApi.friendsDelete(user.getId(), user.getAccount(), listener), new int[]{0, 2});
    }

    public void friendsAuth(QvUser user, int auth, SimpleLoadListener listener) {
        checkUser(listener, user1 -> qvApi.friendsAuth(user.getId(), auth, listener), new int[]{0});
    }

    public void friendsMemoNameEdit(QvUser user, String memoName, SimpleLoadListener listener) {
        checkUser(listener, user1 -> qvApi.friendsMemoNameEdit(user.getId(), user.getAccount(), memoName, listener), new int[]{0});
    }

    public void getFriendsList(LoadListener<QvFriendsInfo> listener) {
        checkUser(listener, user -> qvApi.getFriendsList(listener), new int[]{0, 2});
    }

    public void getNewFriendsList(LoadListener<List<QvUser>> listener) {
        checkUser(listener, user -> qvApi.getNewFriendsList(listener), new int[]{0});
    }

    public void friendsSearch(String account, LoadListener<QvUser> listener) {
        checkUser(listener, user -> qvApi.friendsSearch(account, listener), new int[]{0});
    }

    public void friendsSharePermissionModify(QvUser user, String umid, String powers, SimpleLoadListener listener) {
        checkUserAndDevice(umid, listener, (device, user1) -> qvApi.friendsSharePermissionModify(user.getId(), user.getAccount(), device, powers, listener), new int[]{0});
    }

    public void friendsShareTimeModify(QvUser user, String umid, String weekdays, String periods, SimpleLoadListener listener) {
        checkUserAndDevice(umid, listener, (device, user1) -> qvApi.friendsShareTimeModify(user.getId(), user.getAccount(), device, weekdays, periods, listener), new int[]{0});
    }

    public void friendsAddSharedDevices(QvUser user, List<QvDevice> deviceList, SimpleLoadListener listener) {
        // Sends 0 as the fourth argument; directAddSharedDevices reaches the same backend method
        // with 1, a raw account and an empty second field.
        checkUser(listener, user2 -> qvApi.friendsAddSharedDevices(user.getId(), user.getAccount(), deviceList, 0, listener), new int[]{0});
    }

    public void friendsGetSharedDevices(QvUser user, LoadListener<List<QvDevice>> listener) {
        checkUser(listener, user1 -> qvApi.friendsGetSharedDevices(user.getId(), user.getAccount(), listener), new int[]{0, 2});
    }

    public void directAddSharedDevices(String account, List<QvDevice> deviceList, SimpleLoadListener listener) {
        // Overwrites powers, periods and weekdays on the caller's own QvDevice objects before
        // sending, so the caller's list carries the full-access values after this call.
        checkUser(listener, user -> {
            for(QvDevice device : deviceList) {
                device.setPowers(ALL_POWERS);
                device.setPeriods(ALL_TIME);
                device.setWeekdays(ALL_DAY);
            }
            // The account string goes in the position where the other callers pass a user id, and
            // an empty string takes the account position.
            qvApi.friendsAddSharedDevices(account, "", deviceList, 1, listener);
        }, new int[]{2});
    }

    public void friendsCancelSharedDeviceList(QvUser user, List<QvDevice> list, SimpleLoadListener listener) {
        checkUser(listener, user2 -> qvApi.friendsCancelSharedDeviceList(user.getId(), user.getAccount(), list, listener), new int[]{0, 2});
    }

    /**
     * 取消向朋友共享的设备
     * @param user 用户
     * @param list 设备umid列表
     * @param listener 结果事件
     */
    public void friendsCancelSharedDevices(QvUser user, List<String> list, SimpleLoadListener listener) {
        checkUser(listener, user1 -> {
            // In compat mode every umid must resolve to a device before anything is sent;
            // otherwise the umid strings are passed on as they are.
            if(SDKVariates.isCompatDevice()){  //兼容模式下按设备对象取消
                // Presized to the umid count, since each umid adds exactly one device when all of
                // them resolve.
                List<QvDevice> deviceList = new ArrayList<>(list.size());
                QvDevice device;
                for(String umid : list){
                    device = QvVariates.getDirectDevice(umid);
                    // The first unknown umid aborts the whole call: for ["a", "b"] with "b"
                    // unknown, "a" is resolved, then -10004 is reported and no cancel request is
                    // sent for either.
                    if(device == null){
                        LogUtil.i("device not exist: " + umid);
                        listener.onResult(-10004);
                        return;
                    }
                    deviceList.add(device);
                }
                qvApi.friendsCancelSharedDeviceList(user.getId(), user.getAccount(), deviceList, listener);
            }else {
                qvApi.friendsCancelSharedDevices(user.getId(), user.getAccount(), list, listener);
            }
        }, new int[]{0, 2});
    }

    /*****************************************************************
     * 分享组相关
     *****************************************************************/
    /**
     * 获取所有设备的分享对象
     * @param listener 结果列表
     */
    public void getAllDeviceShareTo(LoadListener<Map<String, List<QvUser>>> listener) {
        checkUser(listener, user -> qvApi.getAllDeviceShareTo(listener), new int[]{0});
    }

    public void getAllDeviceShareTo(String umid, String groupId, LoadListener<Map<String, List<QvUser>>> listener) {
        // The group id is wrapped in a QvUser with only its id set, because the backend overload
        // takes the share target as a QvUser.
        QvUser shareList = new QvUser();
        shareList.setId(groupId);
        checkUserAndDevice(umid,listener, (device, user) -> qvApi.getAllDeviceShareTo(device, shareList, listener), new int[]{0});
    }

    public void noLoginShareGetLink(LoadListener<String> listener) {
        // Uses the checkUser overload with an extra false argument; only this method and
        // noLoginShareInvitationAccept use that form.
        checkUser(listener, user -> qvApi.noLoginShareGetLink(listener), false, new int[] { 1 });
    }

    public void noLoginShareInvitationAccept(
            String umid,
            String invitationCode,
            String payload,
            String inviteKey,
            LoadListener<QvDevice> listener){

        // The shorter overload always passes canVoice as false.
        noLoginShareInvitationAccept(umid, false, invitationCode, payload, inviteKey, listener);
    }

    public void noLoginShareInvitationAccept(
            String umid,
            boolean canVoice,
            String invitationCode,
            String payload,
            String inviteKey,
            LoadListener<QvDevice> listener){

        // canVoice maps to Integer 1 when true and to null, not 0, when false.
        checkUser(listener, user -> qvApi.noLoginShareInvitationAccept(umid, canVoice ? Integer.valueOf(1) : null, invitationCode, payload, inviteKey, listener),
                false,new int[]{1});
    }

    public void noLoginShareInvitationDelete(String invitationId, SimpleLoadListener listener) {
        checkUser(listener, user -> qvApi.noLoginShareInvitationDelete(invitationId, listener), new int[]{1});
    }

    public void noLoginShareInvitationList(String umid, LoadListener<List<QvDeviceShareInfo>> listener) {
        checkUserAndDevice(umid, listener, (device, user) -> qvApi.noLoginShareInvitationList(device, listener), new int[]{1});
    }

    public void noLoginShareInvitationUpdate(String invitationId, String caption, String payload, SimpleLoadListener listener) {
        checkUser(listener, user -> qvApi.noLoginShareInvitationUpdate(invitationId, caption, payload, listener), new int[]{1});
    }

    public void noLoginShareCreateGroup(String umid,
                                        String groupId,
                                        String groupName,
                                        String expiredTime,
                                        LoadListener<QvDeviceShareInfo> listener) {
        checkUserAndDevice(umid, listener, (device, user) -> qvApi.noLoginShareCreateGroup(device, groupId, groupName, expiredTime, listener), new int[]{1});
    }

    /**
     * 接受分享设备邀请码
     * @param umid 设备umid
     * @param invitationCode 邀请码
     * @param payload 有效载荷
     * @param inviteKey 邀请密钥
     * @param listener 结果事件
     */
    public void shareDeviceAcceptInvitationCode(String umid,
                                                String invitationCode,
                                                String payload,
                                                String inviteKey,
                                                SimpleLoadListener listener){
        // The overload without cloudType always uses cloud type 1.
        shareDeviceAcceptInvitationCode(umid, 1, invitationCode, payload, inviteKey, listener);
    }

    public void shareDeviceAcceptInvitationCode(String umid,
                                                int cloudType,
                                                String invitationCode,
                                                String payload,
                                                String inviteKey,
                                                SimpleLoadListener listener){

        checkUser(listener, user -> {
            // umid, invitationCode and payload must be non-null and non-empty, while inviteKey is
            // not checked; this runs inside the checkUser callback, so it happens only after that
            // check lets the call through.
            if(TextUtils.isEmpty(umid) ||
                    TextUtils.isEmpty(invitationCode) ||
                    TextUtils.isEmpty(payload)){
                listener.onResult(-10004);
                return;
            }
            // The device is built from just umid and cloudType instead of going through
            // checkUserAndDevice.
            QvDevice device = new QvDevice();
            device.setUmid(umid);
            device.setCloudType(cloudType);
            qvApi.shareDeviceAcceptInvitationCode(device, invitationCode, payload, inviteKey, listener);
        }, new int[]{0});
    }

    public void defaultSharePermissionModify(String umid, String powers, SimpleLoadListener listener) {
        checkUserAndDevice(umid, listener, (device, user) -> qvApi.defaultSharePermissionModify(device, powers, listener), new int[] {0});
    }

    public void defaultShareTimeModify(String umid, String weekdays, String periods, SimpleLoadListener listener) {
        checkUserAndDevice(umid, listener, (device, user) -> qvApi.defaultShareTimeModify(device, weekdays, periods, listener), new int[]{ 0 });
    }

    public void deviceAddShare(String umid, List<QvUser> shareList, SimpleLoadListener listener) {
        checkUserAndDevice(umid, listener, (device, user) -> qvApi.deviceAddShare(device, shareList, listener), new int[] { 0 });
    }

    public void getDefaultSharePermissionAndTime(String umid, LoadListener<QvDevice> listener) {
        checkUserAndDevice(umid, listener, (device, user) -> qvApi.getDefaultSharePermissionAndTime(device, listener), new int[] { 0 });
    }

    /**
     * 通过umid获取共享该设备的人员列表
     * @param umid 设备umid
     * @param listener 结果列表
     */
    public void getDeviceShared(String umid, LoadListener<List<QvUser>> listener) {
        checkUserAndDevice(umid, listener, (device, user) -> qvApi.getDeviceShared(device, listener), new int[]{0, 2});
    }

    /**
     * 通过设备umid取消设备共享
     * @param umid 设备umid
     * @param shareList 朋友列表
     * @param listener 结果事件
     */
    public void deviceCancelShare(String umid, List<QvUser> shareList, SimpleLoadListener listener) {
        checkUserAndDevice(umid, listener, (device, user) -> qvApi.deviceCancelShare(device, shareList, listener), new int[]{0, 2});
    }

    /** 获取共享邀请码
     * @param umid 设备umid
     * @param listener 结果事件
     */
    public void shareDeviceGetInvitationCode(String umid, LoadListener<QvShareInviteInfo> listener) {
        checkUserAndDevice(umid, listener, (device, user) -> qvApi.shareDeviceGetInvitationCode(device, listener), new int[]{0, 2});
    }

    /** 审核分享
     * @param umid 设备umid
     * @param userId 用户id
     * @param action  SHARE_AUDIT_ACCEPT
     *                SHARE_AUDIT_IGNORE
     * @param listener 结果事件
     */
    public void deviceAuditShare(String umid, String userId, int action, SimpleLoadListener listener){
        // action is passed through unchecked; the expected values are SHARE_AUDIT_ACCEPT or
        // SHARE_AUDIT_IGNORE.
        checkUserAndDevice(umid, listener, (device, user) -> qvApi.deviceAuditShare(device, userId, action, listener), new int[]{0});
    }

    public void subDevicesAddShare(String cas, QvUser user, List<? extends QvDeviceAttachmentInfo.SubDevice> subDevices, SimpleLoadListener listener){
        // cas is resolved as the device, and the share target is the outer user parameter, not the
        // lambda's user1.
        checkUserAndDevice(cas, listener, (device, user1) -> qvApi.subDevicesAddShare(device, user, subDevices, listener), new int[]{0});
    }

    public void subDevicesGenerateShareInvite(String cas, List<? extends QvDeviceAttachmentInfo.SubDevice> subDevices, LoadListener<QvShareInviteInfo> listener){
        checkUserAndDevice(cas, listener, (device, user) -> qvApi.subDevicesGenerateShareInvite(device, subDevices, listener), new int[]{0});
    }

    public void subDevicesAcceptShareInvite(String cas, String invitationCode, String payload, String inviteKey, SimpleLoadListener listener){
        // Unlike the other two sub-device methods, this passes cas as a raw string through
        // checkUser, without resolving a device.
        checkUser(listener, user -> qvApi.subDevicesAcceptShareInvite(cas, invitationCode, payload, inviteKey, listener), new int[]{0});
    }

}
