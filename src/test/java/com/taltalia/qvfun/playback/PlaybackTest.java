/*
 * Exercises the playback screen against a CameraStandIn that serves a day's records. Each test
 * logs a new account in and binds a camera with its own uid, adds records, then opens
 * PlaybackActivity and drives it with taps, seek bar callbacks and touch events. The screen field
 * is set by show and read by the small helpers, which reach private state by reflection
 * (mediaFileList for the record rows, the timeline's mItems for its bars) and read all visible
 * text. The camera field is set by login and stopped in tearDown after every test, so login must
 * come before open. Screen size is fixed at 320 by 470, both in SpUtil and by a manual measure and
 * layout.
 */
package com.taltalia.qvfun.playback;

import static com.taltalia.qvfun.AppRun.idle;
import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.playback.contract.PlaybackContract;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.standin.CameraStandIn;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Playback jobs: a day's records from the camera, played, searched and saved through the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class PlaybackTest {
    /**
     * Set by login and stopped after each test.
     */
    private CameraStandIn camera;
    /**
     * The playback activity last built by show; every helper below reads it.
     */
    private PlaybackActivity screen;

    @After
    public void tearDown() {
        // The null check covers a test that failed before login started a camera.
        if (camera != null) camera.stop();
    }

    /** A camera bound to a new account that logged in; returns the main tabs with the device listed. */
    private Activity login(String uid) throws Exception {
        // Each test passes its own uid; cam123 is the code given again to bind below.
        camera = CameraStandIn.start(uid, "cam123", "IPC-2", "Porch");
        Intent main = AppRun.login(AppRun.newAccount("pw1234"), "pw1234");
        AppRun.bind(camera.uid, "Porch", "cam123");
        // The main tabs are built from the login Intent and the test waits for the device list, so
        // the bound camera is listed before any playback screen opens.
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        RecyclerView list = tabs.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // the visible screen size the launch screen keeps on a first start
        SpUtil.getInstance().setAppIsScreenSizeHigh(470);
        SpUtil.getInstance().setAppIsScreenSizeWidth(320);
        return tabs;
    }

    /** The screen as the preview's playback button opens it (PreviewTest checks that Intent). */
    private PlaybackActivity open(Activity tabs) {
        // Device uid, one channel and connect mode 0, the extras the screen reads on start.
        Intent intent = new Intent(tabs, PlaybackActivity.class);
        intent.putExtra("intent_device_uid", camera.uid);
        intent.putExtra("intent_device_channel_num", 1);
        intent.putExtra("intent_device_connect_mode", 0);
        return show(intent);
    }

    private PlaybackActivity show(Intent intent) {
        // The window is measured and laid out at exactly 320 by 470, the size stored in login, so
        // list rows and the timeline have real positions for findViewHolderForAdapterPosition and
        // touch events.
        screen = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 320, 470);
        return screen;
    }

    /**
     * Today plus offset days as yyyy-MM-dd in the default time zone, the date line's format;
     * day(-1) is yesterday.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * All visible text of the screen's window, searched for start times and save hints.
     */
    private String shown() {
        return texts(screen.getWindow().getDecorView());
    }

    private int rows() {
        // Size of the screen's private mediaFileList: the rows for the current day and record
        // type.
        return ((List<?>) ReflectionHelpers.getField(screen, "mediaFileList")).size();
    }

    private int bars() {
        // Number of bars the timeline holds in its private mItems.
        return ((List<?>) ReflectionHelpers.getField(screen.findViewById(R.id.timer_shaft), "mItems")).size();
    }

    private void click(int id) {
        // Idles 300 ms after the click so searches and posted work can run.
        screen.findViewById(id).performClick();
        idle(300);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void searchesADayByDateAndType() throws Exception {
        // Today gets a schedule video, an alarm video and an alarm picture; yesterday gets one
        // manual video.
        Activity tabs = login("QVCAM0001401");
        camera.addRecord(1, "rec", "schedule", day(0) + " 01:00:00", day(0) + " 01:10:00");
        camera.addRecord(1, "rec", "alarm", day(0) + " 02:00:00", day(0) + " 02:01:00");
        camera.addRecord(1, "pic", "alarm", day(0) + " 02:00:05", day(0) + " 02:00:05");
        camera.addRecord(1, "rec", "manual", day(-1) + " 23:00:00", day(-1) + " 23:30:00");
        open(tabs);
        // Only today's two videos are rows at first, so the picture is left out under the default
        // type; each video is also one timeline bar.
        waitFor(() -> rows() == 2);
        assertEquals(day(0), text(R.id.tv_date));
        assertTrue(shown().contains("01:00:00\n") && shown().contains("02:00:00\n"));
        assertEquals(2, bars());
        // the day before: its one record
        click(R.id.iv_date_above);
        // iv_date_above steps back one day; yesterday's manual record is then the only row and
        // bar.
        waitFor(() -> rows() == 1 && bars() == 1);
        assertEquals(day(-1), text(R.id.tv_date));
        // its pictures: none, the empty state
        click(R.id.iv_record_type_image);
        // Yesterday has no pictures, so the no-record panel shows with the key_no_record text.
        waitFor(() -> screen.findViewById(R.id.cl_no_record).getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.key_no_record), text(R.id.tv_no_record));
        // today's picked in the date picker: its one picture
        click(R.id.tv_date);
        // The date line opens a DatePickerDialog; setting today's date and pressing its positive
        // button starts a new search.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Today's pictures: the one alarm picture, with the empty panel hidden again.
        waitFor(() -> rows() == 1 && screen.findViewById(R.id.cl_no_record).getVisibility() == View.GONE);
        assertEquals(day(0), text(R.id.tv_date));
        // the camera gone: the search fails and says so
        camera.setOnline(false);
        // Toasts are reset so only one raised by this search is read; its text must start with
        // key_search_fail.
        ShadowToast.reset();
        click(R.id.iv_date_next);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(screen.getString(R.string.key_search_fail)));
    }

    @Test
    public void playsSeeksAndPauses() throws Exception {
        Activity tabs = login("QVCAM0001402");
        camera.addRecord(1, "rec", "schedule", day(0) + " 01:00:00", day(0) + " 01:10:00");
        camera.addRecord(1, "rec", "alarm", day(0) + " 02:00:00", day(0) + " 02:01:00");
        open(tabs);
        SeekBar bar = screen.findViewById(R.id.sb_time);
        // the day's first record plays from its start
        waitFor(() -> bar.getProgress() > 500);
        assertEquals("01:00:00", text(R.id.tv_time_start));
        // The bar's range is the record length less one second: 01:00:00 to 01:10:00 is 600000 ms,
        // so the max is 599000.
        assertEquals(600000 - 1000, bar.getMax());
        // the seek bar dragged to 5 minutes in: the camera's player goes on from there
        ReflectionHelpers.callInstanceMethod(bar, "setProgress", ReflectionHelpers.ClassParameter.from(int.class, 300000),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // setProgress(int, boolean) is called by reflection with true as a user drag would; the
        // screen's own listener is then read from the SeekBar's private field and fed start,
        // change and stop in turn.
        SeekBar.OnSeekBarChangeListener drag = ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener");
        drag.onStartTrackingTouch(bar);
        // held while dragged
        PlaybackContract.Model player = ReflectionHelpers.callInstanceMethod(screen.getP(), "getM");
        idle(200);
        // After 200 ms with the touch held, the status must read 6.
        assertEquals(6, player.getPlayStatus());
        // Releasing at 300000 ms, five minutes in, must make progress pass that point.
        drag.onProgressChanged(bar, 300000, true);
        drag.onStopTrackingTouch(bar);
        waitFor(() -> bar.getProgress() > 300000);
        // the play button stops, and starts again where it was
        click(R.id.iv_play);
        // The first tap leaves isPlaying false; the second must resume with progress still past
        // 300000, not restart at 0.
        assertFalse(screen.getP().isPlaying());
        click(R.id.iv_play);
        waitFor(() -> screen.getP().isPlaying() && bar.getProgress() > 300000);
        // the timeline dragged from 01:00 to 01:30, between the records: it snaps to the next one's start
        View shaft = screen.findViewById(R.id.timer_shaft);
        // A press at x 250, then move and release at x 70, on the 320-wide layout; mPlayCalendar,
        // read by reflection, must then hold 02:00 today, the second record's start.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            shaft.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 250 : 70, 10, 0));
        }
        assertEquals(day(0) + " 02:00", new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(((Calendar) ReflectionHelpers.getField(shaft, "mPlayCalendar")).getTime()));
        // the second record picked in the list
        RecyclerView list = screen.findViewById(R.id.rv_record);
        // Row 1's background starts that record: the start label becomes 02:00:00 and the bar
        // moves again.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_background).performClick();
        waitFor(() -> text(R.id.tv_time_start).equals("02:00:00") && bar.getProgress() > 0);
    }

    @Test
    public void snapshotRecordAndListenWhilePlaying() throws Exception {
        Activity tabs = login("QVCAM0001404");
        camera.addRecord(1, "rec", "schedule", day(0) + " 01:00:00", day(0) + " 01:10:00");
        open(tabs);
        // start is 01:00:00 today in ms; both saved files must be named within the minute after
        // it.
        long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(day(0) + " 01:00:00").getTime();
        PlaybackContract.Model player = ReflectionHelpers.callInstanceMethod(screen.getP(), "getM");
        // playing turns listening on; the switch turns it off
        waitFor(() -> player.getPlayStatus() == 4 && player.isTrack());
        click(R.id.iv_voice);
        assertFalse(player.isTrack());
        click(R.id.iv_snapshot);
        // Exactly one jpg must be in the album, with the save hint visible.
        File[] shots = new File(SDKVariates.ALBUM_PATH).listFiles(f -> f.getName().endsWith(".jpg"));
        assertEquals(1, shots.length);
        assertTrue(shown().contains(screen.getString(R.string.key_picture_save_hint)));
        click(R.id.iv_record);
        // About 2.5 seconds of recording between the two taps, leaving one file in VIDEO_PATH.
        idle(2500);
        click(R.id.iv_record);
        File[] videos = new File(SDKVariates.VIDEO_PATH).listFiles();
        assertEquals(1, videos.length);
        assertTrue(shown().contains(screen.getString(R.string.key_record_save_hint)));
        // both named after the recorded moment shown, not the phone's clock
        for (File f : new File[]{shots[0], videos[0]}) {
            // The name's part before the first underscore is a time in ms and must lie in [start,
            // start + 60000); a snapshot 10 s into play gives start + 10000.
            long at = Long.parseLong(f.getName().split("_")[0]);
            assertTrue(f.getName(), at >= start && at < start + 60000);
        }
    }

    @Test
    public void picturesDownloadShowAndSave() throws Exception {
        Activity tabs = login("QVCAM0001405");
        // One video and two pictures; only the video is a row until the picture type is picked.
        camera.addRecord(1, "rec", "alarm", day(0) + " 02:00:00", day(0) + " 02:01:00");
        camera.addRecord(1, "pic", "alarm", day(0) + " 02:00:05", day(0) + " 02:00:05");
        camera.addRecord(1, "pic", "manual", day(0) + " 03:00:00", day(0) + " 03:00:00");
        open(tabs);
        waitFor(() -> rows() == 1);
        click(R.id.iv_record_type_image);
        // the first picture downloads into the cache and shows
        ImageView window = screen.findViewById(R.id.iv_window);
        // Picture mode lists both pictures, and the first is downloaded and shown in iv_window.
        waitFor(() -> rows() == 2 && window.getDrawable() != null);
        assertEquals(View.VISIBLE, window.getVisibility());
        // Exactly one cached file: only the shown picture has been downloaded so far.
        File[] cached = new File(AppVariates.recordCachePath).listFiles();
        assertEquals(1, cached.length);
        // save: into the album; a second save finds it there
        click(R.id.iv_snapshot);
        assertTrue(shown().contains(screen.getString(R.string.key_picture_save_hint)));
        // Saving copies the cached file into ALBUM_PATH under the same name; saving again shows
        // key_file_exist_hint instead.
        assertTrue(new File(SDKVariates.ALBUM_PATH, cached[0].getName()).exists());
        click(R.id.iv_snapshot);
        assertTrue(shown().contains(screen.getString(R.string.key_file_exist_hint)));
        // the second picture picked in the list
        RecyclerView list = screen.findViewById(R.id.rv_record);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_background).performClick();
        // Picking the second picture downloads it, giving two cached files.
        waitFor(() -> new File(AppVariates.recordCachePath).listFiles().length == 2);
    }

    @Test
    public void noonPictureIsCachedUnderItsOwnTime() throws Exception {
        Activity tabs = login("QVCAM0001406");
        // Two pictures twelve hours apart, at 00:30 and 12:30.
        camera.addRecord(1, "pic", "alarm", day(0) + " 00:30:00", day(0) + " 00:30:00");
        camera.addRecord(1, "pic", "alarm", day(0) + " 12:30:00", day(0) + " 12:30:00");
        open(tabs);
        // No videos today, so the empty panel shows until the picture type is picked.
        waitFor(() -> screen.findViewById(R.id.cl_no_record).getVisibility() == View.VISIBLE);
        click(R.id.iv_record_type_image);
        ImageView window = screen.findViewById(R.id.iv_window);
        waitFor(() -> rows() == 2 && window.getDrawable() != null);
        // 12:30 is not 00:30: each picture downloads under its own time, not into the other's file
        RecyclerView list = screen.findViewById(R.id.rv_record);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_background).performClick();
        SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Cache names are the picture's time in ms, parsed in the default zone, plus .jpg; both
        // files must exist after the second pick.
        File night = new File(AppVariates.recordCachePath, at.parse(day(0) + " 00:30:00").getTime() + ".jpg");
        File noon = new File(AppVariates.recordCachePath, at.parse(day(0) + " 12:30:00").getTime() + ".jpg");
        waitFor(() -> night.exists() && noon.exists());
    }

    @Test
    public void alarmMessageOpensItsClip() throws Exception {
        Activity tabs = login("QVCAM0001403");
        // now is 20 s ago and later 40 s ahead, so the alarm record spans the current moment as a
        // 60 s clip.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 20000));
        String later = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 40000));
        // An earlier schedule record too, so the later search lists two rows.
        camera.addRecord(1, "rec", "schedule", day(0) + " 00:00:10", day(0) + " 00:00:50");
        camera.addRecord(1, "rec", "alarm", now, later);
        // the cloud counts a VSU camera's channels from 0 in alarm records (AlarmHelper.getChannelNum)
        AppRun.cloud().addAlarm(camera.uid, 0, 2);
        // Opens the message tab, waits for its list to be inflated, then for the single alarm.
        tabs.findViewById(R.id.main_iv_callLog).performClick();
        waitFor(() -> tabs.findViewById(R.id.lv_alarm) != null);
        ListView messages = tabs.findViewById(R.id.lv_alarm);
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        // Pending work settles before row 0 is built by hand through the adapter.
        idle(300);
        // Tapping the row's right part starts PlaybackActivity; that Intent is taken and shown
        // through show.
        messages.getAdapter().getView(0, null, messages).findViewById(R.id.cl_right).performClick();
        Intent direct = next(tabs);
        show(direct);
        // the alarm's clip plays at once, with no date bar until the search button is tapped
        SeekBar bar = screen.findViewById(R.id.sb_time);
        waitFor(() -> bar.getProgress() > 500);
        // The start label must be the alarm's time of day, the HH:mm:ss part of now.
        assertEquals(now.substring(11), text(R.id.tv_time_start));
        assertEquals(View.GONE, screen.findViewById(R.id.cl_date).getVisibility());
        // iv_show_record_search brings up the date bar and searches the day, finding both records.
        click(R.id.iv_show_record_search);
        waitFor(() -> rows() == 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_date).getVisibility());
    }
}
