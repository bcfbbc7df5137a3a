/*
 * A RecyclerView that tells one listener, with true, whenever a touch gesture starts on it, before
 * the list itself handles the touch. The event is always passed on, so scrolling and child clicks
 * work as usual.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Record list that reports when the user touches it, so a scroll the user starts may move the
 * timeline again.
 */
public class MyPlaybackRecyclerView extends RecyclerView {
    private OnNeedRefreshTimerShaftListener listener;

    public MyPlaybackRecyclerView(Context context) {
        super(context);
    }

    public MyPlaybackRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getActionMasked strips the pointer index bits, so only the first finger down counts.
        // Later fingers arrive as ACTION_POINTER_DOWN and are not reported.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onNeedRefresh(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setIsNeedRefreshTimerShaft(OnNeedRefreshTimerShaftListener listener) {
        this.listener = listener;
    }

    public interface OnNeedRefreshTimerShaftListener {
        void onNeedRefresh(boolean isNeedRefreshTimerShaft);
    }
}
