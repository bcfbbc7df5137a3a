/*
 * Connects DeviceControlActivity's annotated fields and its click handler to the views in its
 * layout, and detaches them again in unbind. Each of the seven views is looked up by id under the
 * given root, cast to its field's type, and stored both in the activity and in a private field
 * here, and each one gets a listener that forwards to onViewClicked. The private copies let unbind
 * remove those listeners after the activity's fields are cleared. Construct this once the layout
 * is set and call unbind only once, because a second call throws.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

/**
 * Calls the parent binding's constructor first and its unbind last, around the work for this
 * screen.
 */
public class DeviceControlActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Non-null while bound; unbind checks it to catch a repeated call.
     */
    private DeviceControlActivity target;

    /**
     * The clicked views, one per view that has a listener, kept so unbind can clear their
     * listeners.
     */
    private View view7f0902bb;
    private View view7f0902bc;
    private View view7f0902a6;
    private View view7f0902af;
    private View view7f090074;
    private View view7f0902a2;
    private View view7f0902b3;

    public DeviceControlActivity_ViewBinding(DeviceControlActivity target) {
        // With no root given, the activity window's decor view is searched, which covers the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceControlActivity_ViewBinding(final DeviceControlActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, using this description, when the id is
        // missing under the root, so a missing row fails at bind time rather than later as a null
        // field.
        view = Utils.findRequiredView(source, R.id.ov_video, "field 'ovVideo' and method 'onViewClicked'");
        // castView fails the same way if the view found is not a MyOptionView.
        target.ovVideo = Utils.castView(view, R.id.ov_video, "field 'ovVideo'", MyOptionView.class);
        view7f0902bb = view;
        // The debouncing listener ignores further clicks until the main thread runs the reset it
        // posts after each click, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_video_flip, "field 'ovVideoFlip' and method 'onViewClicked'");
        target.ovVideoFlip = Utils.castView(view, R.id.ov_video_flip, "field 'ovVideoFlip'", MyOptionView.class);
        view7f0902bc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_led_control, "field 'ovLedControl' and method 'onViewClicked'");
        target.ovLedControl = Utils.castView(view, R.id.ov_led_control, "field 'ovLedControl'", MyOptionView.class);
        view7f0902a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_sd_card, "field 'ovSdCard' and method 'onViewClicked'");
        target.ovSdCard = Utils.castView(view, R.id.ov_sd_card, "field 'ovSdCard'", MyOptionView.class);
        view7f0902af = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_reboot, "field 'btReboot' and method 'onViewClicked'");
        // The reboot control is cast to Button rather than MyOptionView, to match its field's
        // type.
        target.btReboot = Utils.castView(view, R.id.bt_reboot, "field 'btReboot'", Button.class);
        view7f090074 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_infrared_light, "field 'ovInfraredLight' and method 'onViewClicked'");
        target.ovInfraredLight = Utils.castView(view, R.id.ov_infrared_light, "field 'ovInfraredLight'", MyOptionView.class);
        view7f0902a2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_smart_switch, "field 'ovSmartSwitch' and method 'onViewClicked'");
        target.ovSmartSwitch = Utils.castView(view, R.id.ov_smart_switch, "field 'ovSmartSwitch'", MyOptionView.class);
        view7f0902b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceControlActivity target = this.target;
        // target is set to null just below, so a second unbind ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clears the activity's references to views from the layout it is no longer bound to.
        target.ovVideo = null;
        target.ovVideoFlip = null;
        target.ovLedControl = null;
        target.ovSdCard = null;
        target.btReboot = null;
        target.ovInfraredLight = null;
        target.ovSmartSwitch = null;

        // Each listener captured the activity through target, so removing it lets the views stop
        // holding the activity.
        view7f0902bb.setOnClickListener(null);
        view7f0902bb = null;
        view7f0902bc.setOnClickListener(null);
        view7f0902bc = null;
        view7f0902a6.setOnClickListener(null);
        view7f0902a6 = null;
        view7f0902af.setOnClickListener(null);
        view7f0902af = null;
        view7f090074.setOnClickListener(null);
        view7f090074 = null;
        view7f0902a2.setOnClickListener(null);
        view7f0902a2 = null;
        view7f0902b3.setOnClickListener(null);
        view7f0902b3 = null;

        // The parent's unbind runs only after this class's own references are gone.
        super.unbind();
    }
}
