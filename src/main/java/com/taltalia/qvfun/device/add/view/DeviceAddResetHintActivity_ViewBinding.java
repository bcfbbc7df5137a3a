/*
 * Binds the confirm button of DeviceAddResetHintActivity to its field and, through a debouncing
 * listener, to onClick, and clears both in unbind. The single-argument constructor searches the
 * activity's decor view, and a missing bt_reset_success makes binding throw through Butter Knife's
 * Utils.
 */
package com.taltalia.qvfun.device.add.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

@SuppressLint("NonConstantResourceId")
public class DeviceAddResetHintActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {

    private DeviceAddResetHintActivity target;
    private View btResetSuccessView;

    @SuppressLint("NonConstantResourceId")
    public DeviceAddResetHintActivity_ViewBinding(DeviceAddResetHintActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @SuppressLint("NonConstantResourceId")
    public DeviceAddResetHintActivity_ViewBinding(DeviceAddResetHintActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bt_reset_success, "field 'btResetSuccess' and method 'onClick'");
        target.btResetSuccess = Utils.castView(view, R.id.bt_reset_success, "field 'btResetSuccess'", Button.class);
        // Kept so that unbind can detach the click listener from this view.
        btResetSuccessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceAddResetHintActivity target = this.target;
        // target was cleared by the first unbind, so calling unbind again throws here instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btResetSuccess = null;

        btResetSuccessView.setOnClickListener(null);
        btResetSuccessView = null;

        super.unbind();
    }
}
