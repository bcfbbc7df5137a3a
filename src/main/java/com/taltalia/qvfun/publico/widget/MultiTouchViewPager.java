/*
 * ViewPager that feeds every touch event to an optional gesture detector, and during multi-pointer
 * touches lets itself intercept even after a child has asked it not to. It records each disallow
 * request so it knows whether a child holds one. Exceptions from the superclass's intercept and
 * touch handling are logged and treated as "not handled".
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.taltalia.qvlib.util.LogUtil;

public class MultiTouchViewPager extends ViewPager {
    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent.
     */
    private boolean mIsDisallowIntercept = false;
    private GestureDetector gestureScanner;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees each event before the pager handles it, whatever the pager does with
        // that event afterwards.
        if (gestureScanner != null) {
            gestureScanner.onTouchEvent(event);
        }
        if (event.getPointerCount() > 1) {
            // Only events with two or more pointers take this path, and only while a child holds a
            // disallow request.
            if (mIsDisallowIntercept) { // 如果子控件需要获取多点触控，且ViewPager同意不拦截
                // Through the override below, this call also sets mIsDisallowIntercept to false
                // until the restore after dispatch sets it back to true.
                requestDisallowInterceptTouchEvent(false); // 强制控制父控件获取触摸事件
                boolean retValue = super.dispatchTouchEvent(event); //dispatchTouchEvent 会执行onInterceptTouchEvent和onTouchEvent
                requestDisallowInterceptTouchEvent(true);
                return retValue;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The flag is recorded before forwarding so dispatchTouchEvent can tell whether a child
        // holds a disallow request.
        mIsDisallowIntercept = disallowIntercept; // 将子控件是否要获取事件储存
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Exceptions are logged and answered with false, so that event is not intercepted.
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Only IllegalArgumentException is caught here; the event is then reported as not
            // handled.
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            LogUtil.printStackTrace(e);
            return false;
        }
    }

    public void setGestureScanner(GestureDetector gestureScanner) {
        this.gestureScanner = gestureScanner;
    }

}
