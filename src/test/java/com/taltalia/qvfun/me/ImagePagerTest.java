/*
 * Drives the full-screen viewer opened from the album over one real 64×48 JPEG and one recording
 * one second newer, so the recording is item 0 and the snapshot item 1. It checks a double-tap
 * zoom, saving, opening the player and handling its delete result, then the viewer's own delete of
 * the last file. That delete finishes the viewer with RESULT_OK, and passing that result back
 * makes the album reload to empty. It reuses AlbumTest's helpers and timing.
 */
package com.taltalia.qvfun.me;

import static com.taltalia.qvfun.me.AlbumTest.T1;
import static com.taltalia.qvfun.me.AlbumTest.click;
import static com.taltalia.qvfun.me.AlbumTest.saved;
import static com.taltalia.qvfun.me.AlbumTest.shown;
import static com.taltalia.qvfun.me.AlbumTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.view.ImagePagerActivity;
import com.taltalia.qvfun.me.view.LocalVideoPlayActivity;
import com.taltalia.qvfun.me.view.PhotoAlbumActivity;
import com.taltalia.qvfun.publico.sdk.SdkManager;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The viewer opened from the album: zoom, save, a recording's play button, delete (here or in the
 * player) until none is left; the album reloads on return.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerTest {

    /**
     * Returns the first page whose video background visibility matches the wanted kind (shown for
     * a recording, not shown for a picture), or null if no page does.
     */
    private static View page(ViewGroup pager, boolean video) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if ((page.findViewById(R.id.iv_video_bg).getVisibility() == View.VISIBLE) == video) return page;
        }
        return null;
    }

    /**
     * One tap at (50, 50): a down at the given time and an up 10 ms later.
     */
    private static void tap(View view, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    @Test
    public void zoomsSavesPlaysAndDeletes() throws Exception {
        SdkManager.getInstance().init();
        File snapshot = saved(SDKVariates.ALBUM_PATH, T1 + "_cidcb390803c7a9ea1e.jpg", T1, "");
        // The stub text is replaced by a real JPEG so it can be decoded, and the modification time
        // is set again because that write changed it.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", snapshot);
        snapshot.setLastModified(T1);
        File recording = saved(SDKVariates.VIDEO_PATH, (T1 + 1000) + "_cidcb390803c7a9ea1e.mp4", T1 + 1000, "frame 000000\n");
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        GridView grid = album.findViewById(R.id.list_files);
        waitFor(() -> shown(album.findViewById(R.id.list_files)).size() == 2);
        // Clicking grid position 4 must open the viewer at item 1, the snapshot, since the newer
        // recording comes first; the title reads 2/2.
        grid.performItemClick(grid.getChildAt(4), 4, 0);
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("position", -1));

        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, open).setup().get();
        CommonTitleBar bar = viewer.findViewById(R.id.publico_titlebar);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals("2/2", bar.getCenterTextView().getText().toString());

        // Once the picture is loaded a double tap zooms it to twice its fitted size.
        ImageView photo = page(pager, false).findViewById(R.id.iv);
        // The scale type turns to MATRIX once the picture is loaded and fitted, and only then is
        // the fitted scale read.
        waitFor(() -> photo.getScaleType() == ImageView.ScaleType.MATRIX);
        float[] before = new float[9], after = new float[9];
        new Matrix(photo.getImageMatrix()).getValues(before);
        long time = SystemClock.uptimeMillis();
        tap(photo, time);
        // The second tap comes 100 ms after the first, which counts as a double tap, and the x
        // scale must then be twice the fitted one (for example 1.5 becomes 3.0, within 0.01).
        tap(photo, time + 100);
        photo.getImageMatrix().getValues(after);
        assertEquals(2 * before[Matrix.MSCALE_X], after[Matrix.MSCALE_X], 0.01);

        click(bar.findViewById(R.id.iv_save));
        waitFor(() -> viewer.getString(R.string.key_save_success).equals(ShadowToast.getTextOfLatestToast()));

        // The recording's page opens the player; the player's delete comes back as RESULT_OK.
        pager.setCurrentItem(0);
        assertEquals("1/2", bar.getCenterTextView().getText().toString());
        page(pager, true).findViewById(R.id.iv_video_bg).performClick();
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(recording.getPath(), play.getStringExtra(LocalVideoPlayActivity.INTENT_PATH));
        assertEquals("1/2", play.getStringExtra(LocalVideoPlayActivity.INTENT_TITLE));
        // Returning RESULT_OK from the player makes the viewer delete the recording itself and
        // drop its page, leaving 1/1.
        shadowOf(viewer).receiveResult(play, Activity.RESULT_OK, null);
        assertFalse(recording.exists());
        assertEquals("1/1", bar.getCenterTextView().getText().toString());

        // Deleting the last one (confirmed) closes the viewer and the album reloads.
        click(bar.findViewById(R.id.iv_delete));
        // The viewer deletes the file only after the dialog is confirmed; with no item left it
        // finishes with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(snapshot.exists());
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // That result, delivered to the album, reloads the grid, and the adapter ends up empty.
        shadowOf(album).receiveResult(open, Activity.RESULT_OK, null);
        waitFor(() -> grid.getAdapter().getCount() == 0);
    }
}
