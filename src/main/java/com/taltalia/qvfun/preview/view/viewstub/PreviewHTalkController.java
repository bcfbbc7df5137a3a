/*
 * Landscape version of the talk panel. It reuses all of PreviewTalkController's stored state and
 * setters and only binds the landscape view ids.
 */
package com.taltalia.qvfun.preview.view.viewstub;

import android.view.View;
import android.view.ViewStub;

import com.taltalia.qvfun.R;

/**
 * The landscape talk panel: the same controls as the portrait one, without the hint.
 */
public class PreviewHTalkController extends PreviewTalkController {

    public PreviewHTalkController(ViewStub mViewStub) {
        super(mViewStub);
    }

    @Override
    public void onInflate(View mInflated) {
        // Passing null for the hint makes every hint setter skip the view while still storing the
        // value.
        bindViews(null, mInflated.findViewById(R.id.iv_h_talking),
                mInflated.findViewById(R.id.iv_h_talk_inner), mInflated.findViewById(R.id.iv_h_talk_outer));
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        setTalkingListener(listener);
    }
}
