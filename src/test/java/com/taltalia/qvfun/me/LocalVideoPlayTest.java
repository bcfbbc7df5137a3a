/*
 * Plays a recording made of 225 text frame lines, which at 40 ms a frame is 9 s, stored under a
 * name built from a device with a 28-byte OSD block. The player must show 00:09 as the length, the
 * channel name from the OSD, and a progress and OSD clock that follow the play time. It then
 * pauses, seeks to half, resumes, saves, and deletes with confirmation, finishing with RESULT_OK
 * for the viewer that opened it.
 */
package com.taltalia.qvfun.me;

import static com.taltalia.qvfun.me.AlbumTest.T1;
import static com.taltalia.qvfun.me.AlbumTest.click;
import static com.taltalia.qvfun.me.AlbumTest.saved;
import static com.taltalia.qvfun.me.AlbumTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.view.LocalVideoPlayActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.SdkManager;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A 9 s recording (225 frames) with the camera's OSD in its name plays with its channel name and
 * running time, pauses, seeks, is saved and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoPlayTest {

    /**
     * Reads a TextView of the activity as a string.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsPausesSeeksSavesAndDeletes() throws Exception {
        SdkManager.getInstance().init();
        Device door = new Device();
        door.setCid("QV0001");
        // The channel name Door fills bytes 24 to 27 of the 28-byte OSD block and is what the
        // player shows as the channel.
        byte[] osd = new byte[28];
        System.arraycopy("Door".getBytes(StandardCharsets.UTF_8), 0, osd, 24, 4);
        StringBuilder frames = new StringBuilder();
        // Each line is one frame, numbered 000000 to 000224, so 225 × 40 ms = 9000 ms.
        for (int i = 0; i < 225; i++) frames.append(String.format(Locale.ENGLISH, "frame %06d QV0001 channel 1 stream 1\n", i));
        // The name carries T1 as the start time and the file is dated T1 + 9000, when recording
        // ended; the OSD clock counts from T1.
        File recording = saved(SDKVariates.VIDEO_PATH, DeviceHelper.GetSaveVideoFileName(T1, new QvDeviceOsdInfo(osd), door),
                T1 + 9000, frames.toString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalVideoPlayActivity.class)
                .putExtra(LocalVideoPlayActivity.INTENT_PATH, recording.getPath())
                .putExtra(LocalVideoPlayActivity.INTENT_TITLE, "1/1");
        LocalVideoPlayActivity play = Robolectric.buildActivity(LocalVideoPlayActivity.class, intent).setup().get();
        SimpleDateFormat osdTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        assertEquals("00:09", text(play, R.id.tv_end_time));
        assertEquals("Door", text(play, R.id.tv_channel));

        // Playing: the progress and the OSD time follow the play time.
        waitFor(() -> !text(play, R.id.tv_start_time).equals("00:00"));
        // The start time reads mm:ss, so substring(3) gives the seconds played; at 3 s the
        // progress must be 3 × 100 / 9 = 33 and the OSD time T1 + 3 s.
        int played = Integer.parseInt(text(play, R.id.tv_start_time).substring(3));
        SeekBar seekbar = play.findViewById(R.id.seekbar);
        assertEquals(played * 100 / 9, seekbar.getProgress());
        assertEquals(osdTime.format(T1 + played * 1000L), text(play, R.id.tv_time));

        // Pause, seek to the middle (4.5 s), resume: it plays on from there, not before.
        click(play.findViewById(R.id.iv_play));
        // 50 of 100 is 4.5 s of 9; onStopTrackingTouch is called directly because setting the
        // progress alone does not seek.
        seekbar.setProgress(50);
        shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
        click(play.findViewById(R.id.iv_play));
        // After resuming the progress must move, and above 50, so playback went on from the seek
        // point and not from earlier.
        waitFor(() -> seekbar.getProgress() != 50);
        assertTrue(seekbar.getProgress() > 50);

        CommonTitleBar bar = play.findViewById(R.id.publico_titlebar);
        // Saving asks for confirmation first, then reports success by toast.
        click(bar.findViewById(R.id.iv_save));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> play.getString(R.string.key_save_success).equals(ShadowToast.getTextOfLatestToast()));

        // Delete (confirmed) returns RESULT_OK: the viewer that opened the player removes the file.
        click(bar.findViewById(R.id.iv_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(play.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(play).getResultCode());
    }
}
