/*
 * Checks how devices shared by one account reach another. The owner binds two cameras and shares
 * each with the friend's account; the friend then logs in, and the tab must ask about each share
 * in turn. asked waits for the newest dialog that shows the share question and returns it, so the
 * test can tell one request's dialog from the next. Accepting the first request adds its device.
 * Refusing the second empties the waiting list and leaves one row, whose popup has only the
 * settings entry.
 */
package com.taltalia.qvfun.main;

import static com.taltalia.qvfun.AppRun.bind;
import static com.taltalia.qvfun.AppRun.code;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.AppRun;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.standin.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Job "sub-device shortcuts", its share request part: a device shared to the account waits for an
 * answer; the device list asks, accepting adds the device, ignoring drops the share; the shared
 * device's popup has no share entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class DeviceShortcutTest {
    @Test
    public void shareRequestIsAcceptedOrIgnored() throws Exception {
        CameraStandIn hall = CameraStandIn.start("QVCAM0000301", "cam123", "PT-1", "Hall");
        CameraStandIn yard = CameraStandIn.start("QVCAM0000302", "cam456", "PT-1", "Yard");
        Robolectric.buildActivity(com.taltalia.qvfun.account.view.activity.LoginActivity.class).setup();
        // friend is created first, then owner, each with its own password for the logins below.
        String friend = AppRun.newAccount("pw1234"), owner = AppRun.newAccount("pw5678");
        AppRun.login(owner, "pw5678");
        bind(hall.uid, "Hall", "cam123");
        bind(yard.uid, "Yard", "cam456");
        // Each device is shared in its own call, with a new QvDevice that carries only the id.
        for (String uid : new String[]{hall.uid, yard.uid}) {
            QvDevice device = new QvDevice();
            device.setUmid(uid);
            QvUser to = new QvUser();
            to.setAccount(friend);
            // Both shares must answer 0 before the friend logs in, so two requests are waiting at
            // login.
            assertEquals(0, code(l -> QvShareSDK.getInstance().friendsAddSharedDevices(to, Collections.singletonList(device), l)));
        }

        Intent main = AppRun.login(friend, "pw1234");
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        RecyclerView list = tabs.findViewById(R.id.rv_list);
        Dialog ask = asked(tabs);
        ask.findViewById(R.id.yes).performClick();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The accepted device is Hall, so the hall share was the one asked first.
        assertTrue(texts(list).contains("Hall"));
        Dialog again = asked(tabs);
        // The second request shows in a different dialog, not in the first one reused.
        assertTrue(again != ask);
        again.findViewById(R.id.no).performClick();
        // ignored: the cloud drops the share, nothing is asked any more
        waitFor(() -> DeviceList.mWaitAcceptShareList.isEmpty() && !again.isShowing());
        assertEquals(1, list.getAdapter().getItemCount());
        Dialog last = ShadowDialog.getLatestDialog();
        // Either the newest dialog is closed or it lacks the share question, so no third request
        // is shown.
        assertTrue(!last.isShowing() || !texts(last.getWindow().getDecorView()).contains(tabs.getString(R.string.key_share_request_info)));
        // a device shared to the account is not shared on: its popup offers the settings only
        assertEquals("Settings\n", DeviceFunctionTest.popup(list.getChildAt(0)));
        hall.stop();
        yard.stop();
    }

    static Dialog asked(Activity tabs) {
        String question = tabs.getString(R.string.key_share_request_info);
        // The one-slot array lets the lambda pass out the dialog it matched, since a lambda cannot
        // assign a local variable.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            found[0] = d;
            // Matching on the question text keeps an unrelated dialog from ending the wait.
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(question);
        });
        return found[0];
    }
}
