/*
 * A TextView that behaves as permanently focused, so focus-driven behaviour such as a marquee
 * keeps running. Focus losses from both the view and its window are swallowed, and only gains
 * reach the base class.
 */
package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyMarqueeTextView extends AppCompatTextView {
    public MyMarqueeTextView(Context context) {
        super(context);
    }

    // Always report focus so the marquee keeps scrolling
    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Passing only gains keeps TextView from reacting to a lost focus.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        // Losing window focus, for example when a dialog opens, is ignored for the same reason.
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    public MyMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
