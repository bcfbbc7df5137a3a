/*
 * Shows adapter cells as horizontal pages inside a scroll view, snaps each swipe to a whole page,
 * and lets a long-pressed cell be dragged off the grid to delete it. notifyDataSetChanged pulls
 * every cell view from the adapter into the inner Grid, which measures and places the cells page
 * after page from the adapter's counts and page sizes. Every touch goes through dispatchTouchEvent
 * first. A long press found by the gesture detector sets mDragged, and until the finger lifts all
 * events move that cell instead of scrolling. Otherwise the scroll view scrolls, and onTouchEvent
 * picks the target page on release and tells the page listener.
 */
package com.taltalia.qvfun.publico.widget.playwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Horizontally paged grid: each page holds rowCount x columnCount cells from the adapter, a swipe
 * moves by one page, and a cell long-pressed and dropped beyond the grid's delete edge is deleted.
 */
public class PagedDragDropGrid extends HorizontalScrollView {
    /**
     * The scroll view's only child; it holds the cells of all pages side by side, in adapter
     * position order.
     */
    private final Grid mGrid;
    private final GestureDetector mLongPressDetector;
    private PagedDragDropGridAdapter mAdapter;
    private OnPageChangedListener mPageChangedListener;
    private int mCurrentPage;
    private boolean mScrollable = true;
    /**
     * Scroll offset when the finger went down; onTouchEvent compares against it to judge the swipe
     * length.
     */
    private int mDownScrollX;
    /**
     * Cell being dragged, or null; while it is set, dispatchTouchEvent routes every event to
     * onDrag.
     */
    private View mDragged;
    private float mDragStartX;
    private float mDragStartY;

    public PagedDragDropGrid(Context context) {
        this(context, null);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mGrid = new Grid(context);
        // Width wraps the sum of page widths that Grid measures; height fills the scroll view.
        addView(mGrid, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mLongPressDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // A long press starts a drag only when the adapter shows a remove drop zone. The
                // event's x is in view coordinates, so the scroll offset is added to find the cell
                // in Grid's coordinates; off any cell, cellAt gives -1 and getChildAt returns
                // null, so no drag starts.
                if (mAdapter != null && mAdapter.showRemoveDropZone()) {
                    mDragged = mGrid.getChildAt(cellAt(e.getX() + getScrollX(), e.getY()));
                    mDragStartX = e.getX();
                    mDragStartY = e.getY();
                    if (mDragged != null) {
                        // Raises the cell above its neighbours while it moves.
                        mDragged.setTranslationZ(1);
                        // the cell's own views stop tracking this touch
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // Calls the superclass directly, because this class's own override would
                        // pass the cancel to onDrag and end the drag it has just started.
                        PagedDragDropGrid.super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
            }
        });
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        mAdapter = adapter;
        notifyDataSetChanged();
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        mPageChangedListener = listener;
    }

    /**
     * Takes the cells from the adapter again, page after page.
     */
    public void notifyDataSetChanged() {
        // Every cell is rebuilt from scratch; with no adapter the grid is left empty.
        mGrid.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int position = 0;
        for (int page = 0; page < mAdapter.pageCount(); page++) {
            for (int i = 0; i < mAdapter.itemCountInPage(page); i++) {
                // position counts across pages, so page p's cells follow the cells of all earlier
                // pages.
                View view = mAdapter.view(position++);
                // A view the adapter returns may still sit in another parent, and addView throws
                // IllegalStateException for a view that has one.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                mGrid.addView(view);
            }
        }
        mAdapter.printLayout();
        // Keeps the current page inside the new page range: with 3 pages, a current page of 4
        // becomes 2, and with no pages it becomes 0.
        mCurrentPage = Math.min(mCurrentPage, Math.max(0, mAdapter.pageCount() - 1));
        // Posted so the scroll runs after layout, when getWidth, which page sizes fall back to, is
        // known.
        post(() -> scrollTo(pageLeft(mCurrentPage), 0));
    }

    public int currentPage() {
        return mCurrentPage;
    }

    /**
     * Shows the page at once, without telling the page listener.
     */
    public void restoreCurrentPage(int page) {
        // The page is not clamped to the page count here.
        mCurrentPage = page;
        post(() -> scrollTo(pageLeft(page), 0));
    }

    public View getChildAtPos(int position) {
        return mGrid.getChildAt(position);
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    /**
     * A width of 0 or less from the adapter means the page is as wide as this view; pageHeight
     * does the same with the height.
     */
    private int pageWidth(int page) {
        int width = mAdapter.getPageWidth(page);
        return width > 0 ? width : getWidth();
    }

    private int pageHeight(int page) {
        int height = mAdapter.getPageHeight(page);
        return height > 0 ? height : getHeight();
    }

    private int pageLeft(int page) {
        int left = 0;
        // A page's left edge is the sum of the widths of the pages before it: with pages 1080 px
        // wide, page 2 starts at 2160. Without an adapter every page starts at 0.
        for (int p = 0; p < page && mAdapter != null; p++) {
            left += pageWidth(p);
        }
        return left;
    }

    /**
     * The cell index (across pages) under a point of the grid, or -1.
     */
    private int cellAt(float x, float y) {
        // Linear scan over the laid-out cell bounds in Grid's coordinates; a caller with a
        // view-relative x must add the scroll offset first.
        for (int i = 0; i < mGrid.getChildCount(); i++) {
            View child = mGrid.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded before any other handling, so the swipe distance on release is measured
            // from where this touch began.
            mDownScrollX = getScrollX();
        }
        // The detector sees every event, including those of a drag, so it can time the long press.
        mLongPressDetector.onTouchEvent(ev);
        if (mDragged != null) {
            onDrag(ev);
            // A drag consumes the whole gesture: neither the scroll view nor the cells get these
            // events.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onDrag(MotionEvent ev) {
        // Translation is the finger's offset from the point of the long press, so the cell follows
        // the finger.
        mDragged.setTranslationX(ev.getX() - mDragStartX);
        mDragged.setTranslationY(ev.getY() - mDragStartY);
        int action = ev.getActionMasked();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return;
        }
        // On release or cancel the cell loses its translation and elevation and returns to its
        // laid-out slot.
        mDragged.setTranslationX(0);
        mDragged.setTranslationY(0);
        mDragged.setTranslationZ(0);
        // The index is read before mDragged is cleared; it is the cell's position across all
        // pages.
        int position = mGrid.indexOfChild(mDragged);
        mDragged = null;
        mGrid.requestLayout();
        // y is relative to this view, so TOP means the finger ended above the view's top edge, and
        // any other location means below its bottom edge.
        boolean inZone = mAdapter.deleteDropZoneLocation() == PagedDragDropGridAdapter.TOP ? ev.getY() < 0 : ev.getY() > getHeight();
        // Only a real release inside the zone deletes; a cancel only snaps the cell back.
        if (action == MotionEvent.ACTION_UP && inZone) {
            int page = 0;
            // Turns the global position into a page and an index within that page: with page
            // counts 6, 6 and 4, position 8 ends on page 1, index 2. The last page takes any
            // remainder, so the loop never passes it.
            while (page < mAdapter.pageCount() - 1 && position >= mAdapter.itemCountInPage(page)) {
                position -= mAdapter.itemCountInPage(page++);
            }
            mAdapter.deleteItem(page, position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, the scroll view never takes touches from its children.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false, leaving the touch unhandled, when scrolling is off or there is no adapter
        // to page through.
        if (!mScrollable || mAdapter == null) {
            return false;
        }
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // a swipe over a fifth of the page turns it
            int delta = getScrollX() - mDownScrollX;
            int page = mCurrentPage;
            // For a view 1000 px wide the threshold is 200 px: a release 250 px right of the start
            // moves to the next page, while one 150 px away stays on the current page.
            if (delta > getWidth() / 5) {
                page++;
            } else if (delta < -getWidth() / 5) {
                page--;
            }
            // Clamped so that a swipe past the first or last page stays on it.
            page = Math.max(0, Math.min(page, mAdapter.pageCount() - 1));
            // Snaps to a page edge even when the page does not change, undoing a partial swipe.
            smoothScrollTo(pageLeft(page), 0);
            if (page != mCurrentPage) {
                if (mPageChangedListener != null) {
                    // The old page is reported before mCurrentPage changes, and the new page after
                    // it.
                    mPageChangedListener.onPageChangedBefore(mCurrentPage);
                }
                mCurrentPage = page;
                if (mPageChangedListener != null) {
                    mPageChangedListener.onPageChanged(this, page);
                }
            }
        }
        return handled;
    }

    /**
     * Lays the cells out page after page, each page in rows of columnCount cells.
     */
    private class Grid extends ViewGroup {
        Grid(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (mAdapter == null) {
                setMeasuredDimension(0, 0);
                return;
            }
            int position = 0;
            for (int page = 0; page < mAdapter.pageCount(); page++) {
                // Each page splits its width and height evenly among its columns and rows: a 1080
                // px page with 4 columns gives 270 px cells. Counts below 1 count as 1, which
                // avoids dividing by zero.
                int cellWidth = pageWidth(page) / Math.max(1, mAdapter.columnCount());
                int cellHeight = pageHeight(page) / Math.max(1, mAdapter.rowCount());
                // Stops when the views run out, in case the adapter's counts exceed the views that
                // were added.
                for (int i = 0; i < mAdapter.itemCountInPage(page) && position < getChildCount(); i++) {
                    getChildAt(position++).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
                }
            }
            // Width is the total of all page widths; height follows page 0 only.
            setMeasuredDimension(pageLeft(mAdapter.pageCount()), pageHeight(0));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            if (mAdapter == null) {
                return;
            }
            int position = 0;
            int columns = Math.max(1, mAdapter.columnCount());
            for (int page = 0; page < mAdapter.pageCount(); page++) {
                int left = pageLeft(page);
                for (int i = 0; i < mAdapter.itemCountInPage(page) && position < getChildCount(); i++) {
                    View child = getChildAt(position++);
                    // Cell i of a page sits at column i % columns and row i / columns. With 4
                    // columns, cell 5 is column 1, row 1, one cell width right of the page's left
                    // edge and one cell height down from the top.
                    int x = left + (i % columns) * child.getMeasuredWidth();
                    int y = (i / columns) * child.getMeasuredHeight();
                    child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                }
            }
        }
    }
}
