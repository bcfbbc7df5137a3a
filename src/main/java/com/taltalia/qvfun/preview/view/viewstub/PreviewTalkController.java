/*
 * Controls a talk panel that lives in a ViewStub and can be configured before its views exist.
 * Each setter stores its value in a field and applies it only when the view is already bound.
 * onInflate binds the views through bindViews, and initData applies every stored value again.
 * INT_INVALID marks a value that was never set, and the helpers skip it.
 */
package com.taltalia.qvfun.preview.view.viewstub;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.BaseViewStubController;

/**
 * Talk panel: the talk button with its hint, and the inner/outer talk switches. Values set before
 * the stub is inflated are kept and applied in initData.
 */
public class PreviewTalkController extends BaseViewStubController {
    /**
     * Null until bindViews runs, and the hint stays null in the landscape subclass; every setter
     * checks for null.
     */
    private TextView tvTalkHint;
    private ImageView ivTalking;
    private ImageView ivTalkInner;
    private ImageView ivTalkOuter;

    private View.OnTouchListener talkingListener;
    /**
     * Stored values used for replay. Each starts as INT_INVALID, so a value that was never set is
     * never applied.
     */
    private int tvTalkHintText = INT_INVALID;
    private int tvTalkHintVisibility = INT_INVALID;
    private int ivTalkingImageResource = INT_INVALID;
    private int ivTalkInnerImageResource = INT_INVALID;
    private int ivTalkOuterImageResource = INT_INVALID;
    private int ivTalkInnerVisibility = INT_INVALID;
    private int ivTalkOuterVisibility = INT_INVALID;

    public PreviewTalkController(ViewStub mViewStub) {
        super(mViewStub);
    }

    @Override
    public void onInflate(View mInflated) {
        bindViews(mInflated.findViewById(R.id.tv_talk_hint), mInflated.findViewById(R.id.iv_talking),
                mInflated.findViewById(R.id.iv_talk_inner), mInflated.findViewById(R.id.iv_talk_outer));
    }

    /**
     * Protected so that a subclass can bind its own layout's views, any of which may be null.
     */
    protected void bindViews(TextView hint, ImageView talking, ImageView inner, ImageView outer) {
        tvTalkHint = hint;
        ivTalking = talking;
        ivTalkInner = inner;
        ivTalkOuter = outer;
    }

    @Override
    public View getClickView(int id) {
        // Returns null before inflation, so callers must handle a missing view.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void initData() {
        // Each setter writes the same value back into its own field, so replaying leaves the
        // stored state unchanged.
        setTalkingListener(talkingListener);
        setTvTalkHintText(tvTalkHintText);
        setTvTalkHintVisibility(tvTalkHintVisibility);
        setIvTalkingImageResource(ivTalkingImageResource);
        setIvTalkInnerImageResource(ivTalkInnerImageResource);
        setIvTalkOuterImageResource(ivTalkOuterImageResource);
        setIvTalkInnerVisibility(ivTalkInnerVisibility);
        setIvTalkOuterVisibility(ivTalkOuterVisibility);
    }

    private static void setImage(ImageView view, int resId) {
        // Skipping INT_INVALID keeps a resource that was never set from reaching setImageResource.
        if (view != null && resId != INT_INVALID) view.setImageResource(resId);
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null && visibility != INT_INVALID) view.setVisibility(visibility);
    }

    public void setTalkingListener(View.OnTouchListener talkingListener) {
        this.talkingListener = talkingListener;
        // The listener is stored and passed on even when it is null, so a null listener also
        // replaces any earlier one on the bound view.
        if (ivTalking != null) ivTalking.setOnTouchListener(talkingListener);
    }

    public void setTvTalkHintText(int resId) {
        tvTalkHintText = resId;
        if (tvTalkHint != null && resId != INT_INVALID) tvTalkHint.setText(resId);
    }

    public void setTvTalkHintVisibility(int visibility) {
        tvTalkHintVisibility = visibility;
        setVisibility(tvTalkHint, visibility);
    }

    public void setIvTalkingImageResource(int resId) {
        ivTalkingImageResource = resId;
        setImage(ivTalking, resId);
    }

    public void setIvTalkInnerImageResource(int resId) {
        ivTalkInnerImageResource = resId;
        setImage(ivTalkInner, resId);
    }

    public void setIvTalkOuterImageResource(int resId) {
        ivTalkOuterImageResource = resId;
        setImage(ivTalkOuter, resId);
    }

    public void setIvTalkInnerVisibility(int visibility) {
        ivTalkInnerVisibility = visibility;
        setVisibility(ivTalkInner, visibility);
    }

    public void setIvTalkOuterVisibility(int visibility) {
        ivTalkOuterVisibility = visibility;
        setVisibility(ivTalkOuter, visibility);
    }
}
