/*
 * Adds a door station, category -100, without logging in, starting from `AppRun.noLogin()`. The
 * station is named from the naming screen's front preset. Because it was added with its factory
 * code, the test then expects the app to open the verification-code change screen with modify type
 * 3.
 */
package com.taltalia.qvfun.device.add;

import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static com.taltalia.qvfun.device.add.DeviceAddBindTest.input;
import static com.taltalia.qvfun.AppRun.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.view.DeviceAddConfigActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.standin.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class DeviceAddNoLoginTest {
    @Test
    public void defaultCodeAsksANewOneAfterNaming() throws Exception {
        // without login, a door station added with its factory code is named, then its code must change
        CameraStandIn door = CameraStandIn.start("QVCAM0000701", "123456", "IDS");
        MainTabActivity main = AppRun.noLogin();
        // Intents the main tabs start on opening are drained, idling the looper each time, until
        // none are left.
        while (shadowOf(main).getNextStartedActivity() != null) {
            ShadowLooper.idleMainLooper();
        }
        Activity query = open(input(-100, door.uid, "123456"));
        waitFor(() -> texts(query.findViewById(android.R.id.content)).contains(query.getString(R.string.key_add_device_online)));
        AppRun.tap(query.findViewById(R.id.bt_bottom));
        Intent named = next(query);
        assertEquals(DeviceAddConfigActivity.class.getName(), named.getComponent().getClassName());
        Activity config = open(named);
        AppRun.tap(config.findViewById(R.id.bt_front));
        AppRun.tap(config.findViewById(R.id.bt_save));
        Intent modify = next(config);
        // The screen is matched by its class name string.
        assertEquals("com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity", modify.getComponent().getClassName());
        assertEquals(3, modify.getIntExtra("intent_modify_type", 0));
        door.stop();
    }
}
