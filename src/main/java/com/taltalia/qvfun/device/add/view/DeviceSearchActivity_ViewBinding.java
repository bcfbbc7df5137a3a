/*
 * Binds DeviceSearchActivity's list, refresh layout, empty-state panel and retry button to views
 * found under a source view, after the superclass binding. No click listeners are attached here,
 * because the activity sets its own in setListener. The one-argument constructor uses the window's
 * decor view as the source. unbind nulls those four fields and then calls the superclass unbind.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceSearchActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceSearchActivity target;

    public DeviceSearchActivity_ViewBinding(DeviceSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceSearchActivity_ViewBinding(DeviceSearchActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
        target.clNoDevice = Utils.findRequiredViewAsType(source, R.id.cl_no_device, "field 'clNoDevice'", ConstraintLayout.class);
        target.btRetry = Utils.findRequiredViewAsType(source, R.id.bt_retry, "field 'btRetry'", Button.class);
    }

    @Override
    public void unbind() {
        DeviceSearchActivity target = this.target;
        // A null target means unbind already ran, so a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
        target.srl = null;
        target.clNoDevice = null;
        target.btRetry = null;

        super.unbind();
    }
}
