/*
 * Single entry point for the user-auth commands. Each public method asks UserAuthRequestHelper or
 * UserAuthJsonRequestHelper for a QvRequestBody and passes it to send with the caller's callback.
 * send numbers the request with nextSeq, picks the up channel from SDKConfig.getLoginMode,
 * serialises the envelope as JSON or XML, and observes the result on the main thread. A successful
 * upload only has its body closed and nothing is returned to the caller. The instance is a lazily
 * created singleton, and the sequence counter is its only state.
 */
package com.taltalia.qvweb.userauth;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * Sender of the first auth protocol (QvUserAuthCore): puts each request on the up channel and
 * reports only a failed upload. The answer arrives on the down channel, where QvUserAuthCore
 * matches it by command, so the sequence here is just a running number.
 */
public class HttpUserAuthManager {
    /**
     * Last sequence handed out. nextSeq changes it under the instance lock, so it stays within 1
     * to 1000000.
     */
    private int seq = 0;

    /**
     * Receives only failures: the HTTP status of the upload, -1 for an error that gives no number,
     * or -10003 from accountRegister's range check.
     */
    public interface SendFailCallBack {
        void onFail(int errorCode);
    }

    /**
     * Loaded on the first getInstance call, so the one instance is built lazily and without
     * explicit locking.
     */
    private static class SingletonHolder {
        private static final HttpUserAuthManager instance = new HttpUserAuthManager();
    }

    public static HttpUserAuthManager getInstance() {
        return SingletonHolder.instance;
    }

    private HttpUserAuthManager() {
    }

    /**
     * Sends dev-bind-register: the device's bind content (umid, name, auth code, encryption label)
     * plus the new account's password, unchanged.
     */
    public void userFreeRegister(QvDevice device, String password, SendFailCallBack callBack) {
        send(UserAuthRequestHelper.getUserFreeRegisterReqBody(device, password), callBack);
    }

    /**
     * Sends device-bind with the same bind content as userFreeRegister, but no password.
     */
    public void bindDevice(QvDevice device, SendFailCallBack callBack) {
        send(UserAuthRequestHelper.getBindDeviceReqBody(device), callBack);
    }

    /**
     * Sends device-unbind by umid; the device's cloud type info goes in the ishsdevice element.
     */
    public void unbindDevice(QvDevice device, SendFailCallBack callBack) {
        send(UserAuthRequestHelper.getDevUnbindReqBody(device), callBack);
    }

    /**
     * Sends device-bind-check, built the same way as unbind.
     */
    public void queryDevBindingStatus(QvDevice device, SendFailCallBack callBack) {
        send(UserAuthRequestHelper.getDevBindingStatusReqBody(device), callBack);
    }

    /**
     * activeWay 0 activates by mail, 1 by a code sent to the phone, 2 by a code sent to the mail
     * box; any other value fails with -10003 before sending.
     */
    public void accountRegister(QvUser user, int activeWay, SendFailCallBack callBack) {
        // The array index is the activeWay value (for example, 1 picks auth-mobile), so the order
        // of the entries matters.
        String[] modes = {"email", "auth-mobile", "auth-email"};
        // Checking before indexing keeps a bad value from throwing ArrayIndexOutOfBoundsException.
        // In that case the callback runs on the caller's thread, not the main thread.
        if (activeWay < 0 || activeWay >= modes.length) {
            callBack.onFail(-10003);
            return;
        }
        send(UserAuthRequestHelper.getAccountRegisterReqBody(user, modes[activeWay]), callBack);
    }

    /**
     * Sends login with the account, the password, the type as text and the auth code, each taken
     * from the user as it is.
     */
    public void userLogin(QvUser user, SendFailCallBack callBack) {
        send(UserAuthRequestHelper.getLoginReq(user), callBack);
    }

    /**
     * Like userLogin, but sends the user's token instead of a password, under auth-login.
     */
    public void authorizeTokenLogin(QvUser user, SendFailCallBack callBack) {
        send(UserAuthRequestHelper.getAuthorizeTokenLoginReq(user), callBack);
    }

    /**
     * Sends send-register-code with the account and authType.
     */
    public void userAuthByPhone(String account, String authType, SendFailCallBack callBack) {
        send(UserAuthRequestHelper.userAuthByPhone(account, authType), callBack);
    }

    /**
     * Sends send-login-code, built the same way as userAuthByPhone.
     */
    public void sendLoginMsgAuthCodeToPhone(String account, String authType, SendFailCallBack callBack) {
        send(UserAuthRequestHelper.sendLoginCode(account, authType), callBack);
    }

    /**
     * Sends get-device-list. Both flags are ints, so both elements are always written, including
     * 0.
     */
    public void getDevList(int directShare, int acceptSubShare, SendFailCallBack callBack) {
        send(UserAuthRequestHelper.getDevList(directShare, acceptSubShare), callBack);
    }

    public void getAllDeviceShareTo(SendFailCallBack callBack) {
        // Asks for every share to every friend. The null device, account and ishsdevice leave
        // those elements out, and acceptsubshare is 1 only when SDKConfig.ACCEPT_SUB_SHARE is set.
        send(UserAuthRequestHelper.getAllDeviceShareTo(SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0, null, null, null), callBack);
    }

    public void getDevDynamicPwd(QvDevice device, SendFailCallBack callBack) {
        // Sends get-device-token with only the umid and no ishsdevice element.
        send(UserAuthRequestHelper.getDevDynamicPwd(device), callBack);
    }

    public void resetUserPwd(QvUser user, String authType, SendFailCallBack callBack) {
        // Sends apply-password-reset with the user's account and authType; nothing else from the
        // user is used.
        send(UserAuthRequestHelper.resetUserPwd(user, authType), callBack);
    }

    public void resetUserPwdByPhone(String account, String password, String authCode, SendFailCallBack callBack) {
        // Pass the password in clear: the helper hashes it, so a value that is already hashed
        // would be hashed twice.
        send(UserAuthRequestHelper.resetUserPwdByPhone(account, password, authCode), callBack);
    }

    public void passwordModify(String oldPassword, String newPassword, SendFailCallBack callBack) {
        // Both passwords go out exactly as passed, under edit-password, so the caller must supply
        // them in the form the cloud expects.
        send(UserAuthRequestHelper.getPasswordModifyReqBody(oldPassword, newPassword), callBack);
    }

    /**
     * Sends friend-apply with the friend's id and account, plus a memo and a message.
     */
    public void FriendsAdd(String accountId, String account, String memo, String message, SendFailCallBack callBack) {
        send(UserAuthRequestHelper.FriendsAdd(accountId, account, memo, message), callBack);
    }

    /**
     * Sends friend-audit by account id only. status is an int, so it is always written.
     */
    public void FriendsAuth(String accountId, int status, SendFailCallBack callBack) {
        send(UserAuthRequestHelper.FriendsAuth(accountId, status), callBack);
    }

    /**
     * Sends friend-del by account id and account.
     */
    public void FriendsDel(String accountId, String account, SendFailCallBack callBack) {
        send(UserAuthRequestHelper.FriendsDel(accountId, account), callBack);
    }

    public void FriendsDeleteDevice(List<String> deviceIds, SendFailCallBack callBack) {
        // Leaves shares by bare device ids under exit-device-share. deviceIds must not be null,
        // since its size becomes the count.
        send(UserAuthRequestHelper.friendDelDevice(deviceIds), callBack);
    }

    public void friendDeleteDevice(List<QvDevice> devices, SendFailCallBack callBack) {
        // Leaves shares under the same command, but each entry carries the device's umid and cloud
        // type info.
        send(UserAuthRequestHelper.friendDeleteDevice(devices), callBack);
    }

    public void FriendsCancelDeviceShare(String deviceId, Integer isHsDevice,
                                         FriendsCancelDeviceShareReqContent.FriendsContent friends,
                                         SendFailCallBack callBack) {
        // Sends cancel-friend-share for one device and the given friends.
        send(UserAuthRequestHelper.friendsDeleteDevice(deviceId, isHsDevice, friends), callBack);
    }

    public void FriendsGetSharedDevices(String accountId, String account, SendFailCallBack callBack) {
        // Sends get-devices-shared for one friend.
        send(UserAuthRequestHelper.FriendsGetSharedDevices(accountId, account), callBack);
    }

    public void FriendsAddSharedDevices(String accountId, String account, FriendsAddSharedDevicesReqContent.Devices devices,
                                        int autoBeFriend, SendFailCallBack callBack) {
        // Sends add-device-share; autoBeFriend is passed on as the int given.
        send(UserAuthRequestHelper.FriendsAddSharedDevices(accountId, account, devices, autoBeFriend), callBack);
    }

    public void FriendsCancelSharedDevices(String accountId, String account,
                                           FriendsCancelSharedDevicesContent.Devices devices, SendFailCallBack callBack) {
        // The two overloads differ only in the type of devices, and both send cancel-device-share.
        // The declared type picks one at compile time, so a null literal needs a cast.
        send(UserAuthRequestHelper.FriendsCancelSharedDevices(accountId, account, devices), callBack);
    }

    public void FriendsCancelSharedDevices(String accountId, String account,
                                           FriendsCancelSharedDevicesNewContent.Devices devices, SendFailCallBack callBack) {
        send(UserAuthRequestHelper.FriendsCancelSharedDevices(accountId, account, devices), callBack);
    }

    public void FriendsGetDefaultSharePermissionAndTime(String deviceId, Integer isHsDevice, SendFailCallBack callBack) {
        send(UserAuthRequestHelper.FriendsGetDefaultSharePermissionAndTime(deviceId, isHsDevice), callBack);
    }

    public void FriendsSharePermissionModify(String accountId, Integer isHsDevice, String account, String deviceId,
                                             String powers, SendFailCallBack callBack) {
        // Sends edit-share-power: the device, the friend and the new powers in one content.
        send(UserAuthRequestHelper.FriendsSharePermissionModify(accountId, isHsDevice, account, deviceId, powers), callBack);
    }

    public void FriendsSearch(String account, SendFailCallBack callBack) {
        // Sends friend-search with only the account and no account id.
        send(UserAuthRequestHelper.friendSearch(account), callBack);
    }

    public void FriendsShareTimeModify(String accountId, String account, String deviceId, Integer isHsDevice,
                                       String weekdays, String periods, SendFailCallBack callBack) {
        // Sends edit-share-time; weekdays and periods go in the format the caller gave them.
        send(UserAuthRequestHelper.FriendsShareTimeModify(accountId, account, deviceId, isHsDevice, weekdays, periods),
                callBack);
    }

    public void FriendsDefaultSharePermissionModify(String deviceId, Integer isHsDevice, String powers,
                                                    SendFailCallBack callBack) {
        // Sets the default power for new shares of the device, under edit-default-share-power.
        send(UserAuthRequestHelper.FriendsDefaultSharePermissionModify(deviceId, isHsDevice, powers), callBack);
    }

    public void FriendsDefaultShareTimeModify(String deviceId, Integer isHsDevice, String weekdays, String periods,
                                              SendFailCallBack callBack) {
        // Sets the default share time of the device, under edit-default-share-time.
        send(UserAuthRequestHelper.FriendsDefaultShareTimeModify(deviceId, isHsDevice, weekdays, periods), callBack);
    }

    public void FriendsDeviceAddShare(String deviceId, boolean autoBeFriend, Integer isHsDevice,
                                      List<FriendsDeviceAddShareReqContent.Item> items, SendFailCallBack callBack) {
        // autoBeFriend true becomes 1 and false becomes 0 in the add-friend-share request.
        send(UserAuthRequestHelper.friendDeviceAddShare(deviceId, isHsDevice, autoBeFriend, items), callBack);
    }

    public void FriendsDeviceAuditShare(String deviceId, Integer isHsDevice, String accountId, int status,
                                        SendFailCallBack callBack) {
        // Sends share-device-audit; status is always written.
        send(UserAuthRequestHelper.friendDeviceAuditShare(deviceId, isHsDevice, accountId, status), callBack);
    }

    public void getFriendsList(SendFailCallBack callBack) {
        // Sends get-friend-list with no content.
        send(UserAuthRequestHelper.getFriendsList(), callBack);
    }

    public void getNewFriendsList(SendFailCallBack callBack) {
        send(UserAuthRequestHelper.getNewFriendsList(), callBack);
    }

    public void FriendsMemoEdit(String accountId, String account, String memo, SendFailCallBack callBack) {
        // Sends edit-friend-memo, keyed by both the account id and the account.
        send(UserAuthRequestHelper.friendMemoEdit(accountId, account, memo), callBack);
    }

    public void FriendsDeviceShared(String deviceId, Integer isHsDevice, SendFailCallBack callBack) {
        // Lists the friends this device is shared to, under get-friends-share-to.
        send(UserAuthRequestHelper.friendDeviceShared(deviceId, isHsDevice), callBack);
    }

    public void AccountinfoModify(String nick, SendFailCallBack callBack) {
        // Only the nick changes, under edit-account-info.
        send(UserAuthRequestHelper.AccountInfoModify(nick), callBack);
    }

    public void shareDeviceAcceptInvisitationCode(String deviceId, Integer isHsDevice, String ownerId,
                                                  String inviteCode, String accountId, SendFailCallBack callBack) {
        send(UserAuthRequestHelper.shareDeviceAcceptInvitation(deviceId, isHsDevice, inviteCode, ownerId, accountId),
                callBack);
    }

    public void shareDeviceGetInvisitationCode(String deviceId, Integer isHsDevice, SendFailCallBack callBack) {
        send(UserAuthRequestHelper.shareDeviceGetCode(deviceId, isHsDevice), callBack);
    }

    /**
     * The first protocol names no channel here: the name goes to the device itself.
     */
    public void deviceModifyName(String deviceId, String name, Integer isHsDevice, SendFailCallBack callBack) {
        // The request carries only the device id and the name, under edit-device-name.
        send(UserAuthRequestHelper.deviceModifyName(deviceId, name, null), callBack);
    }

    public void deviceModifyChannel(String deviceId, int channel, String name, SendFailCallBack callBack) {
        // Renames one channel with edit-channel-name. The channel is an int, so it is always
        // written.
        send(UserAuthRequestHelper.deviceModifyChannel(deviceId, channel, name), callBack);
    }

    public void deviceModifyMemo(String deviceId, Integer isHsDevice, String memo, SendFailCallBack callBack) {
        // Sends edit-device-memo with the device id and the memo, and no channel element.
        send(UserAuthRequestHelper.deviceModifyMemo(deviceId, null, memo), callBack);
    }

    public void getSubDeviceList(List<String> deviceIds, SendFailCallBack callBack) {
        // Built by UserAuthJsonRequestHelper instead of the XML helper.
        send(UserAuthJsonRequestHelper.getSubDeviceList(deviceIds), callBack);
    }

    public void setSubDeviceVisibility(String deviceId, List<QvDeviceAttachmentInfo.SubDevice> subDevices,
                                       SendFailCallBack callBack) {
        // Also built by UserAuthJsonRequestHelper, for one device and its sub-devices.
        send(UserAuthJsonRequestHelper.setSubDeviceVisibility(deviceId, subDevices), callBack);
    }

    public void thirdJoinRegister(String account, String password, String nick, SendFailCallBack callBack) {
        // Sends join-register; the account, password and nick go as passed.
        send(UserAuthRequestHelper.thirdJoinRegister(account, password, nick), callBack);
    }

    public void noLoginShareInvitationCreate(String deviceId, String groupName, String powers, String validity,
                                             SendFailCallBack callBack) {
        // Creates a no-login share group for the device with a name, powers and a validity.
        send(UserAuthRequestHelper.noLoginShareInvitationCreate(deviceId, groupName, powers, validity), callBack);
    }

    public void noLoginShareInvitationDelete(String groupId, SendFailCallBack callBack) {
        // Deletes a share group by its id, under delete-share-group.
        send(UserAuthRequestHelper.noLoginShareInvitationDelete(groupId), callBack);
    }

    public void noLoginShareGetLink(SendFailCallBack callBack) {
        send(UserAuthRequestHelper.noLoginShareGetLink(), callBack);
    }

    public void noLoginShareInvitationAccept(String deviceId, String shareCode, String deviceName, String userName,
                                             int register, String password, SendFailCallBack callBack) {
        // register is an int, so it is always written, even when 0.
        send(UserAuthRequestHelper.noLoginShareInvitationAccept(deviceId, shareCode, deviceName, userName, register,
                password), callBack);
    }

    public void noLoginShareInvitationList(String deviceId, SendFailCallBack callBack) {
        // Lists the device's share groups, under get-share-group-list.
        send(UserAuthRequestHelper.noLoginShareInvitationList(deviceId), callBack);
    }

    public void noLoginShareInvitationUpdate(String groupId, String groupName, String powers, SendFailCallBack callBack) {
        // Updates a group's name and powers with no device id, under update-share-group-config.
        send(UserAuthRequestHelper.noLoginShareInvitationUpdate(groupId, groupName, powers), callBack);
    }

    public void noLoginShareUnbind(String deviceId, SendFailCallBack callBack) {
        send(UserAuthRequestHelper.noLoginShareUnbind(deviceId), callBack);
    }

    public void bindHsDevice(QvDevice device, SendFailCallBack callBack) {
        // Sends device-bind-hs with the Hs content, including a freshly generated dynamic
        // password.
        send(UserAuthRequestHelper.bindHsDevice(device), callBack);
    }

    public void updateHsDevice(QvDevice device, SendFailCallBack callBack) {
        // Sends the same content as bindHsDevice under device-info-update-hs, so the dynamic
        // password is generated again for each call.
        send(UserAuthRequestHelper.updateHsDevice(device), callBack);
    }

    /**
     * Example: the first call returns 1, and after 1000000 the next call returns 1 again, so the
     * value never reaches 0 or goes past 1000000. synchronized keeps two sends from getting the
     * same number.
     */
    private synchronized int nextSeq() {
        seq = seq >= 1000000 ? 1 : seq + 1;
        return seq;
    }

    /**
     * Posts the request on the up channel of the current login mode. Only a failed upload reaches
     * the callback, on the main thread: the HTTP status, or -1 for any other error.
     */
    private void send(QvRequestBody body, SendFailCallBack callBack) {
        // The number is taken before anything else, so every call uses one even if the upload
        // later fails.
        int requestSeq = nextSeq();
        // Read once here, so both branches and the later lambda use the same mode even if it
        // changes meanwhile.
        int loginMode = SDKConfig.getLoginMode();
        Observable<ResponseBody> upload;
        // Mode 1 uses the free-login channel, 2 the third-party one, 3 the ForDeli one, and any
        // other value, 0 included, the plain up channel. The XML branch below maps the modes the
        // same way.
        if (body.isJsonProtocol()) {
            // The JSON envelope is built here, before the API observable is subscribed.
            Envelope<?> envelope = UserAuthJsonRequestHelper.getRequestBody(body.getRequestBody(), requestSeq);
            upload = RetrofitUtil.getUserJsonApi().flatMap(api -> loginMode == 1 ? api.upChannelForFreeLogin(envelope)
                    : loginMode == 2 ? api.upChannelForThird(envelope)
                    : loginMode == 3 ? api.upChannelForDeli(envelope) : api.upChannel(envelope));
        } else {
            upload = RetrofitUtil.getUserApi().flatMap(api -> {
                // The XML is written inside flatMap, so a serialisation error reaches onError
                // instead of the caller. The session read by getRequestBody is the one current
                // when the API arrives.
                RequestBody requestBody = UserAuthRequestHelper.getRequestBody(body.getRequestBody(), requestSeq);
                return loginMode == 1 ? api.upChannelForFreeLogin(requestBody)
                        : loginMode == 2 ? api.upChannelForThird(requestBody)
                        : loginMode == 3 ? api.upChannelForDeli(requestBody) : api.upChannel(requestBody);
            });
        }
        // Observing on the main thread means the failure callback always runs there; only the
        // failure path reports back to the caller.
        upload.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                // The reply body is never read, so closing it releases the connection back to
                // OkHttp.
                responseBody.close();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.e("up channel send failed: " + e);
                // -1 stays when the error is neither an HttpException nor carries a message that
                // parses as an int.
                int code = -1;
                if (e instanceof HttpException) {
                    code = ((HttpException) e).code();
                } else {
                    try {
                        // Example: an error whose message is "500" gives 500. A null or
                        // non-numeric message throws NumberFormatException, which is ignored.
                        code = Integer.parseInt(e.getMessage());
                    } catch (Exception ignore) {
                    }
                }
                callBack.onFail(code);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
