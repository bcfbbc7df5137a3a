/*
 * HorizontalScrollView that forwards every horizontal offset change to a single optional listener.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that reports each new scroll position.
 */
public class MenuScrollPanel extends HorizontalScrollView {
    private OnMenuScrollListener scrollListener;

    public MenuScrollPanel(Context context) {
        super(context);
    }

    public MenuScrollPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first so the view's own scroll handling is done before the listener hears of
        // it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only the new x is passed on, and it fires for programmatic scrolls as well as drags.
            scrollListener.onScroll(l);
        }
    }

    /**
     * Passing null stops reporting, and a new listener replaces the old one.
     */
    public void setScrollListener(OnMenuScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * scrollX is in pixels from the left edge of the content.
     */
    public interface OnMenuScrollListener {
        void onScroll(int scrollX);
    }
}
