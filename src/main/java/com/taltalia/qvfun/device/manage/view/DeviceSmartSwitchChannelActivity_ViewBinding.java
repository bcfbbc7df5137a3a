/*
 * Binds the smart switch channel screen. The constructor finds the refresh layout, the channel
 * list and the delete button by id under the given root and stores them in the activity's fields,
 * and unbind clears them again. Each lookup must find its view, or it fails with a message naming
 * the field. The one-argument constructor uses the window's decor view as root, so the content
 * view must already be set.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * ButterKnife binding for the channels of a smart switch; the delete button takes clicks.
 */
public class DeviceSmartSwitchChannelActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceSmartSwitchChannelActivity target;

    /**
     * Kept only so unbind can take the click listener off the same view.
     */
    private View btDeleteView;

    public DeviceSmartSwitchChannelActivity_ViewBinding(DeviceSmartSwitchChannelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceSmartSwitchChannelActivity_ViewBinding(final DeviceSmartSwitchChannelActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
        target.llChannelList = Utils.findRequiredViewAsType(source, R.id.ll_channel_list, "field 'llChannelList'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
        target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
        btDeleteView = view;
        // The debouncing listener drops a click that follows another too closely, so a double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceSmartSwitchChannelActivity target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.srlMain = null;
        target.llChannelList = null;
        target.btDelete = null;

        btDeleteView.setOnClickListener(null);
        btDeleteView = null;

        super.unbind();
    }
}
