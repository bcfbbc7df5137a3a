/*
 * Callbacks from the paged grid when a swipe changes page: onPageChangedBefore gets the old page,
 * then onPageChanged gets the new one.
 */
package com.taltalia.qvfun.publico.widget.playwindow;

public interface OnPageChangedListener {

    void onPageChanged(PagedDragDropGrid grid, int newPageNum);

    /**
     * Called as a swipe leaves the page it started on.
     */
    void onPageChangedBefore(int position);
}
