/*
 * Thin wrapper over Snackbar.make that shows short messages anchored at a given view.
 */
package com.taltalia.qvfun.publico.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbars anchored at a view of the screen.
 */
public class SnackBarUtil {
    /**
     * Returns the Snackbar unshown, so the caller can add an action or change it before show().
     */
    public static Snackbar getNewInstance(View view, String message, int duration) {
        return Snackbar.make(view, message, duration);
    }

    /**
     * LENGTH_SHORT is fixed here; use getNewInstance for any other duration.
     */
    public static void Show(View view, String message) {
        getNewInstance(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
