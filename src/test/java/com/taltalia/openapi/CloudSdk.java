package com.taltalia.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taltalia.p2pv1.QvP2PClientV1;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.standin.CloudStandIn;

import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the cloud stand-in and the SDK once per test run, as SdkManager does with the server
 * setting at loopback, and waits for the SDK's asynchronous answers.
 */
final class CloudSdk {
    /**
     * Never reset within a JVM, so every registered account gets a new number.
     */
    private static final AtomicInteger users = new AtomicInteger();
    /**
     * Null until the first start(); its null check makes the SDK setup run only once per JVM.
     */
    private static CloudStandIn cloud;

    static CloudStandIn start() throws Exception {
        if (cloud == null) {
            Security.addProvider(new BouncyCastleProvider());
            cloud = CloudStandIn.start();
            Application app = RuntimeEnvironment.getApplication();
            String dir = app.getFilesDir() + "/";
            QvOpenSDK.getInstance()
                    .setEncryptKey("0123456789abcdef".getBytes(StandardCharsets.UTF_8))
                    .setFilePath(dir, dir, dir)
                    .setService("127.0.0.1", 443)
                    .setKey(Base64.getEncoder().encodeToString("QVFUN&4083&0".getBytes(StandardCharsets.UTF_8)))
                    .setAuthMode(0)
                    .setAuthVersionCode(2)
                    .setP2PManager(QvP2PClientV1.getInstance())
                    .setLoginDirectShareMode(true)
                    .start(app);
        }
        // Runs on every call, not only the first, so each test also waits until the down channel
        // reports init.
        waitFor(() -> DownChannelManager.getInstance().isInit());
        return cloud;
    }

    /** Registers a new account by phone with the code the stand-in sent, and logs it in. */
    static String newUser(String password) {
        // The counter is padded to four digits, so the first call gives 13800000001; past 9999 the
        // number grows by a digit.
        String phone = "1380000" + String.format("%04d", users.incrementAndGet());
        assertEquals(0, code(l -> QvOpenSDK.getInstance().accountRegisterSendVerifyCode(phone, l)));
        String code = cloud.lastVerifyCode(phone);
        assertEquals(0, code(l -> QvOpenSDK.getInstance().accountRegisterByPhoneNum(phone, password, code, l)));
        login(phone, password);
        return phone;
    }

    static void login(String account, String password) {
        assertEquals(0, CloudSdk.<QvUser>result(l -> QvOpenSDK.getInstance().userLogin(account, password, l)).getCode());
    }

    /**
     * A linear scan by umid that returns null when no device matches.
     */
    static QvDevice find(List<QvDevice> devices, String uid) {
        for (QvDevice device : devices) {
            if (device.getUmid().equals(uid)) return device;
        }
        return null;
    }

    static <T> QvResult<T> result(Consumer<LoadListener<T>> call) {
        AtomicReference<QvResult<T>> result = new AtomicReference<>();
        // The listener only stores the result; the AtomicReference makes a value set on another
        // thread visible to this polling loop.
        call.accept(result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    static int code(Consumer<SimpleLoadListener> call) {
        AtomicReference<Integer> code = new AtomicReference<>();
        call.accept(code::set);
        waitFor(() -> code.get() != null);
        return code.get();
    }

    /** Runs the main looper, its clock following the real one, until done. */
    static void waitFor(BooleanSupplier done) {
        // A forty-second deadline; once it passes, the assertion below fails the test with its
        // message.
        long end = System.currentTimeMillis() + 40000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            // Advances the paused main looper's clock by 10 ms, running what was posted for that
            // span, then sleeps 10 ms so background threads progress and the two clocks stay in
            // step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // waitFor declares no checked exceptions, so an interrupt becomes a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
