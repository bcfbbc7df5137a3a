/*
 * Builds a fresh account with two bound cameras and four cloud alarms: three for the porch now and
 * one for the garage a day earlier. It then works through the message tab: day headers, tap to
 * read, edit mode with select-all, deleting a selected message and deleting everything the device
 * filter matches. After each UI step it checks the cloud itself through cloud(). row builds a new
 * view from the adapter for a position, so reads always follow the adapter's current data. marked
 * and confirm build on row and the dialogs, and AlarmClipTest reuses row.
 */
package com.taltalia.qvfun.main;

import static com.taltalia.qvfun.AppRun.bind;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static com.taltalia.qvfun.main.AlarmMessageTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.view.MainMessageListFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.taltalia.standin.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Messages, under a header per day: a tap marks one read in the cloud; in edit mode (select-all
 * marks all) the selected ones are deleted, or with none selected every one the filter matches,
 * each after its confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class AlarmEditTest {
    @Test
    public void marksReadAndDeletesSelectedOrAllFiltered() throws Exception {
        CameraStandIn porch = CameraStandIn.start("QVCAM0000501", "cam123", "PT-1", "Porch");
        CameraStandIn garage = CameraStandIn.start("QVCAM0000502", "cam456", "PT-1", "Garage");
        Intent main = AppRun.login(AppRun.newAccount("pw1234"), "pw1234");
        bind(porch.uid, "Porch", "cam123");
        bind(garage.uid, "Garage", "cam456");
        // One day is 86,400,000 ms, kept as a long.
        long day = 24 * 3600 * 1000L;
        // Dating the garage alarm a day back puts it under yesterday's header. The three porch
        // alarms fall under today's.
        AppRun.cloud().addAlarm(garage.uid, 1, 6, new Date(System.currentTimeMillis() - day));
        for (int i = 0; i < 3; i++) AppRun.cloud().addAlarm(porch.uid, 1, 2);
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        waitFor(() -> AlarmMessageTest.DeviceListCount(tabs) == 2);
        tabs.findViewById(R.id.main_iv_callLog).performClick();
        waitFor(() -> tabs.findViewById(R.id.lv_alarm) != null);
        ListView rows = tabs.findViewById(R.id.lv_alarm);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        // texts joins a view's texts, each ending in a newline. A fresh message reads Unread.
        assertEquals("Unread\n", texts(row(rows, 1).findViewById(R.id.tv_read_status)));
        // a day header above the first message of each day: today's three, then yesterday's
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        assertTrue(texts(row(rows, 0)).startsWith(date.format(new Date()) + "\n"));
        // Row 1 is on the same day as row 0, so it carries no header. Row 3 is the garage message
        // and opens yesterday's.
        assertFalse(texts(row(rows, 1)).startsWith(date.format(new Date())));
        assertTrue(texts(row(rows, 3)).startsWith(date.format(new Date(System.currentTimeMillis() - day)) + "\n"));
        // the tab loads the list twice on opening (processLogic, then onResume): tap after both answered
        long settled = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > settled);

        // Tapping a message outside edit mode marks it read, and the cloud's unread count drops
        // from 4 to 3.
        row(rows, 1).findViewById(R.id.cl_right).performClick();
        waitFor(() -> texts(row(rows, 1).findViewById(R.id.tv_read_status)).equals("Read\n"));
        assertEquals(3, cloud().getUnreadCnt());

        // The message fragment is found by its class name used as a tag. Its title-bar button
        // starts edit mode, which shows the bottom bar.
        Fragment messages = ((FragmentActivity) tabs).getSupportFragmentManager().findFragmentByTag(MainMessageListFragment.class.getName());
        ((CommonTitleBar) messages.getView().findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.ll_bottom).getVisibility());
        // select-all marks every message, a second tap none
        AppRun.tap(tabs.findViewById(R.id.iv_select_all));
        assertEquals(4, marked(rows));
        AppRun.tap(tabs.findViewById(R.id.iv_select_all));
        assertEquals(0, marked(rows));
        // In edit mode this tap selects row 0, so the delete asks the selected-delete question,
        // and one message goes from both the list and the cloud.
        row(rows, 0).findViewById(R.id.cl_right).performClick();
        AppRun.tap(tabs.findViewById(R.id.iv_delete));
        confirm(tabs, R.string.key_delete_hint);
        waitFor(() -> rows.getAdapter().getCount() == 3);
        assertEquals(3, cloud().getList().size());

        // none selected, the filter on the porch: its messages go, the garage's stay
        ViewGroup menus = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.dropDownMenu)).getChildAt(1);
        // Entry 1 of the device menu is the porch, which leaves the porch's two remaining
        // messages.
        pick((ListView) menus.getChildAt(0), 1);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        tabs.findViewById(R.id.iv_delete).performClick();
        // With nothing selected, delete asks the delete-all question and removes only what the
        // filter shows, so the garage message is all that is left.
        confirm(tabs, R.string.key_delete_all_hint);
        waitFor(() -> cloud().getList().size() == 1);
        assertEquals(garage.uid, cloud().getList().get(0).getDevId());
        porch.stop();
        garage.stop();
    }

    static View row(ListView rows, int i) {
        // Passing a null convertView inflates a new row on each call, detached from the list.
        // Clicks on it run whatever listeners getView set.
        return rows.getAdapter().getView(i, null, rows);
    }

    static int marked(ListView rows) {
        int n = 0;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View mark = row(rows, i).findViewById(R.id.iv_selected);
            // A row counts as selected when its mark's drawable came from the "on" resource, which
            // Robolectric's shadow records.
            if (shadowOf(mark.getBackground()).getCreatedFromResId() == R.drawable.devicelist_btn_logforget_on) n++;
        }
        return n;
    }

    static void confirm(Activity tabs, int message) {
        // The dialog may show only after asynchronous work, so this waits for one that is showing.
        // It checks the message text before pressing yes.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(tabs.getString(message), ((TextView) ask.findViewById(R.id.message)).getText().toString());
        ask.findViewById(R.id.yes).performClick();
    }

    /** The account's messages as the cloud now holds them. */
    static QvAlarmMsg cloud() {
        AtomicReference<QvResult<QvAlarmMsg>> r = new AtomicReference<>();
        // The result comes back through a callback, possibly on another thread. The
        // AtomicReference carries it to the wait below, and the call fails unless the cloud
        // reports success.
        QvOpenSDK.getInstance().getAlarmList("0", 0, 15, "", "", "", r::set);
        waitFor(() -> r.get() != null);
        assertTrue(r.get().retSuccess());
        return r.get().getResult();
    }
}
