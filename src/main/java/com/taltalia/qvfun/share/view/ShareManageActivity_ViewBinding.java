/*
 * Binds the share-management screen's list, pull-to-refresh layout and add button into the
 * activity's fields, on top of the title bar bindings. unbind nulls these fields before the parent
 * unbind runs. A second unbind throws.
 */
package com.taltalia.qvfun.share.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class ShareManageActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private ShareManageActivity target;

    public ShareManageActivity_ViewBinding(ShareManageActivity target) {
        // Without an explicit source, views are searched in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ShareManageActivity_ViewBinding(ShareManageActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required, so a layout missing any of these ids fails at bind time instead
        // of later with a null field.
        target.rvMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvMain'", RecyclerView.class);
        target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.fab_add, "field 'ivAdd'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        ShareManageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any later unbind call throw instead of repeating the
        // cleanup.
        this.target = null;

        target.rvMain = null;
        target.srlMain = null;
        target.ivAdd = null;

        super.unbind();
    }
}
