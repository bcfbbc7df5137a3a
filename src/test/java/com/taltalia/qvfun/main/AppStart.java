/*
 * Runs the app in Robolectric with native graphics, starting from its launcher intent, then prints
 * and captures the first screen that waits for the user. start brings up a CameraStandIn and hands
 * the launch intent to follow. follow builds each activity in turn from the intent the previous
 * one started, carrying only the current intent from one round to the next. start then draws the
 * settled screen's decor view into an ARGB bitmap and writes it out as a PNG.
 */
package com.taltalia.qvfun.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.taltalia.qvfun.AppRun;
import com.taltalia.standin.CameraStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README: mvn -q test -Dtest=AppStart; not a test of a job): the cloud and a
 * camera stand-in on loopback, the app started from its launcher activity, its own navigation
 * followed to the first screen that waits for the user, whose texts are printed and whose
 * screenshot goes to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Started before any activity is built, so the camera is already running when the launcher
        // screen comes up.
        CameraStandIn.start("QVCAM0000001", "cam123", "IPC-2", "Porch");
        Activity screen = follow(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + AppRun.texts(root));
        // createBitmap throws on a zero width or height, so this needs the decor view to be laid
        // out by the time follow returns.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "app-start.png");
        // mkdirs creates target when it is absent; its result is ignored because the directory may
        // already exist.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Opens each screen the previous one starts, until one that stays open starts none for five
     * seconds (a closing screen is waited for up to 40 s).
     */
    static Activity follow(Intent intent) throws Exception {
        while (true) {
            // The class comes from the intent's component, so every intent followed must be
            // explicit; setup() takes the activity through create, start and resume and makes it
            // visible.
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // The time this screen came up, for the five-second quiet period checked below.
            long start = System.currentTimeMillis();
            AtomicReference<Intent> next = new AtomicReference<>();
            AppRun.waitFor(() -> {
                // getNextStartedActivity removes the intent it returns, so it is kept in next to
                // be read after the wait.
                next.set(shadowOf(screen).getNextStartedActivity());
                // The wait ends when a screen was started, or when this screen is not finishing
                // and has been open over 5000 ms. A finishing screen that starts nothing can only
                // end the wait by starting one; for example, a splash that calls finish() and
                // starts the tabs after 2 s sets next, and the loop goes on with that intent.
                return next.get() != null || !screen.isFinishing() && System.currentTimeMillis() - start > 5000;
            });
            // No started intent means the wait ended on the quiet period, so this screen is the
            // one left waiting.
            if (next.get() == null) return screen;
            intent = next.get();
        }
    }
}
