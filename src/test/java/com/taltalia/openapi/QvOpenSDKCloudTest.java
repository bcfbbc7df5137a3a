/*
 * Drives QvOpenSDK and QvShareSDK through their listener callbacks against the CloudStandIn that
 * setUp starts, and checks result codes and returned entities rather than screens. The CloudSdk
 * helpers turn each callback call into a returned value: code gives the result code, result gives
 * the whole QvResult, and find picks a device out of a list by uid. Tests bind devices right after
 * newUser and later call CloudSdk.login, so they rely on the SDK singletons keeping the signed-in
 * account between calls. The sharing test switches accounts in the middle and relies on the
 * invitation taken under the first account still being valid under the second.
 */
package com.taltalia.openapi;

import static com.taltalia.openapi.CloudSdk.code;
import static com.taltalia.openapi.CloudSdk.find;
import static com.taltalia.openapi.CloudSdk.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.standin.CloudStandIn;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Account, device, alarm and sharing jobs through the SDK facades, as the app calls them, against
 * the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QvOpenSDKCloudTest {
    /**
     * Set anew before every test; tests use it to act on the cloud side directly, reading sent
     * verify codes, registering devices and adding alarms.
     */
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every SDK call in a test goes to the cloud returned here.
        cloud = CloudSdk.start();
    }

    @Test
    public void registerWithVerifyCodeAndLogin() {
        QvOpenSDK sdk = QvOpenSDK.getInstance();
        String phone = "13911112222";
        assertEquals(0, code(l -> sdk.accountRegisterSendVerifyCode(phone, l)));
        String sent = cloud.lastVerifyCode(phone);
        // Picks a code that surely differs from the one sent: if the cloud sent "000000" the wrong
        // one is "111111", otherwise "000000".
        String wrong = sent.equals("000000") ? "111111" : "000000";
        // The wrong code is refused with a non-zero code, and the next line still registers with
        // the right one, so a failed attempt does not use up the sent code.
        assertEquals(100101112, code(l -> sdk.accountRegisterByPhoneNum(phone, "secret1", wrong, l)));
        assertEquals(0, code(l -> sdk.accountRegisterByPhoneNum(phone, "secret1", sent, l)));
        // Once the phone is registered, asking for a sign-up code for it again is refused with a
        // different code.
        assertEquals(100101102, code(l -> sdk.accountRegisterSendVerifyCode(phone, l)));

        assertEquals(100100003, CloudSdk.<QvUser>result(l -> sdk.userLogin(phone, "secret2", l)).getCode());
        QvResult<QvUser> login = CloudSdk.<QvUser>result(l -> sdk.userLogin(phone, "secret1", l));
        assertEquals(0, login.getCode());
        assertEquals(phone, login.getResult().getMobile());
        // The login result and sdk.getUserInfo() must carry the same id, so a successful login
        // also becomes the SDK's current user.
        assertEquals(login.getResult().getId(), sdk.getUserInfo().getId());
    }

    @Test
    public void bindRenameAndUnbindDevice() {
        QvOpenSDK sdk = QvOpenSDK.getInstance();
        String phone = newUser("pw");
        cloud.registerDevice("QV0000000001", "code1234", "IPC-1", 1);
        // An unknown uid and a registered uid with the wrong auth code are refused with two
        // different codes; only a matching uid and code binds.
        assertEquals(100152005, CloudSdk.<QvDevice>result(l -> sdk.bindDevice("QV0000000099", "Gate", "code1234", l)).getCode());
        assertEquals(100152003, CloudSdk.<QvDevice>result(l -> sdk.bindDevice("QV0000000001", "Gate", "wrong", l)).getCode());
        assertEquals(0, CloudSdk.<QvDevice>result(l -> sdk.bindDevice("QV0000000001", "Gate", "code1234", l)).getCode());

        // sdk::getDeviceList fits as the call because getDeviceList takes only the listener.
        QvResult<List<QvDevice>> list = CloudSdk.<List<QvDevice>>result(sdk::getDeviceList);
        assertEquals("Gate", find(list.getResult(), "QV0000000001").getDevName());
        assertEquals(0, code(l -> sdk.deviceModifyName("QV0000000001", "Garden", l)));
        assertEquals("Garden", find(CloudSdk.<List<QvDevice>>result(sdk::getDeviceList).getResult(), "QV0000000001").getDevName());

        // After a logout and a new login, the device is found before the list is fetched again.
        assertEquals(0, code(sdk::loginOut));
        // Signs the same account in again; the rename on the next line succeeds with no
        // getDeviceList call in between, which is what the comment above checks.
        CloudSdk.login(phone, "pw");
        assertEquals(0, code(l -> sdk.deviceModifyName("QV0000000001", "Lawn", l)));

        assertEquals(0, code(l -> sdk.unbindDevice("QV0000000001", l)));
        // find returns null once the uid is gone, so after unbinding the list no longer holds the
        // device.
        assertNull(find(CloudSdk.<List<QvDevice>>result(sdk::getDeviceList).getResult(), "QV0000000001"));
    }

    @Test
    public void alarmRecordsQueryReadAndDelete() {
        QvOpenSDK sdk = QvOpenSDK.getInstance();
        newUser("pw");
        cloud.registerDevice("QV0000000002", "code2", "IPC-1", 1);
        assertEquals(0, CloudSdk.<QvDevice>result(l -> sdk.bindDevice("QV0000000002", "Door", "code2", l)).getCode());
        // Two alarms for the bound device that differ only in their last argument; the queries
        // below read them back through the SDK.
        cloud.addAlarm("QV0000000002", 1, 1);
        cloud.addAlarm("QV0000000002", 1, 2);

        // The same query is repeated after each change, so the unread count and the list are
        // always read fresh from the cloud.
        QvAlarmMsg msg = CloudSdk.<QvAlarmMsg>result(l -> sdk.getAlarmList("0", 0, 15, "", "", "", l)).getResult();
        assertEquals(2, msg.getList().size());
        assertEquals(2, msg.getUnreadCnt());
        String newest = msg.getList().get(0).getId();
        // Marking item 0 read drops the unread count from 2 to 1 while both records stay in the
        // list.
        assertEquals(0, code(l -> sdk.setAlarmReadList(Collections.singletonList(newest), l)));
        assertEquals(1, CloudSdk.<QvAlarmMsg>result(l -> sdk.getAlarmList("0", 0, 15, "", "", "", l)).getResult().getUnreadCnt());

        assertEquals(0, code(l -> sdk.deleteAlarmRecord(Collections.singletonList(newest), l)));
        msg = CloudSdk.<QvAlarmMsg>result(l -> sdk.getAlarmList("0", 0, 15, "", "", "", l)).getResult();
        assertEquals(1, msg.getList().size());
        // After item 0 is deleted, the one record left has event 1.
        assertEquals(1, msg.getList().get(0).getEvent());
    }

    @Test
    public void shareToSecondAccountSeenAfterAccepting() {
        QvOpenSDK sdk = QvOpenSDK.getInstance();
        QvShareSDK share = QvShareSDK.getInstance();
        String owner = newUser("pw");
        cloud.registerDevice("QV0000000003", "code3", "IPC-1", 1);
        assertEquals(0, CloudSdk.<QvDevice>result(l -> sdk.bindDevice("QV0000000003", "Hall", "code3", l)).getCode());
        // Searching an account that does not exist gives a non-zero code instead of a user.
        assertEquals(-10009, CloudSdk.<QvUser>result(l -> share.friendsSearch("nobody@example.com", l)).getCode());
        // The invitation is taken while the owner is signed in and kept for the second account.
        QvShareInviteInfo invite = CloudSdk.<QvShareInviteInfo>result(l -> share.shareDeviceGetInvitationCode("QV0000000003", l)).getResult();

        // A second new account takes over the SDK; the shared device is not in its list until the
        // invitation is accepted.
        newUser("pw2");
        assertNull(find(CloudSdk.<List<QvDevice>>result(sdk::getDeviceList).getResult(), "QV0000000003"));
        // The invite code with a prefix added is refused; the unaltered code on the next call is
        // accepted.
        assertEquals(100151007, code(l -> share.shareDeviceAcceptInvitationCode("QV0000000003",
                invite.getOwnerId(), "bad" + invite.getInviteCode(), QvShareSDK.INVITE_WAY_MSG, l)));
        assertEquals(0, code(l -> share.shareDeviceAcceptInvitationCode("QV0000000003",
                invite.getOwnerId(), invite.getInviteCode(), QvShareSDK.INVITE_WAY_MSG, l)));
        QvDevice shared = find(CloudSdk.<List<QvDevice>>result(sdk::getDeviceList).getResult(), "QV0000000003");
        assertNotNull(shared);
        assertEquals(1, shared.getFromShare());
        // The second account can look the owner up by the string newUser returned and gets that
        // same string back as its account.
        assertEquals(owner, CloudSdk.<QvUser>result(l -> share.friendsSearch(owner, l)).getResult().getAccount());
    }
}
