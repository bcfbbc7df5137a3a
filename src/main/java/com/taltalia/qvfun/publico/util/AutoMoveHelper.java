/*
 * Animates a view's layout height between two levels: the view's bottom coordinate, measured after
 * layout, and that value minus 100 dp. moveTop and moveBottom share one ValueAnimator that starts
 * from the current height, so calling one during an animation turns it around smoothly. The view
 * is held weakly; once it is gone, the next update cancels the animation.
 */
package com.taltalia.qvfun.publico.util;

import android.animation.ValueAnimator;
import android.view.View;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.ScreenUtil;

import java.lang.ref.WeakReference;

public class AutoMoveHelper {
    private WeakReference<View> weakReference;
    private int value = ScreenUtil.dip2px(100);
    private long time = 300;
    private int topHeight;
    private int bottomHeight;
    private ValueAnimator valueAnimator = new ValueAnimator();
    private int currentHeight;
    public AutoMoveHelper(View view) {
        weakReference = new WeakReference<>(view);
        // Posting waits for layout so that getBottom returns a measured value. Until this runs,
        // every height is 0 and a move would animate to 0. For example, a bottom of 900 px with
        // 100 dp equal to 300 px gives a top of 600.
        view.post(() -> {
            int bottom = view.getBottom();
            bottomHeight = bottom;
            currentHeight = bottomHeight;
            topHeight = bottomHeight - value;
            LogUtil.i("bottom: " + bottomHeight);
        });
        valueAnimator.addUpdateListener(animation -> {
            View view1 = weakReference.get();
            if (view1 == null) {
                LogUtil.i("release");
                stop();
                return;
            }
            currentHeight = (int) animation.getAnimatedValue();
            view1.getLayoutParams().height = currentHeight;
            view1.requestLayout();
        });
        valueAnimator.setDuration(time);
    }
    public void moveBottom() {
        valueAnimator.setIntValues(currentHeight, bottomHeight);
        valueAnimator.start();
    }
    public void moveTop() {
        valueAnimator.setIntValues(currentHeight, topHeight);
        valueAnimator.start();
    }

    public void release(){
        stop();
    }

    public void stop(){
        valueAnimator.cancel();
    }
}
