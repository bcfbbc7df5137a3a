/*
 * Watches global layout passes of the activity's decor view and compares the visible window height
 * with the last one recorded. A drop larger than the threshold means the keyboard opened, and a
 * rise larger than it means the keyboard closed.
 */
package com.taltalia.qvlib.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes, from the change of the window's visible height.
 */
public class QvSoftKeyBoardListener {
    /**
     * Height changes smaller than this (px) are taken as bars, not the keyboard.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    public interface OnSoftKeyBoardChangeListener {
        void onChange(boolean isShow, int keyboardHeight);
    }

    /**
     * The listener stays registered for the life of the activity's window.
     */
    public static void SetListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        View rootView = activity.getWindow().getDecorView();
        // A one-element array, so the layout lambda can update the baseline it captured.
        int[] lastHeight = {0};
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.height();
            if (lastHeight[0] == 0) {
                lastHeight[0] = visibleHeight;
            } else if (lastHeight[0] - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                listener.onChange(true, lastHeight[0] - visibleHeight);
                lastHeight[0] = visibleHeight;
            } else if (visibleHeight - lastHeight[0] > MIN_KEYBOARD_HEIGHT) {
                listener.onChange(false, visibleHeight - lastHeight[0]);
                lastHeight[0] = visibleHeight;
            }
        });
    }
}
