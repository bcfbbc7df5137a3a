/*
 * ConstraintLayout that reports the start of each touch gesture on it or its children to an
 * optional callback, without consuming the gesture.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MyConstraintLayout extends ConstraintLayout {

    private onViewTouch onViewTouch;

    public MyConstraintLayout(Context context) {
        super(context);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // onInterceptTouchEvent also sees events headed for child views, so ACTION_DOWN here marks
        // any new gesture. The super result is returned, so interception is unchanged and children
        // still receive the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (onViewTouch != null) {
                onViewTouch.onTouch();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnViewTouch(MyConstraintLayout.onViewTouch onViewTouch) {
        this.onViewTouch = onViewTouch;
    }

    public interface onViewTouch {
        void onTouch();
    }
}
