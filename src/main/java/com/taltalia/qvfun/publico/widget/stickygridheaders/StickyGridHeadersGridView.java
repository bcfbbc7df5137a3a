/*
 * Turns a grouped adapter into a flat list of grid cells. buildCells records whether each cell is
 * an item, a header or an empty filler, and which adapter position it belongs to, so that each
 * header gets a row of its own. HeaderGridAdapter serves GridView from that list, giving headers a
 * full-width HeaderCell and fillers a FillerCell as tall as the first cell of their row. mCells
 * must be rebuilt whenever the data or the column count changes, which notifyDataSetChanged and
 * setNumColumns do. dispatchDraw pins the top group's header, and the click listener maps cell
 * indexes back to adapter positions.
 */
package com.taltalia.qvfun.publico.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid whose groups each start on a new row under a full-width header; the header of the top group
 * stays pinned while it scrolls. Item clicks report the adapter's own positions.
 */
public class StickyGridHeadersGridView extends GridView {
    /**
     * Cell kinds, stored at index 0 of each mCells entry; index 1 holds the adapter position.
     */
    private static final int KIND_ITEM = 0;
    private static final int KIND_HEADER = 1;
    private static final int KIND_FILLER = 2;

    private StickyGridHeadersSimpleAdapter mAdapter;
    private HeaderGridAdapter mGridAdapter;
    // set by GridView's constructor through setNumColumns, so no initializer here
    private int mNumColumns;
    /**
     * Per grid cell: its kind and the adapter position it belongs to.
     */
    private final List<int[]> mCells = new ArrayList<>();
    private View mStickyHeader;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Kept at least 1, because buildCells and dispatchDraw take cell indexes modulo it.
        mNumColumns = Math.max(1, numColumns);
        // Cells depend on the column count, so they are rebuilt.
        if (mGridAdapter != null) {
            mGridAdapter.notifyDataSetChanged();
        }
    }

    public void setAdapter(StickyGridHeadersSimpleAdapter adapter) {
        mAdapter = adapter;
        mStickyHeader = null;
        // HeaderGridAdapter's constructor reads mAdapter and builds the cells, so mAdapter is set
        // first.
        mGridAdapter = adapter == null ? null : new HeaderGridAdapter();
        super.setAdapter(mGridAdapter);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // GridView reports a cell index; the wrapper looks up the cell's kind and passes its
        // adapter position on, dropping clicks on headers and fillers.
        super.setOnItemClickListener(listener == null ? null : (parent, view, cell, id) -> {
            int[] c = mCells.get(cell);
            if (c[0] == KIND_ITEM) {
                listener.onItemClick(parent, view, c[1], id);
            }
        });
    }

    private boolean isSectionStart(int position) {
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    /**
     * Lays the items out in cells: each group ends its last row with fillers and starts with a
     * header row (the header in the first cell, fillers after it).
     */
    private void buildCells() {
        // With 3 columns and header ids A, A, B, B, B, B, the cells are: header 0, 2 fillers,
        // items 0 and 1, 1 filler closing that row, header 2, 2 fillers, then items 2 to 5, which
        // makes 13 cells. A group start first pads the current row out to a multiple of the column
        // count.
        mCells.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (isSectionStart(i)) {
                while (mCells.size() % mNumColumns != 0) {
                    // Closing fillers belong to the previous group's last position, so a
                    // pinned-header lookup on them finds that group's header. At i = 0 the list is
                    // empty, so no filler gets position -1.
                    mCells.add(new int[]{KIND_FILLER, i - 1});
                }
                mCells.add(new int[]{KIND_HEADER, i});
                // The header takes the first cell of its row and fillers take the rest, so the
                // next item starts a fresh row.
                for (int k = 1; k < mNumColumns; k++) {
                    mCells.add(new int[]{KIND_FILLER, i});
                }
            }
            mCells.add(new int[]{KIND_ITEM, i});
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        if (mAdapter == null || getChildCount() == 0 || first >= mCells.size()) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Header of the group that owns the first visible cell, found through that cell's stored
        // position.
        mStickyHeader = mAdapter.getHeaderView(mCells.get(first)[1], mStickyHeader, this);
        mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = mStickyHeader.getMeasuredHeight();
        mStickyHeader.layout(0, 0, width, height);
        int top = getPaddingTop();
        // the next row's first cell: a header there pushes the pinned one up
        int next = first + mNumColumns - first % mNumColumns;
        // With 3 columns and first visible cell 4, next is 6. Child indexes start at the first
        // visible cell, so its view is child 2.
        View nextView = getChildAt(next - first);
        // Only a header cell in that row pushes, keeping the pinned header's bottom at that row's
        // top.
        if (nextView != null && next < mCells.size() && mCells.get(next)[0] == KIND_HEADER) {
            top = Math.min(top, nextView.getTop() - height);
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        mStickyHeader.draw(canvas);
        canvas.restore();
    }

    private class HeaderGridAdapter extends BaseAdapter {
        /**
         * The first cell of the row being built; fillers take its height.
         */
        private View mRowLeader;

        HeaderGridAdapter() {
            // Cells are built before GridView first asks for the count.
            buildCells();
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
        public void notifyDataSetChanged() {
            // Rebuilt before observers are told, so GridView reads counts from the new cells.
            buildCells();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mCells.size();
        }

        @Override
        public Object getItem(int cell) {
            int[] c = mCells.get(cell);
            return c[0] == KIND_ITEM ? mAdapter.getItem(c[1]) : null;
        }

        @Override
        public long getItemId(int cell) {
            int[] c = mCells.get(cell);
            return c[0] == KIND_ITEM ? mAdapter.getItemId(c[1]) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Headers and fillers are disabled, so they cannot be selected or clicked.
            return false;
        }

        @Override
        public boolean isEnabled(int cell) {
            return mCells.get(cell)[0] == KIND_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            // Two extra view types keep header and filler views in their own recycling pools,
            // apart from the adapter's item types.
            return mAdapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int cell) {
            int[] c = mCells.get(cell);
            if (c[0] == KIND_ITEM) {
                return mAdapter.getItemViewType(c[1]);
            }
            // A header maps to getViewTypeCount() and a filler to getViewTypeCount() + 1.
            return mAdapter.getViewTypeCount() + c[0] - 1;
        }

        @Override
        public View getView(int cell, View convertView, ViewGroup parent) {
            int[] c = mCells.get(cell);
            View view;
            if (c[0] == KIND_HEADER) {
                // The convert view comes from the header view type's pool, so it is a HeaderCell.
                HeaderCell header = convertView == null ? new HeaderCell(getContext()) : (HeaderCell) convertView;
                View child = mAdapter.getHeaderView(c[1], header.getChildAt(0), header);
                // The child is swapped only when the adapter returned a different view from the
                // one offered.
                if (header.getChildAt(0) != child) {
                    header.removeAllViews();
                    header.addView(child);
                }
                view = header;
            } else if (c[0] == KIND_FILLER) {
                view = convertView == null ? new FillerCell(getContext()) : convertView;
                ((FillerCell) view).leader = mRowLeader;
            } else {
                view = mAdapter.getView(c[1], convertView, parent);
            }
            // A cell whose index is a multiple of the column count starts a row.
            if (cell % mNumColumns == 0) {
                mRowLeader = view;
            }
            return view;
        }
    }

    /**
     * Holds a header and spans the whole row.
     */
    private class HeaderCell extends FrameLayout {

        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measured to the grid's inner width rather than the column width, with free height.
            int width = StickyGridHeadersGridView.this.getWidth() - StickyGridHeadersGridView.this.getPaddingLeft()
                    - StickyGridHeadersGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    /**
     * An empty cell as tall as the first cell of its row.
     */
    private static class FillerCell extends View {
        View leader;

        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the width offered and the leader's measured height, or 0 without a leader.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), leader == null ? 0 : leader.getMeasuredHeight());
        }
    }
}
