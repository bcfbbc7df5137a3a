/*
 * Forwards the wheel and item click listeners and the showVsuFunction flag to a
 * MyHPtzControllerView held in a ViewStub. Each setter records non-null input and applies it if
 * the view is bound; initData replays all three records.
 */
package com.taltalia.qvfun.preview.view.viewstub;

import android.view.View;
import android.view.ViewStub;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.BaseViewStubController;
import com.taltalia.qvfun.publico.widget.CircleWheelView;
import com.taltalia.qvfun.publico.widget.MyHPtzControllerView;

public class PreviewHPtzController extends BaseViewStubController {

    MyHPtzControllerView mpcView;

    private CircleWheelView.CircleClickListener circleClickListener;
    private MyHPtzControllerView.OnItemClickListener onItemClickListener;
    /**
     * Boxed so that null can mean the flag was never set; initData then passes null and
     * setShowVsuFunction returns without touching the view.
     */
    private Boolean isShowVsuFunction;

    public PreviewHPtzController(ViewStub mViewStub) {
        super(mViewStub);
    }

    @Override
    public void onInflate(View mInflated) {
        mpcView = mInflated.findViewById(R.id.pv_h_ptz);
    }

    @Override
    public View getClickView(int id) {
        // This controller exposes no click view for any id.
        return null;
    }

    @Override
    public void initData() {
        setCircleClickListener(circleClickListener);
        setOnItemClickListener(onItemClickListener);
        setShowVsuFunction(isShowVsuFunction);
    }

    public void setCircleClickListener(CircleWheelView.CircleClickListener circleClickListener) {
        // Null listeners are dropped, leaving an earlier listener in place both in the field and
        // on the view.
        if (circleClickListener == null)
            return;
        this.circleClickListener = circleClickListener;
        if (mpcView != null)
            mpcView.setCircleClickListener(circleClickListener);
    }

    public void setOnItemClickListener(MyHPtzControllerView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener == null)
            return;
        this.onItemClickListener = onItemClickListener;
        if (mpcView != null)
            mpcView.setOnItemClickListener(onItemClickListener);
    }

    public void setShowVsuFunction(Boolean showVsuFunction) {
        if (showVsuFunction == null)
            return;
        isShowVsuFunction = showVsuFunction;
        if (mpcView != null)
            mpcView.setShowVsuFunction(showVsuFunction);
    }

}
