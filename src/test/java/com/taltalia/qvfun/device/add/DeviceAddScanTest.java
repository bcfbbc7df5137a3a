/*
 * Tests the scanner's handling of picked gallery pictures, and the manual category and ID input
 * screens. `qr()` draws a real QR code into a bitmap. `pickOnly()` serves that bitmap as a PNG
 * from a content URI and delivers it to the scanner as the gallery's result. `pick()` then returns
 * whatever the scanner started. The scan cases cover JSON codes, four-token codes in re-do mode,
 * share links with and without login, unknown text and a blank picture. The second test checks the
 * category grid and the input screen's filtering and checks. Native graphics mode makes bitmap
 * pixels and PNG encoding real, so the scanner has an actual picture to decode.
 */
package com.taltalia.qvfun.device.add;

import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static com.taltalia.qvfun.device.add.DeviceAddBindTest.scanner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.view.DeviceAddConfigWayActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddResetActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddStatusQueryActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddTypeSelectActivity;
import com.taltalia.qvfun.device.add.view.DeviceInfoInputActivity;
import com.taltalia.qvfun.device.add.view.DeviceSearchActivity;
import com.taltalia.qvfun.publico.common.AppConfig;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.main.view.ScannerActivity;
import com.taltalia.qvfun.publico.util.DeviceTypeUtil;
import com.taltalia.qvfun.share.view.ShareAcceptActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceAddScanTest {
    /**
     * Counts pictures picked across the whole class, so each one gets its own content URI and
     * never reuses a stream registered earlier.
     */
    private static int picks;

    @Test
    public void scanQrImage() throws Exception {
        AppRun.login("pw1234");
        ScannerActivity scanner = scanner(false);
        // The scan is not made until the device config list has loaded.
        waitFor(() -> DeviceTypeUtil.getInstance().getDeviceConfigListInfo() != null);
        // A JSON code carrying uid, code and model opens the status query with those values.
        Intent query = pick(scanner, "{\"u\":\"QVCAM0000201\",\"a\":\"AP_0201\",\"c\":\"cam123\",\"m\":\"IPC\",\"d\":\"a1\"}");
        assertEquals(DeviceAddStatusQueryActivity.class.getName(), query.getComponent().getClassName());
        DeviceAddInfo info = query.getParcelableExtra("device_add_info");
        assertEquals("QVCAM0000201 cam123 IPC", info.getUid() + " " + info.getAuthCode() + " " + info.getType());
        // After a good scan the scanner finishes itself.
        assertTrue(scanner.isFinishing());
        // four tokens in re-do-Wi-Fi mode go to the reset guide
        scanner = scanner(true);
        // In re-do mode the LAN search link is hidden.
        assertEquals(View.GONE, scanner.findViewById(R.id.tv_lan).getVisibility());
        // Four space-separated tokens are read here: "AP_0202", uid, code and model.
        Intent reset = pick(scanner, "AP_0202 QVCAM0000202 cam456 IDS");
        assertEquals(DeviceAddResetActivity.class.getName(), reset.getComponent().getClassName());
        // The re-do scan starts the reset guide with add type 2.
        assertEquals(2, reset.getIntExtra("intent_device_add_type", 0));
        assertEquals("QVCAM0000202", ((DeviceAddInfo) reset.getParcelableExtra("device_add_info")).getUid());
        // the intercom's guide asks how to connect (no direct way when re-doing Wi-Fi); back ends the guide
        Activity guide = Robolectric.buildActivity(DeviceAddResetActivity.class, reset).setup().get();
        Intent way = next(guide);
        Activity ways = Robolectric.buildActivity(DeviceAddConfigWayActivity.class, way).setup().get();
        // In re-do mode the direct way is not offered.
        assertEquals(View.GONE, ways.findViewById(R.id.ov_direct).getVisibility());
        ways.onBackPressed();
        // Going back from the chooser, with its result passed to the guide by hand, makes the
        // guide finish.
        shadowOf(guide).receiveResult(way, shadowOf(ways).getResultCode(), shadowOf(ways).getResultIntent());
        assertTrue(guide.isFinishing());
        // a share code goes to the share screen; one made without login is refused while logged in
        String share = "http://127.0.0.1/invite?InviteCode=abc123&OwnerId=owner1&OemId=" + AppConfig.OEM_ID + "&DeviceId=QVCAM0000204&From=QRCodeInvite";
        ScannerActivity scan = scanner(false);
        Intent accept = pick(scan, share);
        assertEquals(ShareAcceptActivity.class.getName(), accept.getComponent().getClassName());
        DeviceShareInfo shared = accept.getParcelableExtra("device_share_info");
        assertEquals("QVCAM0000204 abc123", shared.getUid() + " " + shared.getShareCode());
        // The same link with "invite_nologin" is refused with a toast while logged in.
        pickOnly(scan, share.replace("invite?", "invite_nologin?"));
        waitFor(() -> scan.getString(R.string.key_share_device_failed_hint).equals(ShadowToast.getTextOfLatestToast()));
        // an unknown code asks to scan again, a picture with no code says the scan failed
        ScannerActivity other = scanner(false);
        pickOnly(other, "hello");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog2);
        // Text that matches no known format brings up a dialog asking to scan again.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(other.getString(R.string.key_add_device_qr_error)));
        // Empty text makes `qr()` draw a blank picture, so decoding finds no code.
        pickOnly(other, "");
        waitFor(() -> other.getString(R.string.key_scan_fail).equals(ShadowToast.getTextOfLatestToast()));
        // links: manual entry and LAN search
        other.findViewById(R.id.tv_manual).performClick();
        // `next()` takes each link's intent in turn, so the two links are checked one after the
        // other.
        assertEquals(DeviceAddTypeSelectActivity.class.getName(), next(other).getComponent().getClassName());
        other.findViewById(R.id.tv_lan).performClick();
        assertEquals(DeviceSearchActivity.class.getName(), next(other).getComponent().getClassName());
    }

    @Test
    public void pickCategoryAndTypeId() throws Exception {
        AppRun.login("pw1234");
        Activity types = AppRun.openFrom(scanner(false), R.id.tv_manual);
        GridView grid = types.findViewById(R.id.gv_main);
        // The normal grid has four categories. Tile 1 carries category 6.
        assertEquals(4, grid.getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent input = next(types);
        assertEquals(6, ((DeviceConfigInfo) input.getParcelableExtra("device_config_info")).getCategory());
        // Re-do mode offers only two categories.
        grid = AppRun.openFrom(scanner(true), R.id.tv_manual).findViewById(R.id.gv_main);
        assertEquals(2, grid.getCount());
        // type the ID and password
        Activity form = Robolectric.buildActivity(DeviceInfoInputActivity.class, input).setup().get();
        MyCheckEditView uid = form.findViewById(R.id.et_uid), password = form.findViewById(R.id.et_password);
        View confirm = form.findViewById(R.id.bt_confirm);
        uid.setEditText("QV<CAM 0000203>");
        // Angle brackets and the space are stripped from the ID, so "QV<CAM 0000203>" becomes
        // "QVCAM0000203".
        assertEquals("QVCAM0000203", uid.getInputText());
        // Confirm stays disabled until the password field also has text.
        assertFalse(confirm.isEnabled());
        password.setEditText("ab<c>");
        assertEquals("abc", password.getInputText());
        assertTrue(confirm.isEnabled());
        uid.setEditText("QVC");
        confirm.performClick();
        // "QVC" is refused with an input-error toast, and the user stays on the form.
        assertEquals(form.getString(R.string.key_uid_input_error), ShadowToast.getTextOfLatestToast());
        uid.setEditText("QVCAM0000203");
        // Idling the looper lets ButterKnife take the second confirm tap.
        ShadowLooper.idleMainLooper();
        confirm.performClick();
        Intent query = next(form);
        assertEquals(DeviceAddStatusQueryActivity.class.getName(), query.getComponent().getClassName());
        DeviceAddInfo info = query.getParcelableExtra("device_add_info");
        // The type is the IPC label, and category 6 is carried through from the tile.
        assertEquals("QVCAM0000203 abc " + form.getString(R.string.key_device_type_ipc) + " 6", info.getUid() + " " + info.getAuthCode() + " " + info.getType() + " " + info.getDeviceConfigInfo().getCategory());
    }

    static void pickOnly(Activity scanner, String text) throws Exception {
        scanner.findViewById(R.id.iv_picture).performClick();
        // The gallery intent is taken from the started-for-result queue, so its result can be
        // delivered back to the scanner.
        Intent gallery = shadowOf(scanner).getNextStartedActivityForResult().intent;
        // The same start also sits in the plain started queue. It is taken off there too, so a
        // later `next()` returns what the scanner opens after decoding.
        shadowOf(scanner).getNextStartedActivity();
        Uri uri = Uri.parse("content://media/external/images/media/" + (++picks));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qr(text).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver shadow serves the PNG bytes for the URI, as the gallery's provider
        // would.
        shadowOf(scanner.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // An OK result carrying the URI is delivered, as if the user picked the picture.
        shadowOf(scanner).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Makes a QR picture of text, picks it as the gallery would and returns what the scanner opens. */
    static Intent pick(Activity scanner, String text) throws Exception {
        pickOnly(scanner, text);
        return next(scanner);
    }

    static Bitmap qr(String text) throws Exception {
        // A white 300x300 canvas, returned blank when the text is empty.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffffffff);
        if (text.isEmpty()) return bitmap;
        // The text is encoded at 300x300, and each set module is painted black pixel by pixel onto
        // the white bitmap.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (m.get(x, y)) bitmap.setPixel(x, y, 0xff000000);
            }
        }
        return bitmap;
    }
}
