/*
 * Declares the sharing operations of the open API: managing friends, sharing devices and
 * sub-devices with users, reviewing and cancelling shares, invitation codes, and invitation links
 * for users who are not logged in. Every method returns void and reports its outcome through the
 * listener passed last. Calls that only succeed or fail take a SimpleLoadListener, while those
 * that produce data take a typed LoadListener.
 */
package com.taltalia.openapi.api;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;
import java.util.Map;

public interface QvShareInterface {
    //好友
    void getFriendsList(LoadListener<QvFriendsInfo> loadListener);

    /**
     * Unlike getFriendsList, delivers a plain list of users rather than a QvFriendsInfo.
     */
    void getNewFriendsList(LoadListener<List<QvUser>> loadListener);

    void friendsDelete(String parentId, String accountId, SimpleLoadListener loadListener);

    void friendsSearch(String user, LoadListener<QvUser> loadListener);

    void friendsAdd(String parentId, String accountId, String name, String message, SimpleLoadListener loadListener);

    void friendsAuth(String parentId, int auth, SimpleLoadListener loadListener);

    void friendsMemoNameEdit(String parentId, String accountId, String memoName, SimpleLoadListener loadListener);

    void friendsGetSharedDevices(String parentId, String accountId, LoadListener<List<QvDevice>> loadListener);

    /**
     * Permission is an int here, while the modify methods below take it as a String.
     */
    void friendsAddSharedDevices(String parentId, String accountId, List<QvDevice> devices, int permission, SimpleLoadListener loadListener);

    /**
     * Identifies the devices to stop sharing by String, whereas friendsCancelSharedDeviceList
     * takes whole QvDevice objects.
     */
    void friendsCancelSharedDevices(String parentId, String accountId, List<String> devices, SimpleLoadListener loadListener);

    void friendsCancelSharedDeviceList(String parentId, String accountId, List<QvDevice> deviceList, SimpleLoadListener loadListener);

    void friendsSharePermissionModify(String parentId, String accountId, QvDevice device, String permission, SimpleLoadListener loadListener);

    /**
     * Start and end times are passed as plain strings, and the interface fixes no format for them.
     */
    void friendsShareTimeModify(String parentId, String accountId, QvDevice device, String shareStartTime, String shareEndTime, SimpleLoadListener loadListener);

    /**
     * Unlike the friendsShare methods above, takes no parentId or accountId, only the device.
     */
    void defaultSharePermissionModify(QvDevice device, String permission, SimpleLoadListener loadListener);

    void defaultShareTimeModify(QvDevice device, String shareStartTime, String shareEndTime, SimpleLoadListener loadListener);

    /**
     * The wildcard accepts lists of any SubDevice subtype, which the implementation can read from
     * but not add to.
     */
    void subDevicesAddShare(QvDevice device, QvUser user, List<? extends QvDeviceAttachmentInfo.SubDevice> attachments, SimpleLoadListener loadListener);

    void subDevicesAcceptShareInvite(String uuid, String parentId, String code, String subIndex, SimpleLoadListener loadListener);

    void subDevicesGenerateShareInvite(QvDevice device, List<? extends QvDeviceAttachmentInfo.SubDevice> attachments, LoadListener<QvShareInviteInfo> loadListener);

    /**
     * Results arrive as a map from String keys to lists of users; the overload below narrows the
     * call with a device and a user.
     */
    void getAllDeviceShareTo(LoadListener<Map<String, List<QvUser>>> loadListener);

    void getAllDeviceShareTo(QvDevice device, QvUser user, LoadListener<Map<String, List<QvUser>>> loadListener);

    void getDeviceShared(QvDevice device, LoadListener<List<QvUser>> loadListener);

    void deviceAddShare(QvDevice device, List<QvUser> shareUsers, SimpleLoadListener loadListener);

    /**
     * auditStatus is a raw int, and this interface does not define its accepted values.
     */
    void deviceAuditShare(QvDevice device, String auditUserId, int auditStatus, SimpleLoadListener loadListener);

    void deviceCancelShare(QvDevice device, List<QvUser> shareUsers, SimpleLoadListener loadListener);

    void getDefaultSharePermissionAndTime(QvDevice device, LoadListener<QvDevice> loadListener);

    void shareDeviceGetInvitationCode(QvDevice device, LoadListener<QvShareInviteInfo> deviceLoadListener);

    void shareDeviceAcceptInvitationCode(QvDevice device, String parentId, String code, String userRemark, SimpleLoadListener loadListener);

    void noLoginShareGetLink(LoadListener<String> loadListener);

    void noLoginShareInvitationList(QvDevice device, LoadListener<List<QvDeviceShareInfo>> loadListener);

    void noLoginShareInvitationUpdate(String invitationId, String startTime, String endTime, SimpleLoadListener loadListener);

    void noLoginShareInvitationDelete(String invitationId, SimpleLoadListener loadListener);

    /**
     * authority is a boxed Integer, so callers may pass null, unlike the int or String permission
     * parameters elsewhere.
     */
    void noLoginShareInvitationAccept(String invitationId, Integer authority, String eCode, String username, String validCode, LoadListener<QvDevice> loadListener);

    /**
     * deviceList is a single String rather than a List, unlike the other multi-device methods.
     */
    void noLoginShareCreateGroup(QvDevice device, String startTime, String endTime, String deviceList, LoadListener<QvDeviceShareInfo> loadListener);
}
