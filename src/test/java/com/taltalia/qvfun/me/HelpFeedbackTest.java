package com.taltalia.qvfun.me;

import static com.taltalia.qvfun.me.MeSettingsTest.click;
import static com.taltalia.qvfun.me.MeSettingsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.me.view.AppReportActivity;
import com.taltalia.qvfun.me.view.WebCommonActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.standin.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Help from the me page (a local asset page) and its feedback link, which mails the text, the
 * device picked and the app's log. A class of its own: the log helper keeps the first App's folders, as it does for the
 * one App of a real run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class HelpFeedbackTest {
    @Test
    public void helpPageLinksToFeedbackWhichMailsTheLog() throws Exception {
        CameraStandIn porch = CameraStandIn.start("QVCAM0001291", "cam123", "PT-1", "Porch");
        Intent main = AppRun.login(AppRun.newAccount("pw1234"), "pw1234");
        // The camera is bound under the name Porch, and that name plus its uid later appear in the
        // mail text.
        AppRun.bind(porch.uid, "Porch", "cam123");
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        // The device list fills in the background, so the help is opened only once Porch is in it.
        AppRun.waitFor(() -> DeviceList.getDevice(porch.uid) != null);
        click(tabs, R.id.main_iv_me);
        click(tabs, R.id.ov_help);
        Intent intent = next(tabs);
        Activity help = Robolectric.buildActivity(WebCommonActivity.class, intent).setup().get();
        WebView web = help.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/"));
        String page = new Scanner(help.getAssets().open(url.substring(22))).useDelimiter("\\A").next();
        Matcher link = Pattern.compile("href=\"(js://[^\"]+)\"").matcher(page);
        assertTrue(link.find());
        // True means the client handled the link itself rather than loading it, and what it did
        // was start AppReportActivity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(link.group(1))));
        Intent report = next(help);
        assertEquals(AppReportActivity.class.getName(), report.getComponent().getClassName());

        Activity feedback = Robolectric.buildActivity(AppReportActivity.class, report).setup().get();
        // Submitting with empty fields must show the empty-input toast and start nothing.
        click(feedback, R.id.bt_submit);
        assertEquals(feedback.getString(R.string.key_input_empty), ShadowToast.getTextOfLatestToast());
        assertNull(next(feedback));
        ((TextView) feedback.findViewById(R.id.et_title)).setText("No picture");
        ((TextView) feedback.findViewById(R.id.et_main)).setText("The camera shows black");
        Spinner device = feedback.findViewById(R.id.sp_device);
        // The listener is called directly with position 1, which is the position that stands for
        // Porch in the mail text asserted below.
        device.getOnItemSelectedListener().onItemSelected(device, null, 1, 1);
        feedback.findViewById(R.id.cb_send_log).performClick();
        click(feedback, R.id.bt_submit);
        // The result is a chooser that wraps the send intent.
        Intent chooser = waitForStart(feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("No picture", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the typed text, a blank line, then the device as name followed by its uid in
        // parentheses.
        assertEquals("The camera shows black\n\nPorch (QVCAM0001291)", mail.getStringExtra(Intent.EXTRA_TEXT));
        Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attached URI's last segment names a zip in the app's logs_out folder, and that zip
        // must not be empty.
        File zip = new File(feedback.getFilesDir() + "/logs_out", log.getLastPathSegment());
        assertTrue(zip.getName(), zip.length() > 0);
        porch.stop();
    }

    /**
     * Idles the looper and checks for a started intent up to 200 times, 25 ms apart (about 5 s),
     * then fails with "nothing started".
     */
    static Intent waitForStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = next(activity);
            if (intent != null) return intent;
            Thread.sleep(25);
        }
        throw new AssertionError("nothing started");
    }

    /**
     * A WebResourceRequest for the given URL, made as a main-frame GET with a user gesture and no
     * headers, for calling the web view client directly.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
