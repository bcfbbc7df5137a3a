/*
 * Tests what a tap on a message's right-hand area does in the message tab. A fresh account has
 * three cameras bound, the cloud gets one alarm for each, and the two still bound get the same
 * alarm recording. The porch message must give a playback intent with the porch's uid, channel 1
 * and the found clip. The garage message must give the empty-video toast, because its search finds
 * nothing. The shed message, whose device was unbound, must give the no-device toast.
 */
package com.taltalia.qvfun.main;

import static com.taltalia.qvfun.AppRun.bind;
import static com.taltalia.qvfun.AppRun.code;
import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.waitFor;
import static com.taltalia.qvfun.main.AlarmEditTest.row;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.standin.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A message's clip: the camera's alarm recording at the message's time (a VSU camera's within 5 s)
 * opens in playback; a camera without one says so, and a device no longer in the list too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class AlarmClipTest {
    @Test
    public void opensTheAlarmRecordingInPlayback() throws Exception {
        CameraStandIn porch = CameraStandIn.start("QVCAM0000601", "cam123", "IPC-1", "Porch");
        CameraStandIn garage = CameraStandIn.start("QVCAM0000602", "cam456", "PT-1", "Garage");
        CameraStandIn shed = CameraStandIn.start("QVCAM0000603", "cam789", "PT-1", "Shed");
        Intent main = AppRun.login(AppRun.newAccount("pw1234"), "pw1234");
        bind(porch.uid, "Porch", "cam123");
        bind(garage.uid, "Garage", "cam456");
        bind(shed.uid, "Shed", "cam789");
        // The shed's alarm is added while it is still bound and is unbound just after. Its message
        // stays in the cloud while the device leaves the list, which is why the list shows 3
        // messages but only 2 devices.
        AppRun.cloud().addAlarm(shed.uid, 1, 2);
        // code waits for the SDK callback's result code, and 0 means the unbind worked.
        assertEquals(0, code(l -> QvOpenSDK.getInstance().unbindDevice(shed.uid, l)));
        // both record from 3 s after the alarm: a VSU camera (IPC) searches 5 s around it, others at it
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // One timestamp is shared by both alarms and both recordings, so the 3 s gap is exact:
        // recordings run from now+3000 to now+60000 ms, written to the second.
        long now = System.currentTimeMillis();
        AppRun.cloud().addAlarm(garage.uid, 1, 2, new Date(now));
        AppRun.cloud().addAlarm(porch.uid, 0, 2, new Date(now));
        // Both cameras get the same recording, so only how each camera searches decides whether a
        // clip is found.
        for (CameraStandIn camera : new CameraStandIn[]{porch, garage}) {
            camera.addRecord(1, "rec", "alarm", f.format(new Date(now + 3000)), f.format(new Date(now + 60000)));
        }

        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        waitFor(() -> AlarmMessageTest.DeviceListCount(tabs) == 2);
        tabs.findViewById(R.id.main_iv_callLog).performClick();
        waitFor(() -> tabs.findViewById(R.id.lv_alarm) != null);
        ListView rows = tabs.findViewById(R.id.lv_alarm);
        // Three messages show, the unbound shed's included, once the adapter has them.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);

        row(rows, 0).findViewById(R.id.cl_right).performClick();
        Intent playback = next(tabs);
        assertEquals(PlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(porch.uid, playback.getStringExtra("intent_device_uid"));
        assertEquals(1, playback.getIntExtra("intent_device_channel_num", 0));
        // The clip holds exactly one file, the recording added for the porch at 226.
        QvSearchMedia clip = (QvSearchMedia) playback.getSerializableExtra("intent_record_info");
        assertEquals(1, clip.getFileList().size());

        row(rows, 1).findViewById(R.id.cl_right).performClick();
        // The garage searches at the alarm time itself, and its recording starts 3 s later, so it
        // finds no clip and shows the empty-video toast.
        waitFor(() -> tabs.getString(R.string.key_get_alarm_video_empty).equals(ShadowToast.getTextOfLatestToast()));
        row(rows, 2).findViewById(R.id.cl_right).performClick();
        // The shed's message points at a device no longer in the list, so the no-device toast
        // shows.
        waitFor(() -> tabs.getString(R.string.key_ret_no_device).equals(ShadowToast.getTextOfLatestToast()));
        porch.stop();
        garage.stop();
        shed.stop();
    }
}
