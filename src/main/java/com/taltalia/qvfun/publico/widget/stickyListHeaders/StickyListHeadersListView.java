/*
 * Wraps a StickyListHeadersAdapter in HeaderAdapter, which builds each list row as a vertical Row
 * holding the item's header when the item starts a group, followed by the item. After the children
 * are drawn, dispatchDraw paints the header of the first visible item's group over the top,
 * reusing one header view across frames. When the next visible row starts a new group, the pinned
 * header is shifted up so its bottom meets that row's top.
 */
package com.taltalia.qvfun.publico.widget.stickyListHeaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * List that shows a header above the first item of each group and keeps the header of the top
 * group pinned while it scrolls; the next group's header pushes it up.
 */
public class StickyListHeadersListView extends ListView {
    /**
     * The caller's adapter; the ListView itself holds the HeaderAdapter wrapper.
     */
    private StickyListHeadersAdapter mAdapter;
    /**
     * Passed back to getHeaderView as the convert view on each frame. It is cleared when the
     * adapter changes, since the old view may not suit the new adapter.
     */
    private View mStickyHeader;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        mAdapter = adapter;
        mStickyHeader = null;
        // HeaderAdapter's constructor registers an observer on mAdapter, so mAdapter must be set
        // first.
        super.setAdapter(adapter == null ? null : new HeaderAdapter());
    }

    private boolean isSectionStart(int position) {
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the pinned header is painted over them.
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        // Nothing is pinned for an empty list or when the first visible position lies past the
        // data.
        if (mAdapter == null || getChildCount() == 0 || first >= mAdapter.getCount()) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mStickyHeader = mAdapter.getHeaderView(first, mStickyHeader, this);
        mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = mStickyHeader.getMeasuredHeight();
        // Measured to the padded width with free height, laid out at 0,0 and drawn by hand,
        // because it is never added as a child.
        mStickyHeader.layout(0, 0, width, height);
        int top = getPaddingTop();
        View next = getChildAt(1);
        // Child 1 is the row after the first visible one. If it starts a group, its top minus the
        // header height bounds the pinned header: with a 40 px header and that row at 30 px, the
        // header is drawn at -10 px, pushed partly out.
        if (next != null && first + 1 < mAdapter.getCount() && isSectionStart(first + 1)) {
            top = Math.min(top, next.getTop() - height);
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        mStickyHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * Wraps each item in a row that also holds the item's header when the item starts a group.
     */
    private class HeaderAdapter extends BaseAdapter {

        HeaderAdapter() {
            // Forwards the wrapped adapter's change and invalidation notices to the list.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and their previous item and header are offered back to the
            // adapter as convert views.
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            View item = mAdapter.getView(position, row.item, row);
            View header = isSectionStart(position) ? mAdapter.getHeaderView(position, row.header, row) : null;
            // Cleared and refilled each time, because a recycled row may have had a header this
            // item does not need, or lacked one it needs.
            row.removeAllViews();
            if (header != null) {
                row.header = header;
                row.addView(header);
            }
            row.item = item;
            row.addView(item);
            return row;
        }
    }

    private static class Row extends LinearLayout {
        View header;
        View item;

        Row(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }
}
