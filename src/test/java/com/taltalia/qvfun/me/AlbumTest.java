/*
 * Checks the album of saved snapshots and recordings end to end: two devices are stored and
 * restored by the SDK, three files are written one day apart under names from DeviceHelper, and
 * the album activity must show them newest first under a date header. It then drives the drop-down
 * filters (device, type, date) and resets each, deletes the newest in edit mode and saves the
 * other two to the gallery. waitFor, click, saved and shown are shared with ImagePagerTest and
 * LocalVideoPlayTest, so their timing and behaviour affect those tests too.
 */
package com.taltalia.qvfun.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.bean.GridItem;
import com.taltalia.qvfun.me.view.PhotoAlbumActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.SdkManager;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The album lists what the preview jobs saved (snapshots in the album folder, recordings in the
 * video folder, named by DeviceHelper), newest first under date headers, filters it and deletes or
 * saves a selection.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * DAY is 24 × 3600 × 1000 = 86,400,000 ms; T1 is a fixed base time, so every file lands on a
     * known day and sorts the same way in every run.
     */
    static final long DAY = 24 * 3600 * 1000L, T1 = 1700000000000L;

    /**
     * Polls up to 250 times, idling the looper 20 ms and sleeping 20 ms each round (about 5 s of
     * wall time for background work), then idles once more and fails unless the condition holds.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertTrue(done.getAsBoolean());
    }

    /** Clicks, then lets the click debouncer of the bound buttons rearm. */
    static void click(View view) {
        view.performClick();
        // The 20 ms of looper time is what lets the next click on a debounced button be accepted.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    static Device device(String cid, String name) {
        // Stores a device in the app database with the current auth mode, so the SDK init restores
        // it; a failed save fails the test at once.
        Device device = new Device();
        device.setCid(cid);
        device.setDeviceName(name);
        device.setAddType(AppVariates.getAuthMode());
        assertTrue(device.save());
        return device;
    }

    /** A file as the player leaves it: a snapshot, or one frame line per 40 ms of recording. */
    static File saved(String dir, String name, long time, String content) throws Exception {
        File file = new File(dir, name);
        // Missing folders are created first; the modification time is set last because writing the
        // content would overwrite it, and the album orders files by their times.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        file.setLastModified(time);
        return file;
    }

    /**
     * Collects the file names of the grid's cells in adapter order, skipping positions whose item
     * is null; with no adapter yet the list is empty, which lets waitFor poll before the first
     * load.
     */
    static List<String> shown(StickyGridHeadersGridView grid) {
        List<String> names = new ArrayList<>();
        ListAdapter cells = grid.getAdapter();
        for (int i = 0; cells != null && i < cells.getCount(); i++) {
            if (cells.getItem(i) != null) names.add(new File(((GridItem) cells.getItem(i)).getPath()).getName());
        }
        return names;
    }

    @Test
    public void listsNewestFirstFiltersDeletesAndSaves() throws Exception {
        // Devices the app restores from its database at start.
        Device front = device("QV0001", "Front");
        Device back = device("QV0002", "Back");
        SdkManager.getInstance().init();
        // The init restores devices in the background, so the files are written only once both
        // devices are listed.
        waitFor(() -> DeviceList.mList.size() == 2);
        // a is Front's snapshot on day 0, b is Front's recording on day 1 and c is Back's snapshot
        // on day 2, each with its modification time on that day.
        File a = saved(SDKVariates.ALBUM_PATH, DeviceHelper.GetSavePictureFileName(T1, null, front), T1, "snapshot");
        File b = saved(SDKVariates.VIDEO_PATH, DeviceHelper.GetSaveVideoFileName(T1 + DAY, null, front), T1 + DAY, "frame 000000\n");
        File c = saved(SDKVariates.ALBUM_PATH, DeviceHelper.GetSavePictureFileName(T1 + 2 * DAY, null, back), T1 + 2 * DAY, "snapshot");

        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        StickyGridHeadersGridView grid = album.findViewById(R.id.list_files);
        waitFor(() -> shown(grid).size() == 3);
        // Newest first means c, b, a, and the first header must carry c's day in yyyy-MM-dd.
        assertEquals(Arrays.asList(c.getName(), b.getName(), a.getName()), shown(grid));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        TextView header = (TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        assertEquals(day.format(T1 + 2 * DAY), header.getText().toString());

        // Filters: device (files name it by its compressed MD5), then type, then date.
        ViewGroup menu = album.findViewById(R.id.dropDownMenu);
        // The menu's first child holds the tabs and its second the panels; the device, type and
        // date tabs are tabs children 0, 2 and 4, and their panels are panels children 0, 1 and 2.
        ViewGroup tabs = (ViewGroup) menu.getChildAt(0), panels = (ViewGroup) menu.getChildAt(1);
        tabs.getChildAt(0).performClick();
        ((ListView) panels.getChildAt(0)).performItemClick(null, 1, 1);
        waitFor(() -> shown(grid).equals(Arrays.asList(b.getName(), a.getName())));
        assertEquals("Front", ((TextView) tabs.getChildAt(0)).getText().toString());
        tabs.getChildAt(2).performClick();
        ((ListView) panels.getChildAt(1)).performItemClick(null, 1, 1);
        waitFor(() -> shown(grid).equals(Arrays.asList(a.getName())));
        tabs.getChildAt(2).performClick();
        ((ListView) panels.getChildAt(1)).performItemClick(null, 0, 0);
        tabs.getChildAt(4).performClick();
        // Picking day 1 on the date panel leaves only b; tv_all_day clears the date, and device
        // entry 0 brings back all three files.
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(T1 + DAY);
        ((DatePicker) panels.getChildAt(2).findViewById(R.id.datepicker)).updateDate(date.get(Calendar.YEAR),
                date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        waitFor(() -> shown(grid).equals(Arrays.asList(b.getName())));
        tabs.getChildAt(4).performClick();
        panels.getChildAt(2).findViewById(R.id.tv_all_day).performClick();
        waitFor(() -> shown(grid).equals(Arrays.asList(b.getName(), a.getName())));
        tabs.getChildAt(0).performClick();
        ((ListView) panels.getChildAt(0)).performItemClick(null, 0, 0);
        waitFor(() -> shown(grid).size() == 3);

        // Edit mode: nothing selected deletes nothing; select the newest, confirm, the file is gone.
        click(((CommonTitleBar) album.findViewById(R.id.publico_titlebar)).getRightImageButton());
        // The bottom bar's appearance moves the grid's edge, which reloads the list: let it settle.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        // Counting the dialogs shows that delete with no selection opens no confirmation at all.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(album.findViewById(R.id.iv_delete));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Selecting c's cell and confirming the dialog removes c from the grid and from disk.
        grid.getChildAt(3).findViewById(R.id.grid_item).performClick();
        click(album.findViewById(R.id.iv_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> shown(grid).equals(Arrays.asList(b.getName(), a.getName())));
        assertFalse(c.exists());

        // Select all and save to the phone's gallery.
        click(album.findViewById(R.id.iv_select_all));
        click(album.findViewById(R.id.iv_save));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> album.getString(R.string.key_save_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.exists() && b.exists());
        List<String> gallery = new ArrayList<>();
        // Each file saved to the gallery is one insert on the content resolver, in the grid's
        // order, so the display names read b then a.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(album.getContentResolver()).getInsertStatements()) {
            gallery.add(insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        }
        assertEquals(Arrays.asList(b.getName(), a.getName()), gallery);
    }
}
