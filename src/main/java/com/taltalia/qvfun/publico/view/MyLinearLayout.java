/*
 * LinearLayout that reports the start of each touch gesture on it or its children to an optional
 * callback, in the same way as the ConstraintLayout variant.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

    private onViewTouch onViewTouch;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is caught in the intercept pass, which runs for touches headed to children.
        // Returning the super result leaves normal dispatch untouched.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (onViewTouch != null) {
                onViewTouch.onTouch();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnViewTouch(MyLinearLayout.onViewTouch onViewTouch) {
        this.onViewTouch = onViewTouch;
    }

    public interface onViewTouch {
        void onTouch();
    }
}
