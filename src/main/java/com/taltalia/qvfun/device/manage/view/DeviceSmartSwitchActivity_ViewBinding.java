/*
 * Connects the smart switch activity to its layout. It looks up the list, add button, empty-state
 * image, hint text and refresh layout by id and stores them in the activity's fields. Clicks on
 * the add button go to onViewClicked through a debouncing listener. unbind clears those fields and
 * the listener, then lets the parent binding clear its own part, and it throws if called twice.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceSmartSwitchActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceSmartSwitchActivity target;

    /**
     * Kept only so that unbind can remove the add button's click listener.
     */
    private View view7f09008a;

    /**
     * Binds against the decor view, so the activity's content view must already be set.
     */
    public DeviceSmartSwitchActivity_ViewBinding(DeviceSmartSwitchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceSmartSwitchActivity_ViewBinding(final DeviceSmartSwitchActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or if the view has a
        // different type.
        target.rvSwitchList = Utils.findRequiredViewAsType(source, R.id.rv_switch_list, "field 'rvSwitchList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
        target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
        view7f09008a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivNoSwitch = Utils.findRequiredViewAsType(source, R.id.iv_no_switch, "field 'ivNoSwitch'", ImageView.class);
        target.tvNoSwitch = Utils.findRequiredViewAsType(source, R.id.tv_no_switch_hint, "field 'tvNoSwitch'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        DeviceSmartSwitchActivity target = this.target;
        // A null target means unbind has already run once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSwitchList = null;
        target.btnAdd = null;
        target.ivNoSwitch = null;
        target.tvNoSwitch = null;
        target.swipeRefreshLayout = null;

        view7f09008a.setOnClickListener(null);
        view7f09008a = null;

        super.unbind();
    }
}
