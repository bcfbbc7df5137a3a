package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.main.view.PrivacyPolicyActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.App;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.SdkManager;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.standin.CloudStandIn;

import java.security.Security;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as a person runs it, for job tests (@Config(application = AppRun.class)): the app's own
 * App with the cloud stand-in running on loopback and the server setting at loopback before the app
 * reads it. Camera stand-ins: CameraStandIn.start(...) registers with the running cloud.
 */
public class AppRun extends App {
    private static final AtomicInteger users = new AtomicInteger();

    @Override
    public void onCreate() {
        // Both happen before super.onCreate because App.onCreate reads the server setting during
        // it; any failure becomes an IllegalStateException, so the test fails while the app is
        // created.
        try {
            Security.addProvider(new BouncyCastleProvider());
            CloudStandIn.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // The SDK outlives each test's app here (its singletons stay in the class loader), and
        // Robolectric drops the main-thread messages a test leaves behind: one that carried an
        // online status stalls the status stream for good. A new process starts it anew.
        if (SdkManager.getInstance().isInitState()) {
            // Only when SdkManager is already initialised, that is, carried over from an earlier
            // test's app, is the online-status helper stopped and started again.
            QvOnlineDeviceHelper.getInstance().stop();
            QvOnlineDeviceHelper.getInstance().start();
        }
        // So does ButterKnife's tap debounce: the message that enables taps again after a tap is
        // dropped when a test ends (or fails) right after one, and every later tap is ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** App.onCreate's last step before it reads the server setting; the key store is ready by then. */
    @Override
    public void initDBflow() {
        // The parent's step runs first so the key store is ready; the address is then written
        // before App.onCreate goes on to read it.
        super.initDBflow();
        SpUtil.getInstance().setAppServiceIp("127.0.0.1");
    }

    public static CloudStandIn cloud() throws Exception {
        // Tests call this after the app exists to reach the cloud, for example to read the verify
        // code it sent.
        return CloudStandIn.start();
    }

    /** A new e-mail account signed up in the cloud with the code it mailed (the SDK started as the first screen does). */
    public static String newAccount(String password) throws Exception {
        String email = "user" + users.incrementAndGet() + "@example.com";
        // Starts the SDK and waits for DownChannelManager to report it is initialised before any
        // account call, as the first screen does.
        SdkManager.getInstance().init();
        waitFor(() -> DownChannelManager.getInstance().isInit());
        assertEquals(0, code(l -> QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode(email, l)));
        // The code is read from the cloud and passed back to finish the sign-up; the last string
        // argument is passed empty.
        String code = cloud().lastVerifyCode(email);
        assertEquals(0, code(l -> QvOpenSDK.getInstance().accountRegisterByEmail(email, password, code, "", l)));
        return email;
    }

    /** Signs up a new account and logs it in through LoginActivity; returns the e-mail. */
    public static String login(String password) throws Exception {
        String email = newAccount(password);
        // The two-argument login does the work on screen; this one only adds the fresh account in
        // front.
        login(email, password);
        return email;
    }

    /** Types the account into LoginActivity and taps Log in; returns the MainTabActivity Intent it starts. */
    public static Intent login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((MyCheckEditView) login.findViewById(R.id.et_account)).setEditText(account);
        ((MyCheckEditView) login.findViewById(R.id.et_password)).setEditText(password);
        tap(login.findViewById(R.id.bt_next));
        // next blocks until LoginActivity starts a screen, and the assertion fails if that screen
        // is not MainTabActivity, for example when the login was refused.
        Intent main = next(login);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    /** Opens the screen an Intent names, as the app would start it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // The class comes from the Intent's component name, so only explicit Intents work here.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the main tab and agrees to the privacy policy of "use without an account", as a person does; returns the main tab. */
    public static MainTabActivity noLogin() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Consumes every screen started while the main tab was created, so the next(main) below
        // sees only the one the no-login tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            ShadowLooper.idleMainLooper();
        }
        main.findViewById(R.id.tv_no_login).performClick();
        Intent policy = next(main);
        Activity agree = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        agree.findViewById(R.id.bt_agree).performClick();
        // Robolectric does not hand the agree screen's result back by itself, so its result code
        // is delivered to the main tab here.
        shadowOf(main).receiveResult(policy, shadowOf(agree).getResultCode(), null);
        waitFor(() -> AppVariates.isLoginSuccess && AppVariates.isNoLoginMode());
        return main;
    }

    /** The main tabs the Intent opens, turned to the me page. */
    public static MainTabActivity mePage(Intent main) throws Exception {
        MainTabActivity tabs = open(main);
        tap(tabs.findViewById(R.id.main_iv_me));
        // The username view is filled in asynchronously, so the wait covers both its creation and
        // it being shown.
        waitFor(() -> tabs.findViewById(R.id.tv_username) != null && tabs.findViewById(R.id.tv_username).isShown());
        return tabs;
    }

    /** Taps an entry of a screen and opens the screen it starts. */
    public static <T extends Activity> T openFrom(Activity from, int id) throws Exception {
        tap(from.findViewById(id));
        return open(next(from));
    }

    /** Waits for the activity to start the next screen and returns its Intent. */
    public static Intent next(Activity from) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> {
            // getNextStartedActivity consumes the Intent it returns, so it is kept in the
            // reference for the caller.
            next.set(shadowOf(from).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /** Taps a view as a person does: after a frame has passed (ButterKnife drops a tap in the same frame). */
    public static void tap(View view) {
        // Running the pending main-looper messages first includes the one that re-enables
        // ButterKnife taps after the previous tap.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** The visible texts of a view tree, one a line. */
    public static String texts(View view) {
        // A view that is not VISIBLE gives "" and its children are skipped, so hidden hints and
        // rows read as empty.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder s = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            s.append(((TextView) view).getText()).append('\n');
        }
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup adds
        // no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    /** Binds a camera to the logged-in account through the SDK. */
    public static void bind(String uid, String name, String authCode) {
        // bindDevice reports a result object, which is narrowed here to its code for the code()
        // listener.
        assertEquals(0, code(l -> QvOpenSDK.getInstance().bindDevice(uid, name, authCode, r -> l.onResult(r.getCode()))));
    }

    /** Binds a camera through the app's own DeviceHelper, as the add-camera screens do. */
    public static void bindInApp(String uid, String name, String authCode) {
        // The false flag is passed through to DeviceHelper as it stands.
        assertEquals(0, code(l -> DeviceHelper.getInstance().bindDevice(new DeviceAddInfo(uid, authCode, name), false, r -> l.onResult(r.getCode()))));
    }

    /** The row of a list that shows the text, once the list shows it. */
    public static View row(RecyclerView list, String text) {
        AtomicReference<View> row = new AtomicReference<>();
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only attached children are searched, so a row scrolled out of the list is not
                // found; if several match, the last one wins.
                if (texts(list.getChildAt(i)).contains(text)) row.set(list.getChildAt(i));
            }
            return row.get() != null;
        });
        return row.get();
    }

    /** Runs the main looper for the time given, its clock following the real one. */
    public static void idle(long ms) {
        // idle(500) keeps waitFor's loop running until 500 ms of real time have passed, advancing
        // the looper the same amount.
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Types into the open dialog's field (unless null) and confirms; returns the toast that follows. */
    public static String confirm(String text) {
        ShadowToast.reset();
        // A null text leaves the field untouched, for dialogs that only need confirming.
        if (text != null) ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_edit)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The reset above makes toast() wait for the toast this confirmation brings instead of an
        // older one.
        return toast();
    }

    /** Waits for a toast (after ShadowToast.reset()) and returns its text. */
    public static String toast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static int code(Consumer<SimpleLoadListener> call) {
        AtomicReference<Integer> code = new AtomicReference<>();
        // The listener stores the code in the reference, which stays null until the SDK answers; a
        // call that never answers fails after waitFor's 40 seconds.
        call.accept(code::set);
        waitFor(() -> code.get() != null);
        return code.get();
    }

    /** Runs the main looper, its clock following the real one, until done (40 s at most). */
    public static void waitFor(BooleanSupplier done) {
        // Each round idles the main looper for 10 ms of its own clock and sleeps 10 ms of real
        // time, so looper timers fire at about the times real network answers arrive.
        long end = System.currentTimeMillis() + 40000;
        while (!done.getAsBoolean()) {
            // The condition is checked before each step, so a condition that already holds returns
            // at once without running the looper.
            assertTrue("not done in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
