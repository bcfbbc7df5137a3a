/*
 * Supplies ViewPager pages in one of two ways. From a GridItem list, it inflates a page per
 * position that loads the item's path at full size through Glide. From a ready-made list of views,
 * it shows the views as given. getCount and instantiateItem use the GridItem list whenever it is
 * non-null and fall back to the view list otherwise. Once an image loads, a PhotoViewAttacher is
 * attached to its view for pinch zoom, and items of type 1 get an overlay whose click is passed to
 * OnItemPlayListener.
 */
package com.taltalia.qvfun.me.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.bean.GridItem;
import com.taltalia.qvfun.publico.util.OSDTransformation;
import com.taltalia.qvfun.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.qvlib.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> mViews = new ArrayList<View>();
    private List<GridItem> mList;
    private Context mContext;
    private OnItemPlayListener listener;

    public ViewPagerAdapter(Context context,List<GridItem> list){
        this.mList = list;
        this.mContext = context;
    }

    private void loadImage(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .transform(new OSDTransformation(url))
                .placeholder(R.drawable.friends_sends_pictures_no)
                .error(R.drawable.friends_sends_pictures_error)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        Glide.with(mContext).load(url)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogUtil.i("loading image failed=" + url);
                        // Returning false lets Glide still show the error drawable; the failure is
                        // only logged.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // 图片加载完成后，设置缩放，使可双指放大
                        ImageView iv = imageView;
                        // The attacher is created in a task posted to the view's queue, and false
                        // is returned so Glide puts the resource into the view as usual.
                        iv.post(() -> {
                            PhotoViewAttacher attacher = new PhotoViewAttacher(iv);
                            attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        });
                        return false;
                    }
                }).into(imageView);
    }


    /**
     * Pages are the given views, shown as they are.
     */
    public ViewPagerAdapter(List<View> views){
        // mList and mContext stay null here, so this constructor only suits the view-list mode.
        this.mViews = views;
    }
    /**
     * 判断两个object是否由同一个instantiateItem(ViewGroup container, int position)获得的
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // list changes show up.
        return POSITION_NONE;
    }
    /**
     * 获得当前窗口的数量
     */
    @Override
    public int getCount() {
        return mList != null ? mList.size() : mViews.size();
    }
    /**
     * 移除一个窗口
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    /**
     * 为窗口设置一个句柄
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mList == null) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }
        // Inflated with no parent; the view is added to the container below.
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_viewpager,null);
        ImageView iv = view.findViewById(R.id.iv);
        ImageView ivVideoBg = view.findViewById(R.id.iv_video_bg);
        GridItem item = mList.get(position);
        loadImage(iv, item.getPath());

        // Only type 1 gets the overlay and play callback; any other type hides the overlay.
        if (item.getType() == 1) {
            ivVideoBg.setVisibility(View.VISIBLE);
            ivVideoBg.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPlay(item);
                }
            });
        } else {
            ivVideoBg.setVisibility(View.GONE);
        }
        container.addView(view);
        return view;
    }

    public interface OnItemPlayListener {
        void onPlay(GridItem gridItem);
    }

    public void setListener(OnItemPlayListener listener) {
        this.listener = listener;
    }

}
