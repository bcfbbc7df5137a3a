/*
 * Binds DeviceInfoInputActivity's title bar, UID and password inputs, confirm button and hint text
 * to views found under a source view. It also sends clicks on the confirm button and on the
 * cl_background view to the activity's onViewClicked. The one-argument constructor uses the
 * window's decor view as the source, and the two-argument one runs the superclass binding before
 * its own lookups. unbind clears the activity's fields and detaches both click listeners, then
 * calls the superclass unbind.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyClearEditView;
import com.taltalia.qvfun.publico.view.MyPasswordEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;

public class DeviceInfoInputActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceInfoInputActivity target;

    /**
     * Holds the confirm button view so unbind can remove its click listener later.
     */
    private View view7f090062;
    /**
     * Holds the cl_background view, which has no field on the activity, so unbind can remove its
     * click listener.
     */
    private View view7f0900ad;

    public DeviceInfoInputActivity_ViewBinding(DeviceInfoInputActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceInfoInputActivity_ViewBinding(final DeviceInfoInputActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'tbMain'", MyTitleBackground.class);
        target.etUid = Utils.findRequiredViewAsType(source, R.id.et_uid, "field 'etUid'", MyClearEditView.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", MyPasswordEditView.class);
        View view;
        // The description string names both the field and the method, so a missing bt_confirm is
        // reported against both in the failure message.
        view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onViewClicked'");
        target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
        view7f090062 = view;
        // The debouncing listener drops a second click that arrives before its posted reset runs,
        // so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        // Only a click listener is bound here, because the activity keeps no field for this view.
        view = Utils.findRequiredView(source, R.id.cl_background, "method 'onViewClicked'");
        view7f0900ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceInfoInputActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbMain = null;
        target.etUid = null;
        target.etPassword = null;
        target.btConfirm = null;
        target.tvHint = null;

        // Removing the listeners stops these views from holding the anonymous listeners, which
        // reference the activity.
        view7f090062.setOnClickListener(null);
        view7f090062 = null;
        view7f0900ad.setOnClickListener(null);
        view7f0900ad = null;

        super.unbind();
    }
}
