/*
 * A LinearLayout that records the left, top and right system-window insets it receives so other
 * code can read them back through getInsets.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FullScreenLinearLayout extends LinearLayout {
    /**
     * Indexed left, top, right, bottom. Index 3 is never written here, so it stays 0.
     */
    private int[] mInsets = new int[4];

    public FullScreenLinearLayout(Context context) {
        super(context);
    }

    public FullScreenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // The bottom inset is not recorded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;
        }

        return super.fitSystemWindows(insets);
    }

    /**
     * Returns the field itself, so a caller sees later fitSystemWindows updates and any writes it
     * makes reach this view.
     */
    public final int[] getInsets() {
        return mInsets;
    }
}
