/*
 * Binds the four unlock rows as MyOptionView fields of the activity. Each row gets a debounced
 * listener that passes the clicked view to onViewClicked, where the row is told apart by id. The
 * one-argument constructor uses the window's decor view as root, so the content view must be set
 * first. Every lookup must find its view, or it fails naming the field. unbind clears the fields
 * first, then the listeners, then lets the parent unbind.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

/**
 * Binds the four unlock rows and sends their clicks to onViewClicked.
 */
public class DeviceUnlockConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Set to null in unbind; a second unbind finds it null and fails.
     */
    private DeviceUnlockConfigActivity target;

    /**
     * Each row's view is held only so unbind can take its listener off.
     */
    private View ovQuickUnlockView;
    private View ovModifyUnlockPasswordView;
    private View ovUnlockQrCodeView;
    private View ovBiologicalUnlockView;

    public DeviceUnlockConfigActivity_ViewBinding(DeviceUnlockConfigActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceUnlockConfigActivity_ViewBinding(final DeviceUnlockConfigActivity target, View source) {
        // The parent binding runs first with the same root.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ov_quick_unlock, "field 'ovQuickUnlock' and method 'onViewClicked'");
        // castView fails with the field name if the view is not a MyOptionView.
        target.ovQuickUnlock = Utils.castView(view, R.id.ov_quick_unlock, "field 'ovQuickUnlock'", MyOptionView.class);
        ovQuickUnlockView = view;
        // The debouncing listener drops a click that follows another too closely, so a quick
        // double tap on a switch row acts once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_modify_unlock_password, "field 'ovModifyUnlockPassword' and method 'onViewClicked'");
        target.ovModifyUnlockPassword = Utils.castView(view, R.id.ov_modify_unlock_password, "field 'ovModifyUnlockPassword'", MyOptionView.class);
        ovModifyUnlockPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_unlock_qr_code, "field 'ovUnlockQrCode' and method 'onViewClicked'");
        target.ovUnlockQrCode = Utils.castView(view, R.id.ov_unlock_qr_code, "field 'ovUnlockQrCode'", MyOptionView.class);
        ovUnlockQrCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_biological_unlock, "field 'ovBiologicalUnlock' and method 'onViewClicked'");
        target.ovBiologicalUnlock = Utils.castView(view, R.id.ov_biological_unlock, "field 'ovBiologicalUnlock'", MyOptionView.class);
        ovBiologicalUnlockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceUnlockConfigActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ovQuickUnlock = null;
        target.ovModifyUnlockPassword = null;
        target.ovUnlockQrCode = null;
        target.ovBiologicalUnlock = null;

        // Removing the listeners drops their captured reference to the activity.
        ovQuickUnlockView.setOnClickListener(null);
        ovQuickUnlockView = null;
        ovModifyUnlockPasswordView.setOnClickListener(null);
        ovModifyUnlockPasswordView = null;
        ovUnlockQrCodeView.setOnClickListener(null);
        ovUnlockQrCodeView = null;
        ovBiologicalUnlockView.setOnClickListener(null);
        ovBiologicalUnlockView = null;

        super.unbind();
    }
}
