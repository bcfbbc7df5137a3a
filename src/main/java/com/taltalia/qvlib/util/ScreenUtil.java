/*
 * Static helpers that turn density-independent sizes into pixels and read screen sizes from a
 * Context's resources or a Window's display. The one-argument dip2px uses the QvBaseApp instance,
 * so that application must exist before it is called. The other helpers read only the Context or
 * Window passed in. The navigation-bar state field is a plain mutable int that every caller
 * shares, with no synchronization.
 */
package com.taltalia.qvlib.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Window;

import com.taltalia.qvlib.base.QvBaseApp;

public class ScreenUtil {
    /**
     * Last system UI visibility flags seen by a full-screen page (1 once it found no navigation
     * bar), shared between pages.
     */
    public static int VIRTUAL_NAVIGATION_BAR_STATE = 0;

    public static int dip2px(float dpValue) {
        return dip2px(QvBaseApp.getInstance(), dpValue);
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True when the display's full size is larger than the part the window may use, which is the
     * space a navigation bar takes.
     */
    public static boolean checkNavigationBarShow(Context context, Window window) {
        Display display = window.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // Both axes are compared so that a bar along the side in landscape also counts. For
        // example, a real size of 1080x2340 against a usable size of 1080x2214 differs in y and
        // returns true.
        return realSize.y != size.y || realSize.x != size.x;
    }
}
