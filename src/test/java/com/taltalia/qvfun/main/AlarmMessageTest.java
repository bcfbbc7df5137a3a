/*
 * Seeds the cloud with sixteen alarms, fifteen for the porch camera and one for the garage, so the
 * first page of 15 is full and a second page holds the rest. It then checks the message tab's
 * list, paging, three filter menus and failure handling. The test calls onLoadMore and onRefresh
 * directly, so it reaches the XRefreshView's listener and its private mPullLoadEnable and
 * mRefreshing flags by reflection. DeviceListCount and pick are shared with AlarmEditTest and
 * AlarmClipTest.
 */
package com.taltalia.qvfun.main;

import static com.taltalia.qvfun.AppRun.bind;
import static com.taltalia.qvfun.AppRun.code;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.standin.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The message tab: the cloud's alarm records under a day header, 15 a page with load-more while a
 * page is full, filtered by device, event type (from the devices' abilities) and date; not logged
 * in only the empty hint shows, another failure also tells it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class AlarmMessageTest {
    @Test
    public void listsPagesAndFiltersAlarms() throws Exception {
        CameraStandIn porch = CameraStandIn.start("QVCAM0000401", "cam123", "PT-1", "Porch");
        CameraStandIn garage = CameraStandIn.start("QVCAM0000402", "cam456", "PT-1", "Garage");
        Robolectric.buildActivity(com.taltalia.qvfun.account.view.activity.LoginActivity.class).setup();
        String email = AppRun.newAccount("pw1234");
        Intent main = AppRun.login(email, "pw1234");
        bind(porch.uid, "Porch", "cam123");
        bind(garage.uid, "Garage", "cam456");
        for (int i = 0; i < 14; i++) AppRun.cloud().addAlarm(porch.uid, 1, 2);
        AppRun.cloud().addAlarm(garage.uid, 1, 6);
        AppRun.cloud().addAlarm(porch.uid, 1, 23);
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        waitFor(() -> DeviceListCount(tabs) == 2);
        tabs.findViewById(R.id.main_iv_callLog).performClick();
        waitFor(() -> tabs.findViewById(R.id.lv_alarm) != null);
        ListView rows = tabs.findViewById(R.id.lv_alarm);
        XRefreshView refresh = tabs.findViewById(R.id.listview);
        // Only the first page of 15 of the 16 messages loads at first.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 15);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String shown = texts(tabs.getWindow().getDecorView());
        // The window's texts must start with the three menu titles and then today's header,
        // followed by the first message's event and channel. The full text is the failure message.
        assertTrue(shown, shown.contains("All devices\nAll events\nAll dates\n" + today + "\nHuman detection\nCH1\n"));
        // Load-more is on because the first page came back full.
        assertTrue(field(refresh, "mPullLoadEnable"));
        // the tab loads the list twice on opening (processLogic, then onResume): load more after both answered
        long settled = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > settled);
        listener(refresh).onLoadMore();
        // The second page holds the one remaining message, and being short of 15 it turns
        // load-more off.
        waitFor(() -> rows.getAdapter().getCount() == 16);
        assertFalse(field(refresh, "mPullLoadEnable"));

        // The drop-down menu's child 1 holds the menus in order: devices, events, then the date
        // view.
        ViewGroup menus = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.dropDownMenu)).getChildAt(1);
        ListView devices = (ListView) menus.getChildAt(0), events = (ListView) menus.getChildAt(1);
        assertEquals("All devices\nPorch\nGarage\n", entries(devices));
        // the event types the two cameras' abilities name
        assertEquals("All events\nMotion detection\nCry detection\nHuman detection\nHuman body sensor\n", entries(events));
        // Entry 2 is the garage, with one message. Entry 0 restores all devices, which shows the
        // first page of 15 again.
        pick(devices, 2);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        pick(devices, 0);
        waitFor(() -> rows.getAdapter().getCount() == 15);
        pick(events, 1);
        waitFor(() -> rows.getAdapter().getCount() == 14);
        // Picking yesterday's date leaves no rows, since every alarm is today's, and the empty
        // hint shows.
        DatePicker date = menus.getChildAt(2).findViewById(R.id.datepicker);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        waitFor(() -> rows.getAdapter().getCount() == 0 && tabs.findViewById(R.id.alarm_info_hint).getVisibility() == View.VISIBLE);

        // not logged in (-10005): only the empty hint
        pick(devices, 0);
        // Logging out through the SDK must return 0 before the refresh is tried.
        assertEquals(0, code(l -> QvOpenSDK.getInstance().loginOut(l)));
        ShadowToast.reset();
        listener(refresh).onRefresh();
        // The wait ends once the view's private refreshing flag clears, meaning the failed load
        // has been handled.
        waitFor(() -> !field(refresh, "mRefreshing"));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.alarm_info_hint).getVisibility());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // the cloud gone: the hint and the failure
        AppRun.login(email, "pw1234");
        // With the cloud stopped, the refresh fails with a toast that starts with the load-failure
        // text plus a newline, followed by the error.
        AppRun.cloud().stop();
        listener(refresh).onRefresh();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(tabs.getString(R.string.key_get_alarm_info) + "\n"));
        porch.stop();
        garage.stop();
    }

    static int DeviceListCount(Activity tabs) {
        androidx.recyclerview.widget.RecyclerView list = tabs.findViewById(R.id.rv_list);
        // Without an adapter this returns -1, so a wait for a count keeps waiting until the list
        // is set up.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The rows of a drop-down menu's list, as its adapter draws them. */
    static String entries(ListView menu) {
        StringBuilder s = new StringBuilder();
        // Each row is drawn with a null convertView and its texts are joined, giving one
        // newline-ended entry per row.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) s.append(texts(menu.getAdapter().getView(i, null, menu)));
        return s.toString();
    }

    static void pick(ListView menu, int position) {
        // The position doubles as the item id, and the child at that position is passed as the
        // clicked view.
        menu.performItemClick(menu.getChildAt(position), position, position);
    }

    /** What the view calls when the user pulls it down or up at the end of the list. */
    static XRefreshView.SimpleXRefreshListener listener(XRefreshView view) throws Exception {
        // mListener is private, so it is read by reflection to call the same callbacks a pull
        // would.
        Field f = XRefreshView.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (XRefreshView.SimpleXRefreshListener) f.get(view);
    }

    static boolean field(XRefreshView view, String name) {
        try {
            Field f = XRefreshView.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.getBoolean(view);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test as an assertion, so callers can use this
            // inside lambdas without declaring exceptions.
            throw new AssertionError(e);
        }
    }
}
