/*
 * Owns a header added as the first child with height 0, and grows or shrinks it by changing its
 * layout height as the finger moves. onInterceptTouchEvent takes the gesture once a downward drag
 * at the top passes the touch slop. onTouchEvent then drives the header through NORMAL, READY and
 * REFRESHING. Top and bottom are decided by callbacks the host supplies, and refresh and load-more
 * go to one listener. The host must call stopRefresh and stopLoadMore before the next refresh or
 * load can start.
 */
package com.taltalia.qvfun.publico.widget.XRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.taltalia.qvfun.publico.widget.XRefreshView.utils.LogUtils;

/**
 * Vertical container with a pull-down refresh header above its content. Pulling down while the
 * content is at its top opens the header; releasing it past the header's height refreshes.
 * Pulling up while the content is at its bottom asks for more.
 */
public class XRefreshView extends LinearLayout {
    /**
     * The header opens by half of the finger's travel.
     */
    private static final float PULL_RATIO = 0.5f;

    private final XRefreshViewHeader mHeaderView;
    private SimpleXRefreshListener mListener;
    private OnTopRefreshTime mTopRefreshTime;
    private OnBottomLoadMoreTime mBottomLoadMoreTime;
    /**
     * Load more can start only while this is true and no load or refresh is running.
     */
    private boolean mPullLoadEnable = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /**
     * -1 means no refresh has finished yet; startPull hands only positive values to the header.
     */
    private long mLastRefreshTime = -1;
    private final int mTouchSlop;
    /**
     * mDownY anchors the slop test, while mLastY is the finger position already turned into header
     * height.
     */
    private float mDownY;
    private float mLastY;
    /**
     * The height at which releasing starts a refresh; it is measured in startPull and stays 0
     * until then.
     */
    private int mHeaderHeight;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The scaled slop is how far a finger may move before the movement counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = new XRefreshViewHeader(context);
        // Index 0 keeps the header above the content; children inflated from XML are added after
        // the constructor and so come after it.
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both anchors reset, so each gesture is measured from its own down point.
                mDownY = mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Only a downward drag past the slop, at the top and outside a refresh, is taken;
                // returning true sends the rest of the gesture to onTouchEvent. mLastY starts
                // here, so the slop already travelled does not open the header.
                if (dy > mTouchSlop && !mRefreshing && isTop()) {
                    mLastY = ev.getY();
                    startPull();
                    return true;
                }
                // An upward drag at the bottom starts loading more but the gesture is not taken,
                // so the content keeps scrolling. mLoadingMore blocks repeats until stopLoadMore
                // is called.
                if (dy < -mTouchSlop && mPullLoadEnable && !mLoadingMore && !mRefreshing && isBottom()) {
                    startLoadMore();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // Reached when no child consumed the down. Refusing it when not at the top lets
                // the event go elsewhere.
                if (mRefreshing || !isTop()) return false;
                startPull();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mRefreshing) return true;
                // The step is truncated to whole pixels, and mLastY advances only by the travel
                // actually used, step / PULL_RATIO, so the remainder carries over. E.g. a 5px move
                // gives step 2 and advances mLastY by 4, leaving 1px for the next move; a negative
                // step shrinks the header.
                int step = (int) ((ev.getY() - mLastY) * PULL_RATIO);
                setHeaderHeight(getHeaderHeight() + step);
                mLastY += step / PULL_RATIO;
                // READY once the header reaches its content height, meaning a release now will
                // refresh.
                mHeaderView.setState(getHeaderHeight() >= mHeaderHeight
                        ? XRefreshViewState.STATE_READY : XRefreshViewState.STATE_NORMAL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // mHeaderHeight > 0 stops a header that was never measured from refreshing at
                // height 0. Otherwise the header snaps shut without animation.
                if (!mRefreshing && mHeaderHeight > 0 && getHeaderHeight() >= mHeaderHeight) {
                    startRefresh();
                } else if (!mRefreshing) {
                    clearOffset();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * With no callback set, the content counts as always at the top, so pulling works. isBottom
     * defaults the other way, so load more needs a callback.
     */
    private boolean isTop() {
        return mTopRefreshTime == null || mTopRefreshTime.isTop();
    }

    private boolean isBottom() {
        return mBottomLoadMoreTime != null && mBottomLoadMoreTime.isBottom();
    }

    /**
     * Measures the header's content once, so the refresh threshold is known before it is shown.
     */
    private void startPull() {
        // An exact width with an unspecified height asks the header for its natural content
        // height, even while its layout height is 0.
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeaderView.getHeaderContentHeight();
        if (mLastRefreshTime > 0) {
            mHeaderView.setRefreshTime(mLastRefreshTime);
        }
    }

    private void startRefresh() {
        LogUtils.d("XRefreshView: refresh");
        mRefreshing = true;
        // Holds the header at exactly its content height while refreshing, however far the pull
        // went.
        setHeaderHeight(mHeaderHeight);
        mHeaderView.setState(XRefreshViewState.STATE_REFRESHING);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        LogUtils.d("XRefreshView: load more");
        mLoadingMore = true;
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    /**
     * The layout params height is the header's visible height; it can run ahead of the drawn size
     * until the next layout.
     */
    private int getHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Clamps to 0 because negative layout heights are read as MATCH_PARENT or WRAP_CONTENT.
        mHeaderView.getLayoutParams().height = Math.max(0, height);
        mHeaderView.requestLayout();
    }

    /**
     * Closes the header.
     */
    public void clearOffset() {
        // During a refresh the header collapses but keeps its REFRESHING state.
        setHeaderHeight(0);
        if (!mRefreshing) {
            mHeaderView.setState(XRefreshViewState.STATE_NORMAL);
        }
    }

    public long getLastRefreshTime() {
        return mLastRefreshTime;
    }

    /**
     * Lets a host carry the time across instances, paired with getLastRefreshTime.
     */
    public void restoreLastRefreshTime(long lastRefreshTime) {
        mLastRefreshTime = lastRefreshTime;
    }

    public void setOnBottomLoadMoreTime(OnBottomLoadMoreTime bottomLoadMoreTime) {
        mBottomLoadMoreTime = bottomLoadMoreTime;
    }

    public void setOnTopRefreshTime(OnTopRefreshTime topRefreshTime) {
        mTopRefreshTime = topRefreshTime;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        mListener = listener;
    }

    public void stopLoadMore() {
        mLoadingMore = false;
    }

    /**
     * Ends a refresh, notes its time for the header's "updated ... ago" line and closes the header.
     */
    public void stopRefresh() {
        // Only a refresh that was actually running updates the time; a call with none running
        // still closes the header.
        if (mRefreshing) {
            mLastRefreshTime = System.currentTimeMillis();
        }
        mRefreshing = false;
        clearOffset();
    }

    public interface OnTopRefreshTime {
        boolean isTop();
    }

    public interface OnBottomLoadMoreTime {
        boolean isBottom();
    }

    public abstract static class SimpleXRefreshListener {
        public abstract void onRefresh();

        public abstract void onLoadMore();
    }
}
