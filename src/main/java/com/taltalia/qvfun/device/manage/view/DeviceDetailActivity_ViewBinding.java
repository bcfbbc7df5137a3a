/*
 * Binds DeviceDetailActivity's five option rows from its layout and clears them again in unbind.
 * The IP address and version rows get click listeners that forward to onViewClicked, and they are
 * kept in private fields so those listeners can be removed later. The UID, model and battery rows
 * are plain typed lookups that fail at bind time if the view is missing or has another type.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

public class DeviceDetailActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceDetailActivity target;

    /**
     * The rows with click listeners, held so unbind can detach them.
     */
    private View view7f0902a3;
    private View view7f0902b9;

    public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
        // With no root given, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.ovUid = Utils.findRequiredViewAsType(source, R.id.ov_uid, "field 'ovUid'", MyOptionView.class);
        target.ovDeviceModel = Utils.findRequiredViewAsType(source, R.id.ov_device_model, "field 'ovDeviceModel'", MyOptionView.class);
        view = Utils.findRequiredView(source, R.id.ov_ip_address, "field 'ovIpAddress' and method 'onViewClicked'");
        target.ovIpAddress = Utils.castView(view, R.id.ov_ip_address, "field 'ovIpAddress'", MyOptionView.class);
        view7f0902a3 = view;
        // The debouncing listener ignores further clicks until the main thread runs the reset it
        // posts, so a quick double tap opens the next screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_version, "field 'ovVersion' and method 'onViewClicked'");
        target.ovVersion = Utils.castView(view, R.id.ov_version, "field 'ovVersion'", MyOptionView.class);
        view7f0902b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ovBatter = Utils.findRequiredViewAsType(source, R.id.ov_batter, "field 'ovBatter'", MyOptionView.class);
    }

    @Override
    public void unbind() {
        DeviceDetailActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ovUid = null;
        target.ovDeviceModel = null;
        target.ovIpAddress = null;
        target.ovVersion = null;
        target.ovBatter = null;

        // Removing the listeners drops their captured references to the activity.
        view7f0902a3.setOnClickListener(null);
        view7f0902a3 = null;
        view7f0902b9.setOnClickListener(null);
        view7f0902b9 = null;

        // The parent's unbind runs last, after this screen's own references are cleared.
        super.unbind();
    }
}
