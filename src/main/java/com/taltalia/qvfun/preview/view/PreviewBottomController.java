/*
 * Gathers the BaseViewStubControllers for the preview's bottom area and sets them up when the
 * bottom ViewStub inflates. Controllers must be added before setClickListener, which reaches only
 * those already in the list. They must also be added before inflation, since the inflate callback
 * walks the list once.
 */
package com.taltalia.qvfun.preview.view;

import android.view.View;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.BaseViewStubController;
import com.taltalia.qvlib.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PreviewBottomController {
    private static final int INT_INVALID = -9999;
    ConstraintLayout clBottomView;

    private ViewStub vsRoot;
    private List<BaseViewStubController> controllerList = new ArrayList<>();

    public PreviewBottomController() {

    }

    public void addController(BaseViewStubController...baseViewStubControllers) {
        controllerList.addAll(Arrays.asList(baseViewStubControllers));
    }

    public void setClickListener(View.OnClickListener listener) {
        for (BaseViewStubController baseViewStubController : controllerList) {
            baseViewStubController.setClickListener(listener);
        }
    }

    public void setViewSub(ViewStub vsRoot) {
        this.vsRoot = vsRoot;
        // On inflation, the new view is raised above its siblings and cl_bottom_view is looked up
        // inside it. Each controller then gets onInflate, setRootView and initData, in that order.
        this.vsRoot.setOnInflateListener((stub, inflated) -> {
            LogUtil.i("onInflate bottom view");
            inflated.bringToFront();
            clBottomView = inflated.findViewById(R.id.cl_bottom_view);

            for (BaseViewStubController baseViewStubController : controllerList) {
                baseViewStubController.onInflate(inflated);
                baseViewStubController.setRootView(inflated);
                baseViewStubController.initData();
            }
        });
    }
}
