/*
 * Binds the SD card screen. The state text and the format button are found by id under the given
 * root and stored in the activity's fields, and the button gets a debounced listener that calls
 * onViewClicked. unbind clears the fields, then the listener, then lets the parent unbind.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * ButterKnife binding for the SD card screen; the format button takes clicks.
 */
public class DeviceTfCardConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceTfCardConfigActivity target;

    /**
     * Kept so unbind can remove the listener from the same view after the field is cleared.
     */
    private View btFormatView;

    public DeviceTfCardConfigActivity_ViewBinding(DeviceTfCardConfigActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceTfCardConfigActivity_ViewBinding(final DeviceTfCardConfigActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.tvSdState = Utils.findRequiredViewAsType(source, R.id.tv_sd_state, "field 'tvSdState'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_format, "field 'btFormat' and method 'onViewClicked'");
        target.btFormat = Utils.castView(view, R.id.bt_format, "field 'btFormat'", Button.class);
        btFormatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceTfCardConfigActivity target = this.target;
        // Fails on a second unbind, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvSdState = null;
        target.btFormat = null;

        btFormatView.setOnClickListener(null);
        btFormatView = null;

        super.unbind();
    }
}
