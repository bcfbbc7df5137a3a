/*
 * Turns each user-auth call into a QvRequestBody. A builder fills a fresh Content (or a dedicated
 * content class), and getRequestBody(command, content) wraps it in an Envelope whose header
 * carries FLAG, VERSION, the command name, the session and the client identity from SDKVariates.
 * HttpUserAuthManager later passes the envelope to getRequestBody(envelope, seq), which stamps the
 * current session and the sequence and writes the XML through the shared persister. Small helpers
 * build the common shapes: a device id with an optional ishsdevice, a friend's id and account, or
 * an account with an auth type.
 */
package com.taltalia.qvweb.userauth;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.Header;

import java.io.StringWriter;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Type;
import org.simpleframework.xml.strategy.Visitor;
import org.simpleframework.xml.strategy.VisitorStrategy;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeMap;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Builds the XML request envelopes for the user-auth commands, in the shape of
 * UserAuthJsonRequestHelper: a header with the current session and client identity, and the
 * command's content. The sequence is set when the request is sent (getRequestBody).
 */
public class UserAuthRequestHelper {

    /**
     * Passed as the first Header argument of every request built here.
     */
    public static final String FLAG = "tdkcloud";
    /**
     * This is a mutable static. Its value at call time goes into every header built afterwards.
     */
    public static String VERSION = "";
    /**
     * utf-8 is named in the media type, so RequestBody.create encodes the XML string as UTF-8.
     */
    private static final MediaType CONTENT_TYPE_XML = MediaType.parse("application/xml;charset=utf-8");

    /**
     * Writes envelopes without the class attribute simple-xml adds to generic content, so the wire
     * carries only the command's own elements.
     */
    private static final Persister persister = new Persister(new VisitorStrategy(new Visitor() {
        @Override
        public void read(Type type, NodeMap<InputNode> node) {
        }

        @Override
        public void write(Type type, NodeMap<OutputNode> node) {
            // Called for each written node, so a class attribute anywhere in the envelope is
            // removed.
            node.remove("class");
        }
    }));

    public static QvRequestBody getLoginReq(QvUser user) {
        Content content = new Content();
        content.account = user.getAccount();
        // The password and auth code go as the QvUser holds them; nothing is hashed here.
        content.password = user.getPwd();
        // The type is sent as text; for example, 2 becomes "2".
        content.type = String.valueOf(user.getType());
        content.authcode = user.getAuthCode();
        return getRequestBody("login", content);
    }

    public static QvRequestBody getAuthorizeTokenLoginReq(QvUser user) {
        Content content = new Content();
        content.account = user.getAccount();
        // The token takes the place of the password, and no password element is written.
        content.token = user.getToken();
        content.type = String.valueOf(user.getType());
        content.authcode = user.getAuthCode();
        return getRequestBody("auth-login", content);
    }

    /**
     * mode is the activation way: "email", "auth-mobile" (verify code sent to the phone) or
     * "auth-email" (verify code sent to the mail box); the code travels in the user's auth code.
     */
    public static QvRequestBody getAccountRegisterReqBody(QvUser user, String mode) {
        Content content = new Content();
        content.email = user.getEmail();
        content.mobile = user.getMobile();
        content.password = user.getPwd();
        content.authcode = user.getAuthCode();
        content.nick = user.getNick();
        // mode is passed through untouched; HttpUserAuthManager picks it from its activeWay table.
        content.mode = mode;
        return getRequestBody("account-register", content);
    }

    public static QvRequestBody userAuthByPhone(String account, String authType) {
        return getAccountCodeRequest("send-register-code", account, authType);
    }

    public static QvRequestBody sendLoginCode(String account, String authType) {
        return getAccountCodeRequest("send-login-code", account, authType);
    }

    public static QvRequestBody resetUserPwd(QvUser user, String authType) {
        // Only the account is taken from the user.
        return getAccountCodeRequest("apply-password-reset", user.getAccount(), authType);
    }

    /**
     * The new password goes out as its SHA-256, like every stored password; authCode is the
     * verify code as the caller prepared it.
     */
    public static QvRequestBody resetUserPwdByPhone(String account, String password, String authCode) {
        Content content = new Content();
        content.account = account;
        content.password = QvEncrypt.sha256(password);
        content.authcode = authCode;
        return getRequestBody("reset-password", content);
    }

    public static QvRequestBody getPasswordModifyReqBody(String oldPassword, String newPassword) {
        Content content = new Content();
        // Neither password is hashed in this builder.
        content.oldpassword = oldPassword;
        content.newpassword = newPassword;
        return getRequestBody("edit-password", content);
    }

    public static QvRequestBody AccountInfoModify(String nick) {
        Content content = new Content();
        content.nick = nick;
        return getRequestBody("edit-account-info", content);
    }

    public static QvRequestBody thirdJoinRegister(String account, String password, String nick) {
        Content content = new Content();
        content.account = account;
        // The password goes as passed, with no hashing.
        content.password = password;
        content.nick = nick;
        return getRequestBody("join-register", content);
    }

    public static QvRequestBody getUserFreeRegisterReqBody(QvDevice device, String password) {
        // Starts from the same bind content as device-bind and adds only the password.
        Content content = getBindContent(device);
        content.password = password;
        return getRequestBody("dev-bind-register", content);
    }

    public static QvRequestBody getBindDeviceReqBody(QvDevice device) {
        return getRequestBody("device-bind", getBindContent(device));
    }

    public static QvRequestBody getDevBindingStatusReqBody(QvDevice device) {
        // The cloud type info is written in the ishsdevice element.
        return getDeviceRequest("device-bind-check", device.getUmid(), device.getDeviceCloudTypeInfo());
    }

    public static QvRequestBody getDevUnbindReqBody(QvDevice device) {
        return getDeviceRequest("device-unbind", device.getUmid(), device.getDeviceCloudTypeInfo());
    }

    public static QvRequestBody getDevDynamicPwd(QvDevice device) {
        // A null second argument leaves ishsdevice out of this request.
        return getDeviceRequest("get-device-token", device.getUmid(), null);
    }

    public static QvRequestBody getDevList(int directShare, int acceptSubShare) {
        Content content = new Content();
        // Both ints are boxed into Integer fields, so they are always written, 0 included.
        content.directshare = directShare;
        content.acceptsubshare = acceptSubShare;
        return getRequestBody("get-device-list", content);
    }

    /**
     * A null channel renames the device itself, a channel number renames that channel.
     */
    public static QvRequestBody deviceModifyName(String deviceId, String name, Integer channel) {
        // The null passed here is ishsdevice, so rename requests never carry it.
        Content content = getDeviceContent(deviceId, null);
        content.name = name;
        content.channel = channel;
        return getRequestBody("edit-device-name", content);
    }

    public static QvRequestBody deviceModifyMemo(String deviceId, Integer channel, String memo) {
        // Built like deviceModifyName: the device id, an optional channel, and here the memo.
        Content content = getDeviceContent(deviceId, null);
        content.channel = channel;
        content.memo = memo;
        return getRequestBody("edit-device-memo", content);
    }

    public static QvRequestBody deviceModifyChannel(String deviceId, int channel, String name) {
        Content content = getDeviceContent(deviceId, null);
        // The int channel is boxed, so a channel element is always written, 0 included.
        content.channel = channel;
        content.name = name;
        return getRequestBody("edit-channel-name", content);
    }

    public static QvRequestBody bindHsDevice(QvDevice device) {
        // Bind and update send the same Hs content and differ only in the command.
        return getRequestBody("device-bind-hs", getHsDeviceContent(device));
    }

    public static QvRequestBody updateHsDevice(QvDevice device) {
        return getRequestBody("device-info-update-hs", getHsDeviceContent(device));
    }

    /**
     * Leaves the shares of the given devices, by id.
     */
    public static QvRequestBody friendDelDevice(List<String> deviceIds) {
        FriendsCancelSharedDevicesContent.Devices devices = new FriendsCancelSharedDevicesContent.Devices();
        // count is the list size (three ids give 3), and the items are the ids themselves. A null
        // list throws on size().
        devices.setCount(deviceIds.size());
        devices.setItem(deviceIds);
        Content content = new Content();
        content.devices = devices;
        return getRequestBody("exit-device-share", content);
    }

    /**
     * Leaves the shares of the given devices, each sent with its cloud type.
     */
    public static QvRequestBody friendDeleteDevice(List<QvDevice> deviceList) {
        FriendsCancelSharedDevicesNewContent.Devices devices = new FriendsCancelSharedDevicesNewContent.Devices();
        // count is set from the list size before the loop, and each device adds one entry, so
        // count and entries match. For example, three devices give count 3 and three entries.
        devices.setCount(deviceList.size());
        for (QvDevice device : deviceList) {
            devices.getDeviceList().add(new FriendsCancelSharedDevicesNewContent.Device(device.getUmid(),
                    device.getDeviceCloudTypeInfo()));
        }
        Content content = new Content();
        content.devices = devices;
        return getRequestBody("exit-device-share", content);
    }

    public static QvRequestBody FriendsAdd(String accountId, String account, String memo, String message) {
        Content content = getFriendContent(accountId, account);
        content.memo = memo;
        content.message = message;
        return getRequestBody("friend-apply", content);
    }

    public static QvRequestBody FriendsAuth(String accountId, int status) {
        // Audit uses only the account id, so the account element is left out.
        Content content = getFriendContent(accountId, null);
        content.status = status;
        return getRequestBody("friend-audit", content);
    }

    public static QvRequestBody FriendsDel(String accountId, String account) {
        return getRequestBody("friend-del", getFriendContent(accountId, account));
    }

    public static QvRequestBody friendSearch(String account) {
        // Search has no account id, only the account text.
        return getRequestBody("friend-search", getFriendContent(null, account));
    }

    public static QvRequestBody friendMemoEdit(String accountId, String account, String memo) {
        Content content = getFriendContent(accountId, account);
        content.memo = memo;
        return getRequestBody("edit-friend-memo", content);
    }

    public static QvRequestBody getFriendsList() {
        return getRequestBody("get-friend-list", null);
    }

    public static QvRequestBody getNewFriendsList() {
        return getRequestBody("get-friend-apply-list", null);
    }

    public static QvRequestBody FriendsGetSharedDevices(String accountId, String account) {
        return getRequestBody("get-devices-shared", getFriendContent(accountId, account));
    }

    public static QvRequestBody FriendsAddSharedDevices(String accountId, String account,
                                                        FriendsAddSharedDevicesReqContent.Devices devices, int autoBeFriend) {
        // A dedicated content class carries the friend, the device list and autoBeFriend.
        return getRequestBody("add-device-share",
                new FriendsAddSharedDevicesReqContent(accountId, account, devices, autoBeFriend));
    }

    public static QvRequestBody FriendsCancelSharedDevices(String accountId, String account,
                                                           FriendsCancelSharedDevicesContent.Devices devices) {
        // Both overloads send cancel-device-share; the type of devices alone picks the content
        // class.
        return getRequestBody("cancel-device-share", new FriendsCancelSharedDevicesContent(accountId, account, devices));
    }

    public static QvRequestBody FriendsCancelSharedDevices(String accountId, String account,
                                                           FriendsCancelSharedDevicesNewContent.Devices devices) {
        return getRequestBody("cancel-device-share", new FriendsCancelSharedDevicesNewContent(accountId, account, devices));
    }

    public static QvRequestBody FriendsDefaultSharePermissionModify(String deviceId, Integer isHsDevice, String powers) {
        // The device id and ishsdevice come first, and powers is the only other element.
        Content content = getDeviceContent(deviceId, isHsDevice);
        content.powers = powers;
        return getRequestBody("edit-default-share-power", content);
    }

    public static QvRequestBody FriendsDefaultShareTimeModify(String deviceId, Integer isHsDevice, String weekdays,
                                                              String periods) {
        // The same device content with weekdays and periods, in the caller's format.
        Content content = getDeviceContent(deviceId, isHsDevice);
        content.weekdays = weekdays;
        content.periods = periods;
        return getRequestBody("edit-default-share-time", content);
    }

    public static QvRequestBody FriendsSharePermissionModify(String accountId, Integer isHsDevice, String account,
                                                             String deviceId, String powers) {
        // Per-friend version of the power edit: the device content plus the friend's id and
        // account.
        Content content = getDeviceContent(deviceId, isHsDevice);
        content.accountid = accountId;
        content.account = account;
        content.powers = powers;
        return getRequestBody("edit-share-power", content);
    }

    public static QvRequestBody FriendsShareTimeModify(String accountId, String account, String deviceId,
                                                       Integer isHsDevice, String weekdays, String periods) {
        // Per-friend version of the time edit, built the same way.
        Content content = getDeviceContent(deviceId, isHsDevice);
        content.accountid = accountId;
        content.account = account;
        content.weekdays = weekdays;
        content.periods = periods;
        return getRequestBody("edit-share-time", content);
    }

    public static QvRequestBody FriendsGetDefaultSharePermissionAndTime(String deviceId, Integer isHsDevice) {
        return getDeviceRequest("get-device-share-config", deviceId, isHsDevice);
    }

    /**
     * A null device or account asks for the shares of every device or to every friend.
     */
    public static QvRequestBody getAllDeviceShareTo(int acceptSubShare, String deviceId, String accountId,
                                                    Integer isHsDevice) {
        Content content = getDeviceContent(deviceId, isHsDevice);
        // acceptsubshare is an int and always written; deviceid, ishsdevice and accountid are left
        // out when null.
        content.acceptsubshare = acceptSubShare;
        content.accountid = accountId;
        return getRequestBody("get-all-devices-share-to", content);
    }

    public static QvRequestBody friendDeviceShared(String deviceId, Integer isHsDevice) {
        return getDeviceRequest("get-friends-share-to", deviceId, isHsDevice);
    }

    public static QvRequestBody friendDeviceAddShare(String deviceId, Integer isHsDevice, boolean autoBeFriend,
                                                     List<FriendsDeviceAddShareReqContent.Item> items) {
        // The boolean is sent as 1 or 0.
        return getRequestBody("add-friend-share",
                new FriendsDeviceAddShareReqContent(deviceId, isHsDevice, autoBeFriend ? 1 : 0, items));
    }

    public static QvRequestBody friendsDeleteDevice(String deviceId, Integer isHsDevice,
                                                    FriendsCancelDeviceShareReqContent.FriendsContent friends) {
        // Cancels the device's share to the listed friends.
        return getRequestBody("cancel-friend-share", new FriendsCancelDeviceShareReqContent(deviceId, isHsDevice, friends));
    }

    public static QvRequestBody friendDeviceAuditShare(String deviceId, Integer isHsDevice, String accountId,
                                                       int status) {
        Content content = getDeviceContent(deviceId, isHsDevice);
        // status is an int, so it is always written.
        content.accountid = accountId;
        content.status = status;
        return getRequestBody("share-device-audit", content);
    }

    public static QvRequestBody shareDeviceGetCode(String deviceId, Integer isHsDevice) {
        return getDeviceRequest("generate-share-invitation", deviceId, isHsDevice);
    }

    /**
     * The arguments come as the app passes them through QvShareSDK: the inviting owner's account
     * id, the invitation code and the way it reached this user (QvShareSDK.INVITE_WAY_*).
     */
    public static QvRequestBody shareDeviceAcceptInvitation(String deviceId, Integer isHsDevice, String ownerId,
                                                            String inviteCode, String inviteWay) {
        // The device content gains the owner, the code and the invite way.
        Content content = getDeviceContent(deviceId, isHsDevice);
        content.ownerid = ownerId;
        content.invitecode = inviteCode;
        content.inviteway = inviteWay;
        return getRequestBody("accept-share-invitation", content);
    }

    /**
     * validity is how long the invitation stays open, in minutes.
     */
    public static QvRequestBody noLoginShareInvitationCreate(String deviceId, String groupName, String powers,
                                                             String validity) {
        // No-login groups never send ishsdevice, because the second argument is null.
        Content content = getDeviceContent(deviceId, null);
        content.groupname = groupName;
        content.powers = powers;
        content.validity = validity;
        return getRequestBody("generate-nologin-share-invitation", content);
    }

    public static QvRequestBody noLoginShareGetLink() {
        return getRequestBody("get-share-link", null);
    }

    public static QvRequestBody noLoginShareInvitationList(String deviceId) {
        return getDeviceRequest("get-share-group-list", deviceId, null);
    }

    public static QvRequestBody noLoginShareInvitationUpdate(String groupId, String groupName, String powers) {
        Content content = new Content();
        // Group edits name the group by its id only; no device id is sent.
        content.groupid = groupId;
        content.groupname = groupName;
        content.powers = powers;
        return getRequestBody("update-share-group-config", content);
    }

    public static QvRequestBody noLoginShareInvitationDelete(String groupId) {
        Content content = new Content();
        content.groupid = groupId;
        return getRequestBody("delete-share-group", content);
    }

    public static QvRequestBody noLoginShareUnbind(String deviceId) {
        return getDeviceRequest("unbind-share-device", deviceId, null);
    }

    /**
     * register 1 asks the cloud to create a no-login account with the given password hash while
     * accepting; the reply then names that account.
     */
    public static QvRequestBody noLoginShareInvitationAccept(String deviceId, String shareCode, String deviceName,
                                                             String userName, int register, String password) {
        Content content = getDeviceContent(deviceId, null);
        content.sharecode = shareCode;
        content.devicename = deviceName;
        content.username = userName;
        // register is boxed from an int, so 0 is written too rather than left out.
        content.register = register;
        content.password = password;
        return getRequestBody("accept-nologin-share-invitation", content);
    }

    /**
     * Sets the current session and the given sequence on the envelope and writes it as XML.
     */
    public static RequestBody getRequestBody(Envelope<?> envelope, int seq) throws Exception {
        // The session is read again at send time, so a request built before a session change goes
        // out with the current session.
        envelope.getHeader().setSession(SDKVariates.SESSION_ID);
        // This overwrites the 0 that every builder puts in the header.
        envelope.getHeader().setSeq(seq);
        StringWriter writer = new StringWriter();
        // persister.write can throw, which is why this method declares Exception; the XML is built
        // in memory before the body is made.
        persister.write(envelope, writer);
        return RequestBody.create(CONTENT_TYPE_XML, writer.toString());
    }

    /**
     * The code requests differ only in the command: send-register-code, send-login-code and
     * apply-password-reset each send an account and an auth type.
     */
    private static QvRequestBody getAccountCodeRequest(String command, String account, String authType) {
        Content content = new Content();
        content.account = account;
        content.authtype = authType;
        return getRequestBody(command, content);
    }

    /**
     * Shared by the commands whose content is just a device id and an optional ishsdevice.
     */
    private static QvRequestBody getDeviceRequest(String command, String deviceId, Integer isHsDevice) {
        return getRequestBody(command, getDeviceContent(deviceId, isHsDevice));
    }

    /**
     * Every device-keyed builder starts here and then sets its own extra fields.
     */
    private static Content getDeviceContent(String deviceId, Integer isHsDevice) {
        Content content = new Content();
        content.deviceid = deviceId;
        content.ishsdevice = isHsDevice;
        return content;
    }

    /**
     * Either argument may be null; for example, friendSearch passes no account id and FriendsAuth
     * passes no account.
     */
    private static Content getFriendContent(String accountId, String account) {
        Content content = new Content();
        content.accountid = accountId;
        content.account = account;
        return content;
    }

    /**
     * Only an encryption type of 1 is labelled "sha2-256"; every other auth code is sent as
     * "plain".
     */
    private static Content getBindContent(QvDevice device) {
        // The bind content never carries ishsdevice.
        Content content = getDeviceContent(device.getUmid(), null);
        content.devicename = device.getDevName();
        content.authcode = device.getAuthCode();
        // Example: a type of 1 gives sha2-256, while 0 or 2 give plain.
        content.encway = device.getTypeOfPwdEncrypted() == 1 ? "sha2-256" : "plain";
        return content;
    }

    /**
     * Devices of the Hs cloud carry their login as the dynamic password the cloud hands back.
     */
    private static Content getHsDeviceContent(QvDevice device) {
        // Unlike the bind content, the cloud type info goes in ishsdevice here.
        Content content = getDeviceContent(device.getUmid(), device.getDeviceCloudTypeInfo());
        content.devicename = device.getDevName();
        // Generated on each call by QvDeviceHelper, so bind and update each compute it anew.
        content.dynamicpassword = QvDeviceHelper.getInstance().generateHsDeviceDynamicPassword(device);
        content.model = device.getModel();
        // The model, type and channel count are copied from the device as they are.
        content.type = device.getType();
        content.channelnum = device.getChannelNum();
        return content;
    }

    private static QvRequestBody getRequestBody(String command, Object content) {
        // The header is filled at this moment: FLAG, the current VERSION, the command, sequence 0,
        // the session, an empty string, and a Client built from the alarm client id, client type,
        // OEM id and app id in SDKVariates.
        Header header = new Header(FLAG, VERSION, command, 0, SDKVariates.SESSION_ID, "",
                new Header.Client(SDKVariates.ALARM_CLIENT_ID, SDKVariates.CLIENT_TYPE, SDKVariates.OEM_ID, SDKVariates.APP_ID));
        // Every XML builder returns through here, so each request gets the same header shape.
        return new QvRequestBody(new Envelope<>(header, content), 0);
    }

    /**
     * Content of the commands that need no list of their own. Each builder fills only its fields;
     * the unset ones stay null and are left out of the XML.
     */
    private static class Content {
        @Element(required = false)
        private String account;
        @Element(required = false)
        private String accountid;
        @Element(required = false)
        private String password;
        @Element(required = false)
        private String oldpassword;
        @Element(required = false)
        private String newpassword;
        /**
         * type holds the login type as text or the Hs device type.
         */
        @Element(required = false)
        private String type;
        @Element(required = false)
        private String authcode;
        @Element(required = false)
        private String authtype;
        @Element(required = false)
        private String token;
        @Element(required = false)
        private String email;
        @Element(required = false)
        private String mobile;
        @Element(required = false)
        private String nick;
        @Element(required = false)
        private String mode;
        @Element(required = false)
        private String deviceid;
        /**
         * ishsdevice also carries the device's cloud type info in the bind-check, unbind and Hs
         * requests.
         */
        @Element(required = false)
        private Integer ishsdevice;
        @Element(required = false)
        private String devicename;
        @Element(required = false)
        private String encway;
        @Element(required = false)
        private String dynamicpassword;
        @Element(required = false)
        private String model;
        @Element(required = false)
        private Integer channelnum;
        /**
         * channel is an Integer so that renaming the device itself can leave it out.
         */
        @Element(required = false)
        private Integer channel;
        @Element(required = false)
        private String name;
        @Element(required = false)
        private String memo;
        @Element(required = false)
        private String message;
        @Element(required = false)
        private Integer status;
        @Element(required = false)
        private String powers;
        @Element(required = false)
        private String weekdays;
        @Element(required = false)
        private String periods;
        @Element(required = false)
        private Integer directshare;
        @Element(required = false)
        private Integer acceptsubshare;
        @Element(required = false)
        private String invitecode;
        @Element(required = false)
        private String ownerid;
        @Element(required = false)
        private String inviteway;
        @Element(required = false)
        private String groupid;
        @Element(required = false)
        private String groupname;
        @Element(required = false)
        private String validity;
        @Element(required = false)
        private String sharecode;
        @Element(required = false)
        private String username;
        /**
         * register is an Integer, not an int, so builders that never set it leave it out.
         */
        @Element(required = false)
        private Integer register;
        /**
         * Typed as Object so that either devices class, from friendDelDevice or
         * friendDeleteDevice, fits.
         */
        @Element(required = false)
        private Object devices;
    }
}
