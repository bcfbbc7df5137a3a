/*
 * Builds the header of a pull-to-refresh view: it inflates a layout holding an arrow, a progress
 * bar, a hint text and a last-refresh time text, and prepares two 180 ms arrow rotations. setState
 * is driven with the header states and updates which of arrow and progress bar shows, which
 * animation runs and which hint string appears, remembering the previous state in mState.
 * setRefreshTime turns a millisecond timestamp into a "just now / minutes / hours / days ago"
 * label.
 */
package com.taltalia.qvfun.publico.widget.XRefreshView;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.widget.XRefreshView.utils.Utils;

import java.util.Calendar;

public class XRefreshViewHeader extends LinearLayout implements XRefreshHeaderViewBase {

    private RelativeLayout mHeaderViewContent;
    private RelativeLayout mContainer;
    private ImageView mArrowImageView;
    private TextView mHintTextView;
    private TextView mHeaderTimeTextView;
    private XRefreshViewState mState = XRefreshViewState.STATE_NORMAL;
    /**
     * Up turns the arrow from 0 to -180 degrees about its centre and down turns it back; fillAfter
     * keeps the final angle after the animation ends.
     */
    private Animation mRotateUpAnim, mRotateDownAnim;

    private final int ROTATE_ANIM_DURATION = 180;
    private long lastRefreshTime;
    private ProgressBar mProgressBar;

    public XRefreshViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the XML root's layout attributes are not applied and addView
        // gives it this LinearLayout's default params.
        mContainer = (RelativeLayout) inflater.inflate(R.layout.xrefreshview_header, null);
        addView(mContainer);
        // Keeps the inflated content against the bottom edge whenever this layout is taller than
        // it.
        setGravity(Gravity.BOTTOM);
        // These lookups search this view's subtree, which now includes the inflated container.
        mHeaderViewContent = (RelativeLayout) findViewById(R.id.xrefreshview_header_content);
        mArrowImageView = (ImageView) findViewById(R.id.xrefreshview_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.xrefreshview_header_hint_textview);
        mHeaderTimeTextView = (TextView) findViewById(R.id.xrefreshview_header_time);
        mProgressBar = (ProgressBar) findViewById(R.id.xrefreshview_header_progressbar);

        mRotateUpAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        mRotateDownAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);
    }


    @Override
    public int getHeaderContentHeight() {
        // Measured height, so this is 0 until the first measure pass has run.
        return mHeaderViewContent.getMeasuredHeight();
    }

    public int getVisiableHeight() {
        return mContainer.getHeight();
    }

    @Override
    public void setRefreshTime(long time) {
        lastRefreshTime = time;
        long nowTime = Calendar.getInstance().getTimeInMillis();
        // Whole elapsed minutes, truncated: 150 000 ms gives 150 s and then 2. A time in the
        // future gives a negative count, which falls into the "just now" branch.
        long intervalTime = (nowTime - lastRefreshTime) / 1000 / 60;
        int minutes = (int) intervalTime;
        Resources resources = getContext().getResources();
        String timeToString;
        // Buckets: under 1 minute is just now, under 60 is minutes, under 1440 is hours (150 → 2),
        // and anything else is days (3000 → 2).
        if (minutes < 1) {
            timeToString = resources.getString(R.string.key_refresh_just_now);
        } else if (minutes < 60) {
            timeToString = Utils.format(resources.getString(R.string.key_refresh_minutes_ago),minutes);
        } else if (minutes < 60 * 24) {
            timeToString = Utils.format(resources.getString(R.string.key_refresh_hours_ago),minutes/60);
        } else {
            timeToString = Utils.format(resources.getString(R.string.key_refresh_days_ago),minutes / 60 / 24);
        }
        mHeaderTimeTextView.setText(timeToString);
    }

    @Override
    public void setState(XRefreshViewState state) {
        // Repeating the current state returns early so a running arrow animation is not restarted.
        if (state == mState) return;
        // Only the refreshing state shows the spinner; every other state hides it and shows the
        // arrow again.
        if (state == XRefreshViewState.STATE_REFRESHING) {
            mArrowImageView.clearAnimation();
            mArrowImageView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mArrowImageView.setVisibility(View.VISIBLE);
        }
        switch (state) {
            //普通状态
            case STATE_NORMAL:
                // Leaving READY rotates the arrow back down, while leaving REFRESHING only drops
                // any leftover rotation.
                if (mState == XRefreshViewState.STATE_READY)//释放刷新->普通
                    mArrowImageView.startAnimation(mRotateDownAnim);
                if (mState == XRefreshViewState.STATE_REFRESHING)//刷新完毕->普通
                    mArrowImageView.clearAnimation();
                mHintTextView.setText(R.string.key_down_to_refresh);
                break;
            //释放刷新状态
            case STATE_READY:
                if (mState != XRefreshViewState.STATE_READY) {
                    // Any pending rotation is cleared first so the upward turn starts from 0
                    // degrees.
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(mRotateUpAnim);
                    mHintTextView.setText(R.string.key_release_to_refresh);
                }
                break;
            //刷新状态
            case STATE_REFRESHING:
                mHintTextView.setText(R.string.key_refreshing);
                break;
            default:
        }
        // Stored last because the switch above compares the new state against the previous one.
        mState = state;
    }

}
