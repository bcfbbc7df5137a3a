/*
 * Replaces the default smooth scroll of a linear RecyclerView layout. Each smoothScrollToPosition
 * call builds a new scroller aimed at the given position and starts it.
 */
package com.taltalia.qvfun.publico.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * 线性布局管理器，平滑滚动使用固定时长
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {

        // The passed RecyclerView.State is not used; only the target position matters.
        RecyclerView.SmoothScroller smoothScroller = new MyLinearSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    static class MyLinearSmoothScroller extends LinearSmoothScroller {
        MyLinearSmoothScroller(Context context) {
            super(context);
        }

        /**
         * Returns 500 for any distance dx, so the time computed for each scroll step no longer
         * grows with distance.
         */
        protected int calculateTimeForScrolling(int dx) {
            return 500;
        }
    }
}
