/*
 * Sends debug and info messages to Android's log under one shared tag for the refresh widgets.
 */
package com.taltalia.qvfun.publico.widget.XRefreshView.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "XRefreshView";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
