/*
 * Relays listeners, loading state, preset lists and mode flags to a MyPtzControllerView in a
 * ViewStub. Every setter ignores null, stores the value in its field, and calls the matching view
 * method only when mpcView is bound; initData repeats all eight setters so anything given before
 * inflation is applied afterwards. resetStatus and dataChange are not stored and act only on an
 * existing view.
 */
package com.taltalia.qvfun.preview.view.viewstub;

import android.view.View;
import android.view.ViewStub;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.BaseViewStubController;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.widget.CircleWheelView;
import com.taltalia.qvfun.publico.widget.MyPtzControllerView;

import java.util.List;

/*云台控制*/
public class PreviewPtzController extends BaseViewStubController {

    MyPtzControllerView mpcView;
    private CircleWheelView.CircleClickListener circleClickListener;
    private MyPtzControllerView.OnItemClickListener ptzOnItemClickListener;
    /**
     * These Boolean fields stay null until set, which lets initData skip any state that was never
     * given.
     */
    private Boolean isShowLoading;
    private List<PTZPresetBean> presetBeanList;
    private List<PTZPresetBean> presetDeleteBeanList;
    private Boolean presetIsShow;
    private Boolean ptzMode;
    private Boolean isShowVsuFunction;

    public PreviewPtzController(ViewStub mViewStub) {
        super(mViewStub);
    }

    @Override
    public void onInflate(View mInflated) {
        mpcView = mInflated.findViewById(R.id.mpc_view);
    }

    @Override
    public View getClickView(int id) {
        return null;
    }

    /**
     * Calls run in a fixed order: listeners, loading, preset grid, delete list, preset visibility,
     * then PTZ mode and the showVsuFunction flag.
     */
    @Override
    public void initData() {
        setCircleClickListener(circleClickListener);
        setPtzOnItemClickListener(ptzOnItemClickListener);
        setLoading(isShowLoading);
        setPresetBeanList(presetBeanList);
        setPresetDeleteBeanList(presetDeleteBeanList);
        setPresetIsShow(presetIsShow);
        setPtzMode(ptzMode);
        setShowVsuFunction(isShowVsuFunction);
    }

    public void setCircleClickListener(CircleWheelView.CircleClickListener circleClickListener) {
        if (circleClickListener == null)
            return;
        this.circleClickListener = circleClickListener;
        if (mpcView != null)
            mpcView.setCircleClickListener(circleClickListener);
    }

    public void setPtzOnItemClickListener(MyPtzControllerView.OnItemClickListener ptzOnItemClickListener) {
        if (ptzOnItemClickListener == null)
            return;
        this.ptzOnItemClickListener = ptzOnItemClickListener;
        if (mpcView != null)
            mpcView.setOnItemClickListener(ptzOnItemClickListener);
    }

    public void setLoading(Boolean loading) {
        if (loading == null)
            return;
        isShowLoading = loading;
        if (mpcView != null)
            mpcView.setLoading(loading);
    }

    /**
     * An empty list is stored and handed to showPTZPresetGrid; only null is skipped, so passing
     * null cannot clear the grid.
     */
    public void setPresetBeanList(List<PTZPresetBean> presetBeanList) {
        if (presetBeanList == null)
            return;
        this.presetBeanList = presetBeanList;
        if (mpcView != null)
            mpcView.showPTZPresetGrid(presetBeanList);
    }

    /**
     * Deletion candidates go to showPTZPresetDelete, kept apart from the main grid list.
     */
    public void setPresetDeleteBeanList(List<PTZPresetBean> presetDeleteBeanList) {
        if (presetDeleteBeanList == null)
            return;
        this.presetDeleteBeanList = presetDeleteBeanList;
        if (mpcView != null)
            mpcView.showPTZPresetDelete(presetDeleteBeanList);
    }

    /**
     * This flag maps to setHavePreset on the view, not to a method named for showing.
     */
    public void setPresetIsShow(Boolean preIsShow) {
        if (preIsShow == null)
            return;
        presetIsShow = preIsShow;
        if (mpcView != null)
            mpcView.setHavePreset(preIsShow);
    }

    public void setPtzMode(Boolean mode) {
        if (mode == null)
            return;
        ptzMode = mode;
        if (mpcView != null)
            mpcView.setPtzMode(mode);
    }

    public void setShowVsuFunction(Boolean showVsuFunction) {
        if (showVsuFunction == null)
            return;
        isShowVsuFunction = showVsuFunction;
        if (mpcView != null)
            mpcView.setShowVsuFunction(showVsuFunction);
    }

    /**
     * Nothing is recorded here, so a reset requested before inflation is lost and initData will
     * not repeat it.
     */
    public void resetStatus() {
        if (mpcView != null)
            mpcView.resetStatus();
    }

    /**
     * Like resetStatus, this only reaches an existing view and is not replayed by initData.
     */
    public void dataChange() {
        if (mpcView != null)
            mpcView.dataChange();
    }
}
