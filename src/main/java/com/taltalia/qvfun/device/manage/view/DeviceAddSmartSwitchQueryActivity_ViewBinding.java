/*
 * Binds the four views of DeviceAddSmartSwitchQueryActivity by resource id on top of the parent
 * class's bindings, and clears them again on unbind.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddSmartSwitchQueryActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceAddSmartSwitchQueryActivity target;

    public DeviceAddSmartSwitchQueryActivity_ViewBinding(DeviceAddSmartSwitchQueryActivity target) {
        // With no source view given, the window's decor view is used as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceAddSmartSwitchQueryActivity_ViewBinding(DeviceAddSmartSwitchQueryActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails if the view is missing or has the wrong type, and names the
        // field in the message.
        target.rlQueryState = Utils.findRequiredViewAsType(source, R.id.rl_query_state, "field 'rlQueryState'", RelativeLayout.class);
        target.tvQueryTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvQueryTime'", TextView.class);
        target.ivQueryIcon = Utils.findRequiredViewAsType(source, R.id.iv_query_icon, "field 'ivQueryIcon'", ImageView.class);
        target.tvQueryHint = Utils.findRequiredViewAsType(source, R.id.tv_query_hint, "field 'tvQueryHint'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceAddSmartSwitchQueryActivity target = this.target;
        // unbind may run once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlQueryState = null;
        target.tvQueryTime = null;
        target.ivQueryIcon = null;
        target.tvQueryHint = null;

        // This class's fields are cleared before the parent releases its own bindings.
        super.unbind();
    }
}
