/*
 * Runs the no-login share-code flow against the in-app cloud. Two devices are bound, and the share
 * device list leads straight to one device's code list. Codes are added, edited and deleted
 * through dialogs, and the decoded QR text is later fed back for acceptance. ShareTest supplies
 * the binding, queue draining and cloud reads. powers reads the codes back from QvShareSDK, so
 * each screen action can be checked against what the cloud stores. The last part unbinds the
 * device so that accepting its code under a free name succeeds, then checks it comes back as a
 * shared device with the code's powers.
 */
package com.taltalia.qvfun.share;

import static com.taltalia.qvfun.AppRun.open;
import static com.taltalia.qvfun.AppRun.row;
import static com.taltalia.qvfun.AppRun.string;
import static com.taltalia.qvfun.share.ShareTest.app;
import static com.taltalia.qvfun.share.ShareTest.bind;
import static com.taltalia.qvfun.share.ShareTest.drain;
import static com.taltalia.qvfun.share.ShareTest.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.DeviceShareManager;
import com.taltalia.qvfun.share.view.ShareAcceptActivity;
import com.taltalia.qvfun.share.view.ShareDeviceListActivity;
import com.taltalia.qvfun.share.view.ShareManageActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Share codes without an account: the app used without login picks a device, makes, edits and
 * deletes its share codes (with the QR screen) and accepts a code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class ShareNoLoginTest {
    /**
     * The device whose codes are made, listed and finally accepted again; its uid is also the key
     * for noLoginShareInvitationList.
     */
    private static final String HALL = "QVNOLOG00001";

    @Test
    public void shareCodesWithoutLogin() throws Exception {
        MainTabActivity main = AppRun.noLogin();
        bind(HALL, "Hall");
        bind("QVNOLOG00002", "Gate");

        // without login the device list opens the device's share codes
        ShareDeviceListActivity pick = open(new Intent(app(), ShareDeviceListActivity.class));
        // Draining before the tap makes next read the intent started by the row, not one left over
        // from opening the screen.
        drain(pick);
        row(pick.findViewById(R.id.rv_list), "Hall").findViewById(R.id.ll_background).performClick();
        Activity codes = open(AppRun.next(pick));
        assertEquals(ShareManageActivity.class, codes.getClass());

        // add "Share1" without the alarm power, then "Share2"; each opens its QR code
        RecyclerView list = codes.findViewById(R.id.rv_main);
        // add expects the dialog to offer "Share1" and then "Share2" by itself, so the order of
        // the two calls matters.
        Activity more = add(codes, "Share1", true);
        // The first code's QR text is decoded now, while its screen is at hand, and used at the
        // end to accept that code.
        String qr = ShareTest.decode(((BitmapDrawable) ((ImageView) more.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap());
        assertTrue(AppRun.texts(row(list, "Share1")).contains(string(R.string.key_usable)));
        add(codes, "Share2", false);
        // One entry per code, joined by a space. The first code, saved without the alarm power,
        // reads "1,3,1001"; the second reads "9999".
        assertEquals("1,3,1001 9999", powers());
        // edit: a new name is sent, an unchanged dialog sends nothing
        row(list, "Share1").findViewById(R.id.iv_edit).performClick();
        // the dialog shows the code's powers: alarm off, playback on
        assertEquals(R.drawable.btn_check_small, shadowOf(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_alarm)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.btn_check_small_pre, shadowOf(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_playback)).getDrawable()).getCreatedFromResId());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText("Kids");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_save).performClick();
        row(list, "Kids").findViewById(R.id.iv_edit).performClick();
        // The toast is reset before saving the unchanged dialog, so a null latest toast shows that
        // the save did nothing.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_save).performClick();
        assertNull(ShadowToast.getLatestToast());
        // delete after a confirm
        row(list, "Share2").findViewById(R.id.iv_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Deleting needs a confirm, and the list updates asynchronously.
        AppRun.waitFor(() -> !AppRun.texts(list).contains("Share2"));
        assertEquals("1,3,1001", powers());
        // The rename reached the cloud, not only the row.
        assertEquals("Kids", ShareTest.<List<QvDeviceShareInfo>>result(l -> QvShareSDK.getInstance().noLoginShareInvitationList(HALL, l)).get(0).getName());

        // the code's own owner is refused; the accept screen asks a new, unique name
        DeviceShareInfo info = DeviceHelper.getShareInfo(qr);
        DeviceShareManager.getInstance().dealWithDeviceShareInfo(codes, info);
        assertEquals(string(R.string.key_share_device_failed_hint1), ShadowToast.getTextOfLatestToast());
        Activity accept = open(new Intent(app(), ShareAcceptActivity.class).putExtra("device_share_info", info));
        assertTrue(AppRun.texts(accept.findViewById(R.id.tv_code)).contains(info.getShareCode()));
        // The names step through the checks in turn: empty, the name of a bound device, then a
        // free name while the device is still bound.
        assertEquals(string(R.string.key_input_empty), accept(accept, ""));
        assertEquals(string(R.string.key_name_exists), accept(accept, "Hall"));
        assertEquals(string(R.string.key_device_exist), accept(accept, "Porch"));
        // Unbinding through DeviceHelper with result code 0 is what lets the free name "Porch" be
        // accepted; drain clears older intents first.
        assertEquals(0, AppRun.code(l -> DeviceHelper.getInstance().unbindDevice(DeviceList.getDevice(HALL), l)));
        drain(accept);
        accept(accept, "Porch");
        Activity main2 = open(AppRun.next(accept));
        assertEquals(string(R.string.key_share_accept_success), ShadowToast.getTextOfLatestToast());
        // The device comes back asynchronously and the list shows it as "Hall", not under the name
        // typed on the accept screen.
        AppRun.waitFor(() -> DeviceList.getDevice(HALL) != null && AppRun.texts(main2.findViewById(R.id.rv_list)).contains("Hall"));
        assertTrue(DeviceList.getDevice(HALL).isShareDevice());
        // The accepted device's permission equals the powers of the code that remained.
        assertEquals("1,3,1001", DeviceList.getDevice(HALL).getPermission());
    }

    /** Taps "add", checks the name offered, optionally takes the alarm power, saves. */
    private static Activity add(Activity codes, String name, boolean noAlarm) throws Exception {
        // The list is drained first so that next returns the QR screen started by saving; row must
        // then find the new code in the list.
        drain(codes);
        codes.findViewById(R.id.fab_add).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals(name, ((EditText) detail.findViewById(R.id.et_name)).getText().toString());
        if (noAlarm) detail.findViewById(R.id.iv_alarm).performClick();
        detail.findViewById(R.id.bt_save).performClick();
        Activity more = open(AppRun.next(codes));
        row(codes.findViewById(R.id.rv_main), name);
        return more;
    }

    /** The powers of the device's share codes in the cloud. */
    private static String powers() {
        StringBuilder s = new StringBuilder();
        for (QvDeviceShareInfo info : ShareTest.<List<QvDeviceShareInfo>>result(l -> QvShareSDK.getInstance().noLoginShareInvitationList(HALL, l))) {
            // The separator goes only between entries, so a single code gives no leading space.
            s.append(s.length() > 0 ? " " : "").append(info.getPowers());
        }
        return s.toString();
    }

    /** Types the name and taps accept; returns the toast that follows. */
    private static String accept(Activity accept, String name) {
        // Resetting and idling before typing makes the returned toast belong to this tap and not
        // to earlier work.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) accept.findViewById(R.id.et_name)).setText(name);
        accept.findViewById(R.id.bt_accept).performClick();
        return AppRun.toast();
    }
}
