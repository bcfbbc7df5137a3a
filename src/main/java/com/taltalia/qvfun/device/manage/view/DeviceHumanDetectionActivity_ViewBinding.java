/*
 * Connects the two switch texts of the human detection screen to the activity's fields and routes
 * their clicks to onViewClicked. Each view is found once, stored both on the activity and in a
 * private field, and given a listener. unbind later uses the private fields to take those
 * listeners off.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * ButterKnife binding for the human detection screen; both switch texts take clicks.
 */
public class DeviceHumanDetectionActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceHumanDetectionActivity target;

    /**
     * Kept only so unbind can remove the click listeners after the activity's fields are nulled.
     */
    private View tvHumanDetectionView;
    private View tvHumanTraceView;

    public DeviceHumanDetectionActivity_ViewBinding(DeviceHumanDetectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceHumanDetectionActivity_ViewBinding(final DeviceHumanDetectionActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_human_detection, "field 'tvHumanDetection' and method 'onViewClicked'");
        target.tvHumanDetection = Utils.castView(view, R.id.tv_human_detection, "field 'tvHumanDetection'", TextView.class);
        tvHumanDetectionView = view;
        // ButterKnife's debouncing listener drops a click that follows another before it has been
        // handled, so a double tap flips the switch once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed on, letting onViewClicked tell the two texts apart by
                // id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_human_trace, "field 'tvHumanTrace' and method 'onViewClicked'");
        target.tvHumanTrace = Utils.castView(view, R.id.tv_human_trace, "field 'tvHumanTrace'", TextView.class);
        tvHumanTraceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceHumanDetectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvHumanDetection = null;
        target.tvHumanTrace = null;

        // Taking the listeners off stops the views from holding the activity through them.
        tvHumanDetectionView.setOnClickListener(null);
        tvHumanDetectionView = null;
        tvHumanTraceView.setOnClickListener(null);
        tvHumanTraceView = null;

        super.unbind();
    }
}
