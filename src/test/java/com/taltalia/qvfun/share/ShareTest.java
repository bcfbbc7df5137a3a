/*
 * Plays a full two-account share through the app's screens against the in-app cloud, switching
 * accounts by logging out from settings and logging in again. The owner shares one device directly
 * and the other by link. The friend accepts the link from the clipboard and the direct share from
 * its manager, then edits and deletes, and the owner finally cancels its share. The class also
 * holds helpers that ShareNoLoginTest reuses. result turns a callback SDK call into a blocking
 * read, bind registers and binds a device, drain empties the started-intent queue, and decode
 * reads a QR bitmap with ZXing. Taps that start screens are usually preceded by drain, because
 * started intents pile up across activities and next must see only the one the tap starts.
 */
package com.taltalia.qvfun.share;

import static com.taltalia.qvfun.AppRun.confirm;
import static com.taltalia.qvfun.AppRun.open;
import static com.taltalia.qvfun.AppRun.row;
import static com.taltalia.qvfun.AppRun.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.DeviceShareManager;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.share.view.FriendAllShareMangerActivity;
import com.taltalia.qvfun.share.view.ShareDeviceListActivity;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing between two accounts through the app's screens: the owner picks a device, sees its
 * friends, finds the other account and shares, makes a share link; the other account logs in,
 * accepts the link from the clipboard and the pending share and manages what is shared with it;
 * the owner manages what it shares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class ShareTest {
    /**
     * HALL is shared with the friend directly and GATE through a link; both accounts use PW.
     */
    private static final String HALL = "QVSHARE00001", GATE = "QVSHARE00002", PW = "pw1234";

    @Test
    public void shareBetweenTwoAccounts() throws Exception {
        String owner = AppRun.login(PW);
        String friend = AppRun.newAccount(PW);
        bind(HALL, "Hall");
        bind(GATE, "Gate");

        // the bound devices; a tap opens the friends the device is shared with
        ShareDeviceListActivity pick = open(new Intent(app(), ShareDeviceListActivity.class));
        View hallRow = row(pick.findViewById(R.id.rv_list), "Hall");
        assertNotNull(row(pick.findViewById(R.id.rv_list), "Gate"));
        drain(pick);
        hallRow.findViewById(R.id.ll_background).performClick();
        Activity friends = open(AppRun.next(pick));
        // The friends screen receives the device through its uid extra.
        assertEquals(HALL, friends.getIntent().getStringExtra("intent_device_uid"));

        // nobody yet; "add" opens the search for a result
        AppRun.waitFor(() -> friends.findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE);
        friends.findViewById(R.id.tv_add).performClick();
        ShadowActivity.IntentForResult toSearch = shadowOf(friends).getNextStartedActivityForResult();
        // The search is started for a result with request code 0, which is handed back later
        // through receiveResult.
        assertEquals(0, toSearch.requestCode);

        // find the other account and share the device with it
        Activity search = open(toSearch.intent);
        MyCheckEditView account = search.findViewById(R.id.cev_account);
        ShadowToast.reset();
        // With an empty field, tapping share raises no toast.
        search.findViewById(R.id.iv_arrow).performClick();
        assertNull(ShadowToast.getLatestToast());
        // find returns the field's hint: empty and malformed input are rejected before any lookup.
        assertEquals(string(R.string.key_username_cannot_empty), find(account, ""));
        assertEquals(string(R.string.key_ret_auth_invalid_email), find(account, "nobody"));
        // A well-formed unknown address shows the not-found panel. The owner's own account is
        // found, but sharing with it shows the failed hint.
        find(account, "nobody@example.com");
        AppRun.waitFor(() -> AppRun.texts(search.findViewById(R.id.cl_user_not_find)).contains("nobody@example.com"));
        find(account, owner);
        AppRun.waitFor(() -> AppRun.texts(search.findViewById(R.id.cl_user_info)).contains(owner));
        search.findViewById(R.id.iv_arrow).performClick();
        AppRun.waitFor(() -> AppRun.texts(search.getWindow().getDecorView()).contains(string(R.string.key_share_device_failed_hint1)));
        find(account, friend);
        AppRun.waitFor(() -> AppRun.texts(search.findViewById(R.id.cl_user_info)).contains(friend));
        search.findViewById(R.id.iv_arrow).performClick();
        // Sharing closes the search with a save toast but never sets RESULT_OK, so the code stays
        // RESULT_CANCELED.
        AppRun.waitFor(search::isFinishing);
        assertEquals(string(R.string.key_save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        QvUser shared = ShareTest.<List<QvUser>>result(l -> QvShareSDK.getInstance().getDeviceShared(HALL, l)).get(0);
        // A direct share grants ALL_POWERS on every weekday, 0 to 6, for the whole day.
        assertEquals(QvShareSDK.ALL_POWERS + " 0,1,2,3,4,5,6 00:00:00-23:59:59",
                shared.getPowers() + " " + shared.getWeekdays() + " " + shared.getPeriods());

        // the search's result reloads the list; rename the friend
        shadowOf(friends).receiveResult(toSearch.intent, Activity.RESULT_CANCELED, null);
        View friendRow = row(friends.findViewById(R.id.rv_list), friend);
        assertTrue(AppRun.texts(friendRow).contains(string(R.string.key_wait_accept)));
        friendRow.findViewById(R.id.iv_edit).performClick();
        // confirm types into the latest dialog and returns the toast. An empty name keeps the
        // dialog open.
        assertEquals(string(R.string.key_input_empty), confirm(""));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(string(R.string.key_modify_success), confirm("Bob"));
        AppRun.waitFor(() -> AppRun.texts(friends.findViewById(R.id.rv_list)).contains("Bob"));

        // a share link for the other device, as QR code and as text
        Activity search2 = open(new Intent(toSearch.intent).putExtra("intent_device_uid", GATE));
        drain(search2);
        search2.findViewById(R.id.tv_more_share).performClick();
        Activity more = open(AppRun.next(search2));
        String qr = decode(((BitmapDrawable) ((ImageView) more.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap());
        // The QR text names the device and an invite code and ends with the QR source marker. The
        // text link differs only in that marker.
        assertTrue(qr, qr.contains("DeviceId=" + GATE) && qr.contains("InviteCode=") && qr.endsWith("From=QRCodeInvite"));
        assertEquals(more.getString(R.string.key_share_link_validity, "30"), AppRun.texts(more.findViewById(R.id.tv_code_desc)).trim());
        // sendLink returns the text handed to the messaging app.
        String link = sendLink(more);
        assertEquals(qr.replace("QRCodeInvite", "MsgInvite"), link);

        // the owner can't accept its own link; the other account logs in and finds it in
        // the clipboard
        DeviceShareManager.getInstance().dealWithDeviceShareInfo(more, DeviceHelper.getShareInfo(link));
        assertEquals(string(R.string.key_share_device_failed_hint1), ShadowToast.getTextOfLatestToast());
        // The link is placed in the clipboard before switching accounts, so the friend's main
        // screen reads it on start and opens the accept screen.
        clip(link);
        logout();
        Activity main = open(AppRun.login(friend, PW));
        Intent toAccept = AppRun.next(main);
        Activity accept = open(toAccept);
        assertTrue(AppRun.texts(accept.getWindow().getDecorView()).contains(GATE));
        drain(accept);
        accept.findViewById(R.id.bt_accept).performClick();
        Activity main2 = open(AppRun.next(accept));
        assertEquals(string(R.string.key_share_accept_success), ShadowToast.getTextOfLatestToast());
        AppRun.waitFor(() -> AppRun.texts(main2.findViewById(R.id.rv_list)).contains("Gate"));
        // Reopening the same accept intent after success shows the accept-fail dialog, which
        // appears asynchronously.
        Activity again = open(toAccept);
        again.findViewById(R.id.bt_accept).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && AppRun.texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains(string(R.string.key_share_accept_fail_hint)));
        // With the link in the clipboard again, main now toasts that the device exists instead of
        // opening accept. A link whose DeviceId key is broken starts nothing.
        clip(link);
        open(new Intent(app(), main.getClass()));
        assertEquals(string(R.string.key_device_exist), ShadowToast.getTextOfLatestToast());
        clip(link.replace("DeviceId", "Device"));
        Activity main3 = open(new Intent(app(), main.getClass()));
        assertNull(shadowOf(main3).getNextStartedActivity());

        // the pending share from the owner, accepted from "shared with me"
        ActivityController<FriendAllShareMangerActivity> manager = Robolectric.buildActivity(FriendAllShareMangerActivity.class).setup();
        FriendAllShareMangerActivity manage = manager.get();
        ((ViewPager) manage.findViewById(R.id.vp_main)).setCurrentItem(1);
        RecyclerView from = fragmentList(manage, 1);
        View pending = row(from, "Hall");
        assertTrue(AppRun.texts(pending).contains(string(R.string.key_wait_accept)));
        drain(manage);
        pending.findViewById(R.id.cl_background).performClick();
        Activity acceptFriend = open(AppRun.next(manage));
        assertTrue(AppRun.texts(acceptFriend.getWindow().getDecorView()).contains(owner));
        acceptFriend.findViewById(R.id.bt_accept).performClick();
        AppRun.waitFor(acceptFriend::isFinishing);
        // Accepting the pending share adds HALL to the device list.
        assertNotNull(DeviceList.getDevice(HALL));

        // shared with me: reloaded on resume; remark rules; delete
        manager.pause().resume();
        AppRun.waitFor(() -> AppRun.texts(row(from, "Hall")).contains(string(R.string.key_accepted)));
        row(from, "Hall").findViewById(R.id.iv_edit).performClick();
        assertEquals(string(R.string.key_no_name_hint), confirm(""));
        EditText remark = ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_edit);
        // The remark field drops the angle brackets and keeps 60 characters: "<Al>" plus 70 x
        // becomes "Al" plus 58 x.
        remark.setText("<Al>" + new String(new char[70]).replace('\0', 'x'));
        assertEquals("Al" + new String(new char[58]).replace('\0', 'x'), remark.getText().toString());
        assertEquals(string(R.string.key_modify_success), confirm("Alice"));
        AppRun.waitFor(() -> AppRun.texts(from).contains("Alice"));
        // Deleting GATE from the shared-with-me list also removes it from the device list.
        row(from, "Gate").findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        AppRun.waitFor(() -> !AppRun.texts(from).contains("Gate"));
        assertNull(DeviceList.getDevice(GATE));

        // shared by me: the owner logs in again and cancels the share
        logout();
        Activity ownerMain = open(AppRun.login(owner, PW));
        AppRun.waitFor(() -> AppRun.texts(ownerMain.findViewById(R.id.rv_list)).contains("Hall"));
        FriendAllShareMangerActivity manage2 = open(new Intent(app(), FriendAllShareMangerActivity.class));
        RecyclerView to = fragmentList(manage2, 0);
        View toFriend = row(to, friend);
        // The owner's row for the friend shows the device and the name given to the friend
        // earlier.
        assertTrue(AppRun.texts(toFriend).contains("Hall") && AppRun.texts(toFriend).contains("Bob"));
        toFriend.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        AppRun.waitFor(() -> !AppRun.texts(to).contains(friend));
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Passes the SDK call a listener that stores the QvResult, waits until it arrives, asserts
     * code 0 and returns the payload.
     */
    static <T> T result(Consumer<LoadListener<T>> call) {
        AtomicReference<QvResult<T>> result = new AtomicReference<>();
        call.accept(result::set);
        AppRun.waitFor(() -> result.get() != null);
        assertEquals(0, result.get().getCode());
        return result.get().getResult();
    }

    /** Logs out from the settings screen, as one does before logging in as someone else. */
    private static void logout() throws Exception {
        // Waits for settings to finish and drains its intents, so the next login starts with an
        // empty queue.
        Activity settings = open(new Intent(app(), MeSettingActivity.class));
        settings.findViewById(R.id.bt_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        AppRun.waitFor(settings::isFinishing);
        drain(settings);
    }

    /** Binds a camera the cloud knows through the app's own bind. */
    static void bind(String uid, String name) throws Exception {
        // The same "auth"+uid code registers the device in the cloud as model IPC-1 and binds it
        // in the app, so both sides match.
        AppRun.cloud().registerDevice(uid, "auth" + uid, "IPC-1", 1);
        AppRun.bindInApp(uid, name, "auth" + uid);
    }

    /**
     * FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<page>". The loop waits
     * until the fragment exists and its view has been made.
     */
    private static RecyclerView fragmentList(FriendAllShareMangerActivity manage, int page) {
        AtomicReference<Fragment> fragment = new AtomicReference<>();
        AppRun.waitFor(() -> {
            fragment.set(manage.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + page));
            return fragment.get() != null && fragment.get().getView() != null;
        });
        return fragment.get().getView().findViewById(R.id.rv_list);
    }

    /** Types an account into the search and taps its search icon; returns the field's hint. */
    private static String find(MyCheckEditView account, String text) {
        // Setting the text and tapping the end icon runs the check; the hint is read straight
        // after the tap.
        account.setEditText(text);
        account.findViewById(R.id.iv_icon_end).performClick();
        return ((TextView) account.findViewById(R.id.tv_hint)).getText().toString();
    }

    /**
     * Copies the bitmap's ARGB pixels row by row, wraps them in a luminance source and a hybrid
     * binarizer, and decodes with QRCodeReader, which throws if no code is found.
     */
    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** Taps "share link" and picks a messaging app from the sheet; returns the text it is sent. */
    private static String sendLink(Activity more) {
        // A resolve entry labelled Messages is registered for text/plain ACTION_SEND, so the app's
        // share sheet lists it.
        ResolveInfo messages = new ResolveInfo();
        messages.nonLocalizedLabel = "Messages";
        messages.activityInfo = new ActivityInfo();
        messages.activityInfo.packageName = "com.android.mms";
        messages.activityInfo.name = "com.android.mms.Compose";
        messages.activityInfo.applicationInfo = app().getApplicationInfo();
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), messages);
        drain(more);
        more.findViewById(R.id.bt_share_link).performClick();
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.rv_share);
        // Tapping its icon starts the send intent whose text is the link.
        row(apps, "Messages").findViewById(R.id.iv_appIcon).performClick();
        Intent send = AppRun.next(more);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Started Intents are queued for the whole app: forgets those not followed. */
    static void drain(Activity activity) {
        // Each pass reads up to two queued intents, one in the condition and one in the body. The
        // loop stops only when the condition reads null, so the queue always ends empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Replaces the primary clip with unlabelled plain text, as read by the main screen on start.
     */
    private static void clip(String text) {
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
