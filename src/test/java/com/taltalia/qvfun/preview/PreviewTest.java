/*
 * Drives the live preview screen end to end under Robolectric, the way a person reaches it from
 * the device list. Each test starts a CameraStandIn with a uid, code and model, logs a new account
 * in, binds the camera, taps a view in the first device-list row and builds PreviewActivity from
 * the intent that tap fires. The tests then act through clicks and hand-built touch events, and
 * they read the activity's private state (player list, focused item, window count) by reflection.
 * Background work is awaited with waitFor and idle. The camera and preview fields are shared
 * state: tearDown stops the camera, and every helper reads whichever preview was built last.
 */
package com.taltalia.qvfun.preview;

import static com.taltalia.qvfun.AppRun.idle;
import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.database.AppDatabase;
import com.taltalia.qvfun.device.add.DeviceAddBindTest;
import com.taltalia.qvfun.main.view.LoadingActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.preview.bean.PlayerCell;
import com.taltalia.qvfun.preview.bean.PlayerItem;
import com.taltalia.qvfun.preview.view.DeviceBatterTimeoutPopupWindow;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvfun.publico.widget.VideoSelectPopupWindow;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.standin.CameraStandIn;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.UnaryOperator;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Live preview jobs, each opened from the device list as a person does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class PreviewTest {
    /**
     * Set by open. Tests read and change its fields (position, presetNames, talker, password,
     * fpsMode, lockSilent) to check or steer what the camera answers.
     */
    private CameraStandIn camera;
    /**
     * Reassigned by preview() and by tests that reach the screen another way (push, LAN search),
     * so items, focus, cell and shown always look at the newest activity.
     */
    private PreviewActivity preview;

    @After
    public void tearDown() {
        // The null guard covers a test that fails before open has started a camera.
        if (camera != null) camera.stop();
    }

    /**
     * Turns a plain view id into a lookup on the tapped row, so most tests only name the row's
     * button.
     */
    private PreviewActivity open(String uid, String model, int view, String... channels) throws Exception {
        return open(uid, model, row -> row.findViewById(view), channels);
    }

    /** Logs in, binds the camera, taps the view of the row in the device list and opens the preview it starts. */
    private PreviewActivity open(String uid, String model, UnaryOperator<View> view, String... channels) throws Exception {
        // The same code "cam123" is given to bind below and typed again in the LAN preview dialog,
        // so the app's stored code matches the camera's.
        camera = CameraStandIn.start(uid, "cam123", model, channels);
        // newAccount registers with "pw1234", and login uses the same password; the returned
        // intent is what opens the main screen.
        Intent main = AppRun.login(AppRun.newAccount("pw1234"), "pw1234");
        AppRun.bind(camera.uid, "Porch", "cam123");
        return preview(main, view);
    }

    /** Opens the main screen, taps the view of the first row and opens the preview it starts, playing. */
    private PreviewActivity preview(Intent main, UnaryOperator<View> view) {
        // setup() takes the activity through create, start and resume, so the device list starts
        // loading at once.
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        RecyclerView list = tabs.findViewById(R.id.rv_list);
        // The device list fills from a background reply; until it has a row,
        // findViewHolderForAdapterPosition(0) would have nothing to return.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates view holders only after a measure and layout pass, so this must
        // come before the row is looked up.
        layout(tabs);
        // The click starts PreviewActivity; next(tabs) below takes that started intent.
        view.apply(list.findViewHolderForAdapterPosition(0).itemView).performClick();
        // the visible screen size the launch screen keeps on a first start
        SpUtil.getInstance().setAppIsScreenSizeHigh(470);
        // 320 x 470 is the same size layout() measures every decor to, so the preview sizes its
        // windows for the screen it is actually laid out in.
        SpUtil.getInstance().setAppIsScreenSizeWidth(320);
        // Built from the intent the tap produced, so its extras (device, channel, window mode) are
        // those the app itself set.
        preview = Robolectric.buildActivity(PreviewActivity.class, next(tabs)).setup().get();
        // playing, with the channels' info (cmd 6) the camera answers on the stream
        waitFor(() -> focus() != null && focus().getPlayerCore().getPlayerState() == 4 && focus().getDevice().getDeviceAttachmentInfo() != null);
        // Gives queued main-thread work a short run before the last layout pass.
        idle(300);
        // Without this the preview's views have no bounds, and the touch coordinates the tests use
        // would miss them.
        layout(preview);
        return preview;
    }

    private List<PlayerItem> items() {
        // The tests index this list in window order, so get(0) is the first window and get(1) the
        // second.
        return ReflectionHelpers.getField(preview, "mPlayerlist");
    }

    private PlayerItem focus() {
        // Null until the activity picks a focused window, which is why preview() checks for null
        // before reading the item's player state.
        return ReflectionHelpers.getField(preview, "forcePlayerItem");
    }

    private String shown() {
        // Collects every text in the preview's window, so status messages can be checked with
        // contains().
        return texts(preview.getWindow().getDecorView());
    }

    private void click(int id) {
        // Runs the click handler synchronously; the 300 ms idle then lets its asynchronous results
        // (player calls, camera replies) arrive.
        preview.findViewById(id).performClick();
        idle(300);
    }

    /** Videos in the app's folder (shared by the class's methods). */
    private static int videos() {
        // Read afresh on each call; listFiles gives null when the folder does not exist yet, which
        // counts as 0 so a before/after difference still works.
        File[] files = new File(SDKVariates.VIDEO_PATH).listFiles();
        return files == null ? 0 : files.length;
    }

    private static void layout(Activity a) {
        // Forces an exact 320 x 470 measure and layout; the swipe coordinates (x from 300 down to
        // 40) and the 160 mid-point tap assume this width.
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 320, 470);
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both 0, so a down/up pair looks like an instant press;
        // where timing matters, as in the double tap, real times are built instead.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void liveWindowsPlayEveryChannel() throws Exception {
        // ll_channel_all is the row's "all channels" entry, so all four channels open at once.
        open("QVXVR0001301", "XVR-4", R.id.ll_channel_all, "Gate", "Yard", "Back", "Side");
        waitFor(() -> items().size() == 4 && items().stream().allMatch(i -> i.isPlaying));
        // Four channels fill exactly one 4-window page.
        assertEquals(4, (int) ReflectionHelpers.getField(preview, "windowNum"));
        // the thumbnail taken on the 6th playing callback
        waitFor(() -> new File(SDKVariates.THUMBNAIL_PATH).list() != null && new File(SDKVariates.THUMBNAIL_PATH).list().length > 0);
        // 4 -> 9 -> 16 -> 1 window: the windows off the page pause
        click(R.id.iv_window);
        assertEquals(9, (int) ReflectionHelpers.getField(preview, "windowNum"));
        // The second and third taps go 9 to 16 and then 16 to 1.
        click(R.id.iv_window);
        click(R.id.iv_window);
        assertEquals(1, (int) ReflectionHelpers.getField(preview, "windowNum"));
        // In 1-window mode only the shown page's item keeps playing; the other three pause.
        waitFor(() -> items().stream().filter(i -> i.isPlaying).count() == 1);
        assertTrue(items().get(0).isPlaying);
        // a swipe turns to the next page: its window plays, the first pauses
        layout(preview);
        View grid = preview.findViewById(R.id.grid);
        // A right-to-left drag from x 300 to 40 in seven 40-pixel moves covers 260 of the 320
        // pixels, well past half a page.
        touch(grid, MotionEvent.ACTION_DOWN, 300, 100);
        for (int x = 280; x >= 40; x -= 40) touch(grid, MotionEvent.ACTION_MOVE, x, 100);
        touch(grid, MotionEvent.ACTION_UP, 40, 100);
        // Page two shows items().get(1), so it starts while get(0) pauses.
        waitFor(() -> items().get(1).isPlaying && !items().get(0).isPlaying);
        // a double tap on the window goes back to the 16 windows, all playing
        idle(500);
        // Advances the grid's pending page scroll so the taps below land on the settled page.
        grid.computeScroll();
        long t = SystemClock.uptimeMillis();
        // The pairs are down at t, up at t+60, then down at t+120, up at t+180 (down time t for
        // the first pair, t+120 for the second): two quick taps at the grid's centre x 160.
        for (int i = 0; i < 4; i++) grid.dispatchTouchEvent(MotionEvent.obtain(t + i / 2 * 120, t + i * 60, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 160, 100, 0));
        idle(300);
        // The double tap leaves 1-window mode for 16 windows, not for the 4 it came from.
        assertEquals(16, (int) ReflectionHelpers.getField(preview, "windowNum"));
        waitFor(() -> items().stream().allMatch(i -> i.isPlaying));
    }

    /** The focused window's cell. */
    private PlayerCell cell() {
        // Calls the private getVideoViewHolder with the focused item's tag, so it needs focus() to
        // be non-null and returns that window's cell.
        return ReflectionHelpers.callInstanceMethod(preview, "getVideoViewHolder", ClassParameter.from(int.class, focus().getTag()));
    }

    @Test
    public void listenFollowsTheSwitchAndPhoneCalls() throws Exception {
        open("QVCAM0001302", "IPC-2", R.id.iv_cover, "Porch");
        // The voice button starts listening and opens the channel's audio track.
        click(R.id.iv_voice);
        assertTrue(focus().isListening);
        assertTrue(focus().getChannel().isOpenTrack());
        TelephonyManager phone = (TelephonyManager) preview.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow telephony manager reports an incoming ringing call to the app's call-state
        // listener.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
        idle(300);
        // A ringing call turns listening off by itself.
        assertFalse(focus().isListening);
        click(R.id.iv_voice);
        // While the call is ringing, the voice button does not turn listening back on.
        assertFalse(focus().isListening);
    }

    @Test
    public void talkOpensTheCameraTalkLink() throws Exception {
        open("QVCAM0001303", "IPC-2", R.id.iv_cover, "Porch");
        // Granted before the talk button, so a press starts talking instead of asking for the
        // permission (compare the push-to-talk test).
        shadowOf(preview.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(R.id.iv_talk);
        // The talk panel has just appeared; it needs bounds before touches reach iv_talking.
        layout(preview);
        View talking = preview.findViewById(R.id.iv_talking);
        // A down/up pair at the same spot is a tap, which in this mode starts sending.
        touch(talking, MotionEvent.ACTION_DOWN, 5, 5);
        touch(talking, MotionEvent.ACTION_UP, 5, 5);
        // click-to-talk (the camera's talk mode 1): the tap opens the camera's talk link and sends
        waitFor(() -> camera.talker != null && preview.getP().getTalkSendState());
        // The talk timer is shown only while sending.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ll_talk_time).getVisibility());
        idle(600);
        touch(talking, MotionEvent.ACTION_DOWN, 5, 5);
        // A second tap in click-to-talk mode stops sending and hides the timer.
        touch(talking, MotionEvent.ACTION_UP, 5, 5);
        assertFalse(preview.getP().getTalkSendState());
        assertEquals(View.GONE, preview.findViewById(R.id.ll_talk_time).getVisibility());
        // someone else talks with the camera (-27): nothing is sent
        camera.talker = "quii://other@127.0.0.1:1/talk";
        idle(600);
        touch(talking, MotionEvent.ACTION_DOWN, 5, 5);
        touch(talking, MotionEvent.ACTION_UP, 5, 5);
        // A long wait lets the refused talk request come back before the checks.
        idle(1500);
        assertFalse(preview.getP().getTalkSendState());
        assertEquals(View.GONE, preview.findViewById(R.id.ll_talk_time).getVisibility());
    }

    @Test
    public void pushToTalkNeedsTheMicrophoneAndTwoWayTalk() throws Exception {
        open("QVBAT0001319", "BAT-1", R.id.iv_cover, "Porch");
        click(R.id.iv_talk);
        layout(preview);
        View talking = preview.findViewById(R.id.iv_talking);
        // This model's hint reads push to talk, so talking lasts only while the button is held.
        assertEquals(preview.getString(R.string.key_push_to_talk), texts(preview.findViewById(R.id.tv_talk_hint)).trim());
        // without the microphone permission a press only asks for it
        touch(talking, MotionEvent.ACTION_DOWN, 5, 5);
        idle(600);
        // No talk link reached the camera while the permission was missing.
        assertNull(camera.talker);
        touch(talking, MotionEvent.ACTION_UP, 5, 5);
        // The first press is released first, so the next press is a new one.
        shadowOf(preview.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        idle(600);
        // a press talks while held; this camera has no two-way talk: -125
        touch(talking, MotionEvent.ACTION_DOWN, 5, 5);
        // The error shows as the failure text, " : ", then the code.
        waitFor(() -> shown().contains(preview.getString(R.string.key_ret_fail) + " : -125"));
        assertFalse(preview.getP().getTalkSendState());
        // The refused request opened no talk link on the camera.
        assertNull(camera.talker);
    }

    @Test
    public void xvrTalksInsideOrOutside() throws Exception {
        // Opened from one channel's cover, so the window plays a single recorder channel.
        open("QVXVR0001320", "XVR-4", R.id.iv_vsu_cover, "Gate", "Yard", "Back", "Side");
        shadowOf(preview.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a digital channel (cmd 11) offers talk outside, to its camera, or inside the recorder
        click(R.id.iv_talk);
        layout(preview);
        // The inner talk choice is offered only for a digital channel.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_talk_inner).getVisibility());
        View talking = preview.findViewById(R.id.iv_talking);
        // Index 0 keeps the link from outer talk, index 1 the link from inner talk.
        String[] talkers = new String[2];
        for (int inner = 0; inner < 2; inner++) {
            // Each pass picks a talk target, taps to start, keeps the link the camera saw, taps to
            // stop and waits for the link to close, so the next pass's wait cannot see the old
            // link.
            click(inner == 0 ? R.id.iv_talk_outer : R.id.iv_talk_inner);
            touch(talking, MotionEvent.ACTION_DOWN, 5, 5);
            touch(talking, MotionEvent.ACTION_UP, 5, 5);
            waitFor(() -> camera.talker != null && preview.getP().getTalkSendState());
            talkers[inner] = camera.talker;
            idle(600);
            touch(talking, MotionEvent.ACTION_DOWN, 5, 5);
            touch(talking, MotionEvent.ACTION_UP, 5, 5);
            waitFor(() -> camera.talker == null);
            idle(600);
        }
        // The links differ only in idc, 1 for outer and 65535 for inner; the link itself is the
        // failure message.
        assertTrue(talkers[0], talkers[0].contains("/talk/idc=1&"));
        assertTrue(talkers[1], talkers[1].contains("/talk/idc=65535&"));
    }

    @Test
    public void ptzMovesAndPresetsAreKept() throws Exception {
        // The same PTZ steps run on two models; see the helper below.
        ptzMovesAndPresetsAreKept("QVCAM0001304", "IPC-2");
    }

    /** A PT camera takes the transparent PTZ protocol. */
    @Test
    public void ptzMovesAndPresetsAreKeptOnAPtCamera() throws Exception {
        ptzMovesAndPresetsAreKept("QVCAM0001323", "PT");
    }

    /**
     * Runs the shared steps for both models: each tap near the top of the wheel raises position[1]
     * by 5 in this run, giving 5 after the first tap and 10 after the second.
     */
    private void ptzMovesAndPresetsAreKept(String uid, String model) throws Exception {
        open(uid, model, R.id.iv_cover, "Porch");
        click(R.id.iv_ptz);
        layout(preview);
        View wheel = preview.findViewById(R.id.circle_wheel);
        // The tap is at the wheel's horizontal centre and 10% down from its top, the upward
        // direction.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, wheel.getHeight() * 0.1f);
        touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, wheel.getHeight() * 0.1f);
        idle(300);
        assertEquals(5, ((int[]) ReflectionHelpers.getField(camera, "position"))[1]);
        // Switches the panel to its preset tab.
        click(R.id.tv_preset_hint);
        // Preset photos before adding; a missing folder gives null and counts as 0.
        String[] photos = new File(AppVariates.presetPath).list();
        click(R.id.iv_ptz_preset);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_ptz_preset_name)).setText("Gate");
        // Saving a preset stores its name on the camera and writes a photo into the preset folder.
        add.findViewById(R.id.bt_ptz_preset_add).performClick();
        waitFor(() -> shown().contains(preview.getString(R.string.key_save_success)));
        assertEquals(1, ((java.util.Map<?, ?>) ReflectionHelpers.getField(camera, "presetNames")).size());
        assertEquals((photos == null ? 0 : photos.length) + 1, new File(AppVariates.presetPath).list().length);
        // moved on, the preset brings the camera back; then it is deleted
        click(R.id.tv_ptz_hint);
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, wheel.getHeight() * 0.1f);
        touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, wheel.getHeight() * 0.1f);
        idle(300);
        assertEquals(10, ((int[]) ReflectionHelpers.getField(camera, "position"))[1]);
        click(R.id.tv_preset_hint);
        RecyclerView presets = preview.findViewById(R.id.list_ptz_preset_image);
        // The preset list fills asynchronously and sits outside the activity's own layout, so it
        // is measured and laid out on every poll until its first holder exists.
        waitFor(() -> {
            presets.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
            presets.layout(0, 0, 300, 80);
            return presets.findViewHolderForAdapterPosition(0) != null;
        });
        View gate = presets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_background);
        gate.performClick();
        // Tapping the saved preset returns position[1] from 10 to 5.
        waitFor(() -> ((int[]) ReflectionHelpers.getField(camera, "position"))[1] == 5);
        click(R.id.iv_edit);
        // In edit mode the tap selects the preset instead of moving to it, so delete acts on it.
        gate.performClick();
        click(R.id.iv_delete);
        waitFor(() -> ((java.util.Map<?, ?>) ReflectionHelpers.getField(camera, "presetNames")).isEmpty());
    }

    @Test
    public void snapshotWritesToTheAlbum() throws Exception {
        open("QVCAM0001305", "IPC-2", R.id.iv_cover, "Porch");
        // The snapshot is saved during the click's idle, so the album can be read at once.
        click(R.id.iv_snapshot);
        File[] shots = new File(SDKVariates.ALBUM_PATH).listFiles(f -> f.getName().endsWith(".jpg"));
        // Only .jpg files are counted, and the single one must not be empty.
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
        assertTrue(shown().contains(preview.getString(R.string.key_picture_save_hint)));
    }

    @Test
    public void recordWritesAVideoAndDropsATooShortOne() throws Exception {
        open("QVCAM0001306", "IPC-2", R.id.iv_cover, "Porch");
        click(R.id.iv_record);
        // 3 s of recording gives a file of at least 1 KB.
        idle(3000);
        click(R.id.iv_record);
        File[] videos = new File(SDKVariates.VIDEO_PATH).listFiles();
        assertEquals(1, videos.length);
        assertTrue(videos[0].length() >= 1024);
        assertTrue(shown().contains(preview.getString(R.string.key_record_save_hint)));
        click(R.id.iv_record);
        // Stopped only 300 ms after starting: too short, so no file is kept and the failure hint
        // shows.
        click(R.id.iv_record);
        assertEquals(1, new File(SDKVariates.VIDEO_PATH).listFiles().length);
        assertTrue(shown().contains(preview.getString(R.string.key_record_save_failed_hint)));
    }

    @Test
    public void qualityStreamFpsAndWindowMode() throws Exception {
        open("QVCAM0001307", "IPC-2", R.id.iv_cover, "Porch");
        // The single channel starts on preview stream 2.
        assertEquals(2, focus().getChannel().getPreviewSteam());
        // Count of videos before recording, for the two checks below.
        int videos = videos();
        click(R.id.iv_record);
        idle(3000);
        // 2 -> 3, which the camera does not send (-42): on to 1; the recording stops and is kept first
        click(R.id.iv_stream);
        assertFalse(focus().isRecording);
        assertEquals(videos + 1, videos());
        // Waits until the player is on stream 1 and the item's isQueryFps flag is set before the
        // fps button is used.
        waitFor(() -> focus().getChannel().getPreviewSteam() == 1 && focus().isQueryFps);
        click(R.id.iv_record);
        assertTrue(focus().isRecording);
        idle(3000);
        click(R.id.iv_fps);
        // The fps choices appear in this popup's list; position 1 is the second mode.
        VideoSelectPopupWindow fps = ReflectionHelpers.getField(preview, "videoSelectPopupWindow");
        ListView modes = fps.getContentView().findViewById(R.id.lv_adddev);
        modes.performItemClick(modes, 1, 1);
        // The camera's fpsMode matches the chosen position, 1.
        waitFor(() -> (int) ReflectionHelpers.getField(camera, "fpsMode") == 1);
        // the new fps ends the recording too
        waitFor(() -> !focus().isRecording && videos() == videos + 2);
        click(R.id.iv_window_mode);
        // The window-mode button sets the channel's ration size flag.
        assertTrue(focus().getChannel().isRationSize());
    }

    @Test
    public void fisheyeModesAreSavedBehindTheRefusedLicence() throws Exception {
        open("QVCAM0001308", "FISH-360", R.id.iv_cover, "Hall");
        // The FISH-360 model plays through the fec_main view.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.fec_main).getVisibility());
        // Opens the fisheye panel whose mode and mount buttons follow.
        click(R.id.iv_fish_btn);
        click(R.id.iv_fish_4screen);
        click(R.id.iv_fish_upside_down_install);
        // Mode and mount are read back from AppDatabase, so they are saved per channel and not
        // only shown.
        assertEquals(EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_MODE, AppDatabase.getFishEyeConfigInfo(focus().getChannel()).getPreviewEapilSingleFishPlayerType());
        // The upside-down mount is saved as 1.
        assertEquals(1, AppDatabase.getFishEyeConfigInfo(focus().getChannel()).getPreviewFixType());
        // a positive mount has no 3-screen mode: back to the ball; a wall mount has no 4-to-1
        click(R.id.iv_fish_3screen);
        click(R.id.iv_fish_positive_install);
        assertEquals(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE, AppDatabase.getFishEyeConfigInfo(focus().getChannel()).getPreviewEapilSingleFishPlayerType());
        // The positive mount is saved as 2.
        assertEquals(2, AppDatabase.getFishEyeConfigInfo(focus().getChannel()).getPreviewFixType());
        assertEquals(View.GONE, preview.findViewById(R.id.iv_fish_3screen).getVisibility());
        click(R.id.iv_fish_wall_install);
        // The wall mount is saved as 0.
        assertEquals(0, AppDatabase.getFishEyeConfigInfo(focus().getChannel()).getPreviewFixType());
        assertEquals(View.GONE, preview.findViewById(R.id.iv_fish_4to1).getVisibility());
    }

    @Test
    public void unlockAsksForThePasswordOnceAndSavesIt() throws Exception {
        open("QVCAM0001309", "IPC-2", R.id.iv_cover, "Door");
        // Opens the unlock panel; iv_unlock1 is its direct unlock button.
        click(R.id.iv_unlock);
        layout(preview);
        click(R.id.iv_unlock1);
        // direct unlock with no saved password: the password dialog
        Dialog ask = ShadowDialog.getLatestDialog();
        // Keys 6, 5, 4 give a wrong code, so the lock refuses it.
        for (int key : new int[]{R.id.tv_key6, R.id.tv_key5, R.id.tv_key4}) ask.findViewById(key).performClick();
        ask.findViewById(R.id.iv_unlock).performClick();
        waitFor(() -> shown().contains(preview.getString(R.string.key_unlock_fail)));
        // After the failure the latest dialog still shows, ready for another try.
        ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        for (int key : new int[]{R.id.tv_key1, R.id.tv_key2, R.id.tv_key3, R.id.tv_key4, R.id.tv_key5, R.id.tv_key6}) ask.findViewById(key).performClick();
        ask.findViewById(R.id.iv_unlock).performClick();
        waitFor(() -> shown().contains(preview.getString(R.string.key_unlock_success)));
        // Keys 1 to 6 give "123456", which is saved on the device after success.
        assertEquals("123456", focus().getDevice().getUnlockPassword());
        // a lock that does not answer: the saved password is sent, then after 15 s the timeout
        camera.lockSilent = true;
        click(R.id.iv_unlock1);
        // Since a code is now saved, no dialog opens: the saved code goes straight to the lock.
        waitFor(() -> shown().contains(preview.getString(R.string.key_unlock_timeout)));
    }

    @Test
    public void channelSwitchOnAMultiChannelDevice() throws Exception {
        // opened from its CH2 cover in the device list
        open("QVXVR0001310", "XVR-4", row -> AppRun.row(row.findViewById(R.id.rv_xvr_list), "CH2").findViewById(R.id.iv_vsu_cover), "Gate", "Yard", "Back", "Side");
        // Channel numbers start at 1, so CH2 is channel 2.
        assertEquals(2, focus().getChannel().getChannelNum());
        int videos = videos();
        click(R.id.iv_record);
        idle(3000);
        click(R.id.iv_channel);
        layout(preview);
        GridView grid = preview.findViewById(R.id.gv_list);
        // the panel marks the window's channel
        assertEquals(preview.getColor(R.color.colorPrimary), ((TextView) grid.getChildAt(1).findViewById(R.id.tv_channel)).getCurrentTextColor());
        grid.performItemClick(grid, 2, 2);
        waitFor(() -> focus().getChannel().getChannelNum() == 3);
        assertTrue(focus().isPlaying);
        // the switch ended the recording
        assertFalse(focus().isRecording);
        // The recording was kept as a file before the channel changed.
        assertEquals(videos + 1, videos());
        // the camera hangs up for reason 2 (channel taken): the window moves on to the next channel
        QvJniFunc.hangUp(camera, 2);
        // From channel 3, the next channel is 4.
        waitFor(() -> focus().getChannel().getChannelNum() == 4 && focus().isPlaying);
        // and back to the first channel
        grid.performItemClick(grid, 0, 0);
        waitFor(() -> focus().getChannel().getChannelNum() == 1 && focus().isPlaying);
    }

    @Test
    public void fourWindowsOfAMultiChannelDevice() throws Exception {
        open("QVXVR0001324", "XVR-4", R.id.ll_channel_all, "Gate", "Yard", "Back", "Side");
        // All four windows must play, so each one's channel info has come in.
        waitFor(() -> items().size() == 4 && items().stream().allMatch(i -> i.isPlaying));
        idle(500);
        // the channel panel marks the focused window's channel, not the window whose info came last
        click(R.id.iv_channel);
        layout(preview);
        GridView channels = preview.findViewById(R.id.gv_list);
        // The focused channel number minus 1 gives its grid position.
        assertEquals(preview.getColor(R.color.colorPrimary), ((TextView) channels.getChildAt(focus().getChannel().getChannelNum() - 1).findViewById(R.id.tv_channel)).getCurrentTextColor());
        // the second page's first window (empty) held and dropped above the grid: only it goes
        View grid = preview.findViewById(R.id.grid);
        // The same 260-pixel swipe as in the first test turns to page two.
        touch(grid, MotionEvent.ACTION_DOWN, 300, 100);
        for (int x = 280; x >= 40; x -= 40) touch(grid, MotionEvent.ACTION_MOVE, x, 100);
        touch(grid, MotionEvent.ACTION_UP, 40, 100);
        idle(500);
        grid.computeScroll();
        // An 800 ms hold at (60, 60) picks up the page's first window.
        touch(grid, MotionEvent.ACTION_DOWN, 60, 60);
        idle(800);
        // Released at y -20, above the grid's top edge.
        touch(grid, MotionEvent.ACTION_UP, 60, -20);
        idle(300);
        // The dropped window was empty, so the four playing items stay.
        assertEquals(4, items().size());
    }

    @Test
    public void settingsAndPlaybackButtons() throws Exception {
        open("QVCAM0001311", "IPC-2", R.id.iv_cover, "Porch");
        ((CommonTitleBar) preview.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        Intent config = next(preview);
        assertEquals("com.taltalia.qvfun.device.manage.view.DeviceConfigActivity", config.getComponent().getClassName());
        assertEquals(camera.uid, config.getStringExtra("intent_device_uid"));
        // A single-channel camera passes channel number 1.
        assertEquals(1, config.getIntExtra("intent_device_channel_num", 0));
        // getIntExtra's default of -1 would show if the extra were absent; this camera connects
        // with mode 0.
        assertEquals(0, config.getIntExtra("intent_device_connect_mode", -1));
        click(R.id.iv_playback);
        Intent playback = next(preview);
        assertEquals("com.taltalia.qvfun.playback.view.PlaybackActivity", playback.getComponent().getClassName());
        // Playback gets the same device uid as the settings screen.
        assertEquals(camera.uid, playback.getStringExtra("intent_device_uid"));
    }

    @Test
    public void lightSwitchesTheDoorStationChannelLight() throws Exception {
        // The IDS model is a door station with its own channel lights.
        open("QVIDS0001313", "IDS", R.id.iv_cover, "Gate");
        click(R.id.iv_light);
        layout(preview);
        // iv_light_1 switches the first light on.
        click(R.id.iv_light_1);
        waitFor(() -> shown().contains(preview.getString(R.string.key_shortcut_light_on)));
        // The camera's own CGI JSON state is queried with the app's code, and the reply is the
        // failure message.
        String lights = camera.cgiJson("adminapp2", camera.password(), "get.floodlight.switch", "{}");
        assertTrue(lights, lights.contains("\"code\":\"1\",\"status\":\"on\""));
    }

    @Test
    public void wrongAuthCodeAndOfflineCamera() throws Exception {
        open("QVCAM0001314", "IPC-2", R.id.iv_cover, "Porch");
        // the app tells a wrong code apart from an offline camera once it knows the camera online
        waitFor(() -> focus().getDevice().isShowOnline());
        // the camera got another code on site: the player reports -29 for the app's one
        ReflectionHelpers.setField(camera, "password", QvEncrypt.sha256("new999"));
        // Two taps stop and restart play, so the player reconnects with the app's now wrong code.
        click(R.id.iv_play);
        click(R.id.iv_play);
        waitFor(() -> focus().lastPlayStatus == -29);
        // The window's status reads the connect-fail text, ": ", then the code.
        assertEquals(preview.getString(R.string.key_connect_fail) + ": -29", cell().getTvStatus().getText().toString());
        assertFalse(focus().isPlaying);
        // offline the player reports 3: the window stops and offers to retry, its text cleared
        camera.setOnline(false);
        // One tap starts play again, now against the offline camera.
        click(R.id.iv_play);
        // lastPlayState 1 marks the stopped window that offers a retry.
        waitFor(() -> focus().lastPlayState == 1);
        assertEquals(View.VISIBLE, cell().getIvRefresh().getVisibility());
        assertEquals(View.GONE, cell().getTvStatus().getVisibility());
    }

    @Test
    public void doorbellPushOpensThePreviewOverTheLockScreen() throws Exception {
        open("QVCAM0001318", "IPC-2", R.id.iv_cover, "Porch");
        AlarmMessageInfo bell = new AlarmMessageInfo();
        // The push names this camera's uid and channel 1, so the preview can find the bound
        // device.
        bell.setCid(camera.uid);
        bell.setAlarmEvent(19);
        bell.setChannel(1);
        // tapped with the phone unlocked: the start screen forwards the push (event 19) to the preview
        Intent push = new Intent().putExtra("alarm_message_info", bell).putExtra("intent_in_lock", false);
        // The loading screen forwards the push; next() takes the intent it started.
        preview = Robolectric.buildActivity(PreviewActivity.class, next(Robolectric.buildActivity(LoadingActivity.class, push).setup().get())).setup().get();
        // The window flag lets the preview show over the lock screen.
        assertTrue((preview.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        waitFor(() -> focus() != null && focus().isPlaying && focus().getDevice().getCid().equals(camera.uid));
    }

    @Test
    public void shareWithoutPlaybackOrUnlockHidesTheirButtons() throws Exception {
        // The friend's account is made before the owner logs in, so the search below can find it.
        String friend = AppRun.newAccount("pw1234");
        open("QVCAM0001321", "IPC-2", R.id.iv_cover, "Porch");
        // For the owner both buttons are attached to the layout.
        assertNotNull(((View) ReflectionHelpers.getField(preview, "ivPlayBack")).getParent());
        assertNotNull(((View) ReflectionHelpers.getField(preview, "ivUnlock")).getParent());
        // the owner shares the camera with the friend for live view only (power 1), accepted
        AtomicReference<QvUser> user = new AtomicReference<>();
        // The search's callback gives the friend's user, awaited below.
        QvShareSDK.getInstance().friendsSearch(friend, r -> user.set(r.getResult()));
        waitFor(() -> user.get() != null);
        QvDevice shared = new QvDevice();
        shared.setUmid(camera.uid);
        // AppRun.code runs each share call and returns its result code; 0 each time.
        assertEquals(0, AppRun.code(l -> QvShareSDK.getInstance().friendsAddSharedDevices(user.get(), Collections.singletonList(shared), l)));
        // Permission "1" is the live-view-only share the comment above names.
        assertEquals(0, AppRun.code(l -> QvShareSDK.getInstance().friendsSharePermissionModify(user.get(), camera.uid, "1", l)));
        assertEquals(0, AppRun.code(l -> QvShareSDK.getInstance().deviceAuditShare(camera.uid, user.get().getId(), 1, l)));
        // the friend logs in on this phone and opens it: no playback nor unlock button
        preview.finish();
        Activity settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        settings.findViewById(R.id.bt_logout).performClick();
        // Logout goes through a confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(settings::isFinishing);
        Intent main = AppRun.login(friend, "pw1234");
        // the app's login has finished before its device list opens
        waitFor(() -> AppVariates.isLoginSuccess);
        // Replaces the preview field with the friend's preview.
        preview(main, row -> row.findViewById(R.id.iv_cover));
        assertNull(((View) ReflectionHelpers.getField(preview, "ivPlayBack")).getParent());
        // The buttons are removed from the layout, so their parent is null, rather than only
        // hidden.
        assertNull(((View) ReflectionHelpers.getField(preview, "ivUnlock")).getParent());
    }

    @Test
    public void lanSearchOpensTheLocalPreview() throws Exception {
        // A camera is bound first so the LAN search has a camera to find.
        open("QVCAM0001322", "IPC-2", R.id.iv_cover, "Porch");
        // the LAN search's preview mode: the camera's code typed, it plays in one window (connect mode 1)
        Activity lan = AppRun.openFrom(DeviceAddBindTest.tools(), R.id.ov_lan_preview);
        RecyclerView rows = lan.findViewById(R.id.rv_list);
        // The LAN search lists exactly one camera.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        layout(lan);
        // cl_background is the clickable body of the row.
        rows.getChildAt(0).findViewById(R.id.cl_background).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.my_dialog_edit)).setText("cam123");
        ask.findViewById(R.id.yes).performClick();
        preview = Robolectric.buildActivity(PreviewActivity.class, next(lan)).setup().get();
        // The preview plays AppVariates.lanDevice itself, the same object, not a copy from the
        // device list.
        waitFor(() -> focus() != null && focus().isPlaying && focus().getDevice() == AppVariates.lanDevice);
        // A LAN preview has a single window, so the window-count button is gone.
        assertEquals(View.GONE, preview.findViewById(R.id.iv_window).getVisibility());
    }

    private DeviceBatterTimeoutPopupWindow popup() {
        // Popups are kept per player item; the map is null before any timeout popup exists, which
        // gives null here.
        Map<PlayerItem, DeviceBatterTimeoutPopupWindow> popups = ReflectionHelpers.getField(preview, "batterTimeoutPopupWindowMap");
        return popups == null ? null : popups.get(focus());
    }

    @Test
    public void batteryPreviewStopsAfter20MinutesAndTheTimeIsSynced() throws Exception {
        // The default zone is saved and restored in the finally block, since TimeZone.setDefault
        // changes it for the whole JVM.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        open("QVBAT0001315", "BAT-1", R.id.iv_cover, "Porch");
        // from the next play on, the app's timers (RxJava's computation scheduler) run on a clock that follows real time until moved ahead
        TestScheduler clock = new TestScheduler();
        // From now on every request for the computation scheduler returns this clock, so only
        // timers created after this point use it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Moves the clock 10 ms roughly every 10 ms, so timers fire at about real speed; an
        // interrupt ends the loop, whether it comes during the flag check or during the sleep.
        Thread pump = new Thread(() -> {
            while (!Thread.interrupted()) {
                // Holding the clock's lock keeps these small steps from interleaving with the
                // 20-minute jump below.
                synchronized (clock) {
                    clock.advanceTimeBy(10, TimeUnit.MILLISECONDS);
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        pump.start();
        try {
            // as the sound-wave add leaves a new camera: its time is synced on the next play
            focus().getDevice().setNeedTimeSync(true);
            // Stop then start, so the next play does the time sync.
            click(R.id.iv_play);
            click(R.id.iv_play);
            waitFor(() -> !focus().getDevice().isNeedTimeSync());
            // The camera's time zone now matches the phone's default, GMT-05:00.
            assertTrue(camera.cgi("adminapp2", camera.password(), "get.time.zone", "").contains("<timezone>GMT-05:00</timezone>"));
            synchronized (clock) {
                // One jump of 20 minutes makes the battery preview timer fire at once.
                clock.advanceTimeBy(20, TimeUnit.MINUTES);
            }
            waitFor(() -> popup() != null && popup().isShowing());
            // The hint is filled with 20 and 10 in Locale.ENGLISH so its digits match the shown
            // text.
            String hint = String.format(Locale.ENGLISH, preview.getString(R.string.key_batter_disconnect_hint), 20, 10);
            // Only the hint's first sentence, up to its first '.', is compared, so text after it
            // may differ.
            assertTrue(texts(popup().getContentView()).startsWith(hint.substring(0, hint.indexOf('.'))));
            // nobody taps "continue" within its 10 s: the window stops
            waitFor(() -> !focus().isPlaying);
            // The stopped window shows the preview-timeout text.
            assertEquals(preview.getString(R.string.key_preview_timeout), cell().getTvStatus().getText().toString());
        } finally {
            // Stops the pump and puts back the default scheduler, even when a check fails.
            pump.interrupt();
            RxJavaPlugins.setComputationSchedulerHandler(null);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void plusAddsAChannelFromTheDeviceList() throws Exception {
        open("QVXVR0001316", "XVR-4", R.id.iv_vsu_cover, "Gate", "Yard", "Back", "Side");
        while ((int) ReflectionHelpers.getField(preview, "windowNum") != 4) click(R.id.iv_window);
        layout(preview);
        // Tag 1 is the second window, empty here, so it shows the add icon.
        PlayerCell empty = ReflectionHelpers.callInstanceMethod(preview, "getVideoViewHolder", ClassParameter.from(int.class, 1));
        assertEquals(View.VISIBLE, empty.getIvAdd().getVisibility());
        // no online status known yet, as before the first status query answers
        ReflectionHelpers.setField(focus().getDevice(), "status", null);
        // The add icon opens the device list panel, awaited until lv_device exists.
        empty.getIvAdd().performClick();
        waitFor(() -> preview.findViewById(R.id.lv_device) != null);
        ExpandableListView devices = preview.findViewById(R.id.lv_device);
        // the channels not yet shown: Yard, Back, Side
        assertEquals(3, devices.getExpandableListAdapter().getChildrenCount(0));
        devices.expandGroup(0);
        // With group 0 expanded, flat position 0 is the group's header and 1 its first child,
        // Yard, which is channel 2.
        devices.performItemClick(null, 1, 0);
        // The new window plays channel 2 next to the first one.
        waitFor(() -> items().size() == 2 && items().stream().anyMatch(i -> i.getChannel().getChannelNum() == 2 && i.isPlaying));
    }
}
