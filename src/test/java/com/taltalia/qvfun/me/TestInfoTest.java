/*
 * Walks the debug screen end to end in one test. The screen is reached through the about screen's
 * tap sequence; its server, push mode and token lines are checked, its log is shared to a fake
 * mail app registered with the package manager, and the server switch is tried once logged in and
 * once after logging out. State carries across the steps: the same debug activity stays open while
 * the account settings screen logs out, so the second switch attempt sees the logged-out state.
 * serviceMenu opens the server line's menu and picks an entry for both attempts.
 */
package com.taltalia.qvfun.me;

import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.main.view.LoadingActivity;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvfun.test.view.TestInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The debug screen: server, push mode and token; its log goes to the app picked from the share
 * sheet through the FileProvider; the server is switched only when logged out (stored, then the
 * app starts again at its splash).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class TestInfoTest {
    @Test
    public void showsServerSendsLogAndSwitchesServerOnlyLoggedOut() throws Exception {
        // A fake share target for ACTION_SEND of type application/octet-stream, so the share sheet
        // lists exactly one app whose label and component the test knows.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        mail.nonLocalizedLabel = "Mail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("application/octet-stream"), mail);

        Robolectric.buildActivity(LoginActivity.class).setup();
        String email = AppRun.newAccount("pw1234");
        Activity tabs = AppRun.mePage(AppRun.login(email, "pw1234"));
        // the about screen's tap sequence opens it
        Activity about = AppRun.openFrom(tabs, R.id.ov_about);
        for (int id : new int[]{R.id.iv_icon, R.id.iv_icon, R.id.tv_version, R.id.tv_version_time, R.id.tv_app_name}) {
            AppRun.tap(about.findViewById(id));
        }
        // AppRun.open turns the Intent the tap sequence started into the running debug activity
        // checked on the next line.
        Activity debug = AppRun.open(next(about));
        assertEquals(TestInfoActivity.class, debug.getClass());
        // The three lines are compared as one string, each ending in a newline as texts returns
        // them: address and port, push mode, then the token, which reads null here.
        assertEquals("127.0.0.1 : 443\nFCM\nnull\n", texts(debug.findViewById(R.id.tv_service)) + texts(debug.findViewById(R.id.tv_push_mode))
                + texts(debug.findViewById(R.id.tv_token)));

        debug.findViewById(R.id.bt_send_log).performClick();
        // The share dialog appears after a delay, so the test waits until the latest dialog exists
        // and holds the share list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_share) != null);
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.rv_share);
        // Row 0 is created and bound by hand through the adapter, so it can be tapped without
        // laying the dialog out.
        RecyclerView.ViewHolder app = apps.getAdapter().createViewHolder(apps, 0);
        apps.getAdapter().bindViewHolder(app, 0);
        assertEquals("Mail\n", texts(app.itemView));
        // Tapping the app icon must start the fake app's component directly, with the log in
        // EXTRA_STREAM.
        app.itemView.findViewById(R.id.iv_appIcon).performClick();
        Intent send = next(debug);
        assertEquals("org.example.mail.Compose", send.getComponent().getClassName());
        Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri's last segment names the exported file in the files dir's logs_out folder, and
        // that file must not be empty.
        assertTrue(new File(debug.getFilesDir() + "/logs_out", log.getLastPathSegment()).length() > 0);
        // the picked app reads it through the app's FileProvider
        assertTrue(debug.getContentResolver().openInputStream(log).read() >= 0);

        // logged in: the switch is refused
        serviceMenu(debug, 0);
        // Refusal shows key_switch_service_hint somewhere on the debug window and leaves the
        // stored address at 127.0.0.1.
        waitFor(() -> texts(debug.getWindow().getDecorView()).contains(debug.getString(R.string.key_switch_service_hint)));
        assertEquals("127.0.0.1", SpUtil.getInstance().getAppServiceIp());

        // logged out (from the account settings): stored, and the app starts again
        Activity setting = AppRun.openFrom(tabs, R.id.iv_user);
        // Confirms logout in its dialog; next(setting) then takes the Intent the logout starts, so
        // the later next(debug) sees only the restart.
        setting.findViewById(R.id.bt_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        next(setting);
        // Logged out, the same menu entry now opens an address dialog.
        serviceMenu(debug, 0);
        Dialog address = ShadowDialog.getLatestDialog();
        ((EditText) address.findViewById(R.id.my_dialog_edit)).setText(" 127.0.0.2 ");
        address.findViewById(R.id.yes).performClick();
        assertEquals("127.0.0.2", SpUtil.getInstance().getAppServiceIp());
        assertEquals(LoadingActivity.class.getName(), next(debug).getComponent().getClassName());
    }

    /** Taps the server line and picks 0 "Switch" or 1 "Test". */
    static void serviceMenu(Activity debug, int item) {
        // Drains posted work first so the server line is tapped on a settled screen.
        ShadowLooper.idleMainLooper();
        debug.findViewById(R.id.ll_service).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick with a null view fires the list's item listener for this position,
        // passing the position as the id too; the latest dialog is taken to be the menu.
        menu.getListView().performItemClick(null, item, item);
        ShadowLooper.idleMainLooper();
    }
}
