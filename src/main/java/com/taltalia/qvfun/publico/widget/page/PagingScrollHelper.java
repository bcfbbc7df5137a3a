/*
 * Takes over a RecyclerView's flings and idle states to snap to page boundaries, where one page is
 * the list's width. Every page calculation reads a running horizontal offset summed from
 * onScrolled. So the helper must be attached before the list scrolls, and reset when the layout
 * manager changes. Page changes are reported once the list comes to rest.
 */
package com.taltalia.qvfun.publico.widget.page;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a horizontally scrolling RecyclerView move by whole pages (its own width): a fling turns
 * one page, a slow drag settles on the nearest page.
 */
public class PagingScrollHelper {
    private RecyclerView mRecyclerView;
    private OnPageChangeListener mOnPageChangeListener;
    /**
     * Horizontal scroll offset of the list, summed from its scroll callbacks.
     */
    private int offsetX;
    private int mPageIndex;
    private boolean mDragging;

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Returning true replaces the list's own fling. Only the sign of velocityX matters, so any
        // horizontal fling moves one page from the last reported page; a purely vertical fling
        // snaps to the nearest page.
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                mDragging = false;
                snapToPage(velocityX == 0 ? nearestPage() : mPageIndex + (velocityX > 0 ? 1 : -1));
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                offsetX += dx;
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // mDragging marks a user drag, so an idle state reached after the snap's own
                // smooth scroll does not snap again.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mDragging = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // a drag released without a fling settles on the nearest page
                    if (mDragging) {
                        mDragging = false;
                        snapToPage(nearestPage());
                    }
                    // Runs on every idle, including after a snap finishes, and reports only when
                    // the page has actually changed.
                    notifyPage();
                }
            }
        });
    }

    private int nearestPage() {
        int width = mRecyclerView.getWidth();
        // Rounds to the nearest page; e.g. with width 1080, offset 600 gives page 1 and offset 500
        // gives page 0. A width of 0 (not yet laid out) gives 0.
        return width == 0 ? 0 : Math.round((float) offsetX / width);
    }

    private void snapToPage(int page) {
        int width = mRecyclerView.getWidth();
        if (width == 0) {
            return;
        }
        // The last page comes from the scroll range; e.g. range 3240 and width 1080 give 3239 /
        // 1080 = 2. The -1 stops an exact multiple from adding a page.
        int lastPage = Math.max(0, (mRecyclerView.computeHorizontalScrollRange() - 1) / width);
        page = Math.max(0, Math.min(page, lastPage));
        // The target is clamped to 0..lastPage, and the list scrolls by the distance from the
        // current offset to that page's start.
        mRecyclerView.smoothScrollBy(page * width - offsetX, 0);
    }

    private void notifyPage() {
        int page = nearestPage();
        if (page != mPageIndex) {
            mPageIndex = page;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageChange(page);
            }
        }
    }

    /**
     * Shows the page at once, after the list's next layout.
     */
    public void scrollToPosition(int page) {
        // Posting waits until after the next layout so that getWidth is set. scrollBy is instant
        // and fires onScrolled, so offsetX is current before notifyPage runs.
        mRecyclerView.post(() -> {
            mRecyclerView.scrollBy(page * mRecyclerView.getWidth() - offsetX, 0);
            notifyPage();
        });
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * A new layout manager starts the list again from its first column.
     */
    public void updateLayoutManger() {
        // Only the offset is reset; mPageIndex keeps its value, so the next notifyPage reports
        // only if the page differs from it.
        offsetX = 0;
    }

    public interface OnPageChangeListener {
        void onPageChange(int index);
    }
}
