/*
 * Binds a list of GridItem entries to a sticky-header grid, showing each item's image from its
 * path, a video overlay when QvSystemUtil recognises the path as a video, and a header built from
 * the item's time for each run of items sharing a section. Selection is kept in mSelectedImage as
 * paths. In Edit mode taps toggle paths in and out, while handleClick and selectAll change the
 * selection from outside. Every change reports the new count and list to the
 * OnItemSelectorListener. The constructor registers the adapter on the grid for scroll and layout
 * events, so removeLayoutListener should be called when the grid is discarded.
 */
package com.taltalia.qvfun.me.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.bean.GridItem;
import com.taltalia.qvfun.me.bean.Mode;
import com.taltalia.qvfun.me.contract.OnItemSelectorListener;
import com.taltalia.qvfun.publico.util.OSDTransformation;
import com.taltalia.qvfun.publico.widget.MyImageView;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.taltalia.qvlib.util.QvSystemUtil;

import java.util.ArrayList;
import java.util.List;

public class StickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter,
        AbsListView.OnScrollListener {

    private List<GridItem> list;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Filled by each image view's measure callback with its latest width and height; each measure
     * overwrites the previous pair.
     */
    private Point mPoint = new Point(0, 0);// 用来封装ImageView的宽和高的对象
    // 用来记录用户选择的图片
    private List<String> mSelectedImage = new ArrayList<>();//用来存放已经选择的图片的路径
    private StickyGridHeadersGridView mGridView;
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    private boolean isRtl;
    public boolean isFirstEnter = true;
    private OnItemSelectorListener listener;
    private Mode mode;
    /**
     * Any change in the grid's bounds, such as a resize, sets isFirstEnter back to true.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (oldBottom != bottom || left != oldLeft || right != oldRight || top != oldTop) {
                isFirstEnter = true;
            }
        }
    };

    public StickyGridAdapter(Context context, List<GridItem> list, StickyGridHeadersGridView mGridView,
                             Mode mode) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.mGridView = mGridView;
        this.mode = mode;

        mGridView.setOnScrollListener(this);
        mGridView.addOnLayoutChangeListener(layoutChangeListener);
        // RTL is read once here, so headers bound later use this value even if the layout
        // direction changes afterwards.
        isRtl = RtlUtils.isRTL();
    }

    /**
     * Glide applies an OSDTransformation built from the same url, shows the placeholder while
     * loading and the error drawable if the load fails.
     */
    private void loadImage(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .transform(new OSDTransformation(url))
                .error(R.drawable.friends_sends_pictures_error)
                .placeholder(R.drawable.friends_sends_pictures_no);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Empties the selection without redrawing or notifying the listener; call notifyDataSetChanged
     * to clear overlays already on screen.
     */
    public void clear() {
        mSelectedImage.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GridItem getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Items with equal section values share one header, so the list should keep each section's
     * items together.
     */
    @Override
    public long getHeaderId(int arg0) {
        return list.get(arg0).getSection();
    }

    public static class HeaderViewHolder {
        public TextView mTextView;
    }

    @Override
    public View getHeaderView(int arg0, View arg1, ViewGroup arg2) {
        StickyGridAdapter.HeaderViewHolder viewHolder;
        if (arg1 == null) {
            viewHolder = new StickyGridAdapter.HeaderViewHolder();
            arg1 = mInflater.inflate(R.layout.file_grid_header, arg2, false);
            viewHolder.mTextView = arg1.findViewById(R.id.header);
            arg1.setTag(viewHolder);
        } else {
            viewHolder = (StickyGridAdapter.HeaderViewHolder) arg1.getTag();
        }

        // A position past the end leaves the recycled header showing whatever text it had before.
        if (arg0 >= list.size()) {
            return arg1;
        }
        GridItem itemEntity = list.get(arg0);
        viewHolder.mTextView.setText(itemEntity.getTime());
        viewHolder.mTextView.setGravity(isRtl ? Gravity.RIGHT : Gravity.LEFT);
        return arg1;
    }

    public List<String> getSelectedImage() {
        return mSelectedImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StickyGridAdapter.ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new StickyGridAdapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.file_grid_item, parent, false);
            mHolder.mImageView = convertView.findViewById(R.id.grid_item);
            mHolder.mSelectIv = convertView.findViewById(R.id.iv_item_select);
            mHolder.mIcon = convertView.findViewById(R.id.iv_video_bg);
            convertView.setTag(mHolder);
            // Registered once per inflated view, so recycled views keep feeding mPoint.
            mHolder.mImageView.setOnMeasureListener((width, height) -> {
                mPoint.set(width, height);
            });
        } else {
            mHolder = (StickyGridAdapter.ViewHolder) convertView.getTag();
        }

        if (mode == Mode.Edit) {
            final String path = list.get(position).getPath();
            mHolder.mSelectIv.setVisibility(View.VISIBLE);
            // A new listener is set on every bind and captures this position's path, so a recycled
            // view never toggles the path of the item it showed before. Example: a first tap adds
            // the path and reports count 1; a second tap removes it and reports 0.
            mHolder.mImageView.setOnClickListener(v -> {
                if (mSelectedImage.contains(path)) {
                    mSelectedImage.remove(path);
                    mHolder.mSelectIv.setVisibility(View.GONE);
                    mHolder.mImageView.clearColorFilter();
                } else {
                    mSelectedImage.add(path);
                    mHolder.mSelectIv.setVisibility(View.VISIBLE);
                    setColorFilter(mHolder.mImageView);
                }
                if (listener != null) {
                    listener.onItemSelected(mSelectedImage.size(), mSelectedImage);
                }
            });
            // Recycled views carry the state of their previous item, so the overlay and tint are
            // reset from mSelectedImage on each bind.
            if (mSelectedImage.contains(path)) {
                mHolder.mSelectIv.setVisibility(View.VISIBLE);
                setColorFilter(mHolder.mImageView);
            } else {
                mHolder.mSelectIv.setVisibility(View.GONE);
                mHolder.mImageView.clearColorFilter();
            }
        } else {
            mHolder.mSelectIv.setVisibility(View.GONE);
            mHolder.mImageView.clearColorFilter();
            // Setting a click listener again in Edit mode makes the view clickable once more.
            mHolder.mImageView.setClickable(false);
        }

        String path = getItem(position).getPath();
        loadImage(mHolder.mImageView, path);

        // 视频播放
        if (QvSystemUtil.isVideoFileUri(path)) {
            mHolder.mIcon.setVisibility(View.VISIBLE);
        } else {
            mHolder.mIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Adds the item at the given position to the selection and notifies the listener.
     */
    public void handleClick(int position) {
        // The path is added, and notifyDataSetChanged redraws the grid so the new item shows its
        // overlay and tint.
        isFirstEnter = true;
        final String path = getItem(position).getPath();
        mSelectedImage.add(path);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(mSelectedImage.size(), mSelectedImage);
        }
    }

    public void removeLayoutListener() {
        mGridView.removeOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * When isChecked is false, every path not yet selected is added; when true, every selected
     * path from the list is removed. Selected paths absent from the list are left untouched in
     * both cases.
     */
    public void selectAll(boolean isChecked) {
        isFirstEnter = true;
        for (GridItem entry: list) {
            String path = entry.getPath();
            // notify the selected file list to add the path who will be select
            if (!isChecked) {
                if (!mSelectedImage.contains(path)) {
                    mSelectedImage.add(path);
                }
            } else {
                // notify the selected file list to remove the path who will be selected
                if (mSelectedImage.contains(path)) {
                    mSelectedImage.remove(path);
                }
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(mSelectedImage.size(), mSelectedImage);
        }
    }

    public static class ViewHolder {
        public MyImageView mImageView;
        public ImageView mSelectIv;
        public ImageView mIcon;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void setColorFilter(ImageView img) {
        // Selected images get the color matrix from QvSystemUtil.setContrastScaleOnly with -0.5;
        // clearColorFilter removes it on deselection.
        ColorMatrix cMatrix = QvSystemUtil.setContrastScaleOnly(-0.5f);
        img.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    }

    /**
     * Replaces the data without redrawing; callers need notifyDataSetChanged afterwards, and
     * already selected paths are kept.
     */
    public void setList(List<GridItem> list) {
        this.list = list;
    }

    /**
     * Switching mode redraws every visible cell so the overlays and click handling follow the new
     * mode; the selection itself is not cleared.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        isFirstEnter = true;
        notifyDataSetChanged();
    }

    public void setOnItemSelectorListener(OnItemSelectorListener listener) {
        this.listener = listener;
    }
}
