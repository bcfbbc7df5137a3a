/*
 * Stand-in for the ToastUtils toast library (no registry serves it): init, gravity and show,
 * over Android's own Toast.
 */
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;
    private static int sGravity;
    private static int sXOffset;
    private static int sYOffset;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void show(int id) {
        show(sApplication.getText(id));
    }

    public static void show(CharSequence text) {
        // Before init, or with null text, this stub shows nothing and throws nothing, unlike the
        // library, which throws when it has not been initialized.
        if (sApplication == null || text == null) {
            return;
        }
        Toast toast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
        if (sGravity != 0) {
            toast.setGravity(sGravity, sXOffset, sYOffset);
        }
        toast.show();
    }
}
