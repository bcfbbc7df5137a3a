/*
 * Binds DeviceCryDetectionActivity's three view fields from its layout and clears them in unbind.
 * Only the detection switch text gets a click listener, which forwards to onViewClicked, so it is
 * the only view kept in a private field for later detachment. The label and the seekbar are plain
 * typed lookups.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.entity.MotionDetectionSensitivitySeekbar;

public class DeviceCryDetectionActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceCryDetectionActivity target;

    private View view7f090390;

    public DeviceCryDetectionActivity_ViewBinding(DeviceCryDetectionActivity target) {
        // With no root given, the search covers the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceCryDetectionActivity_ViewBinding(final DeviceCryDetectionActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_cry_detection, "field 'tvCryDetection' and method 'onViewClicked'");
        target.tvCryDetection = Utils.castView(view, R.id.tv_cry_detection, "field 'tvCryDetection'", TextView.class);
        view7f090390 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType looks up and casts in one step and throws if the id is missing or
        // the view has another type.
        target.tvCryDetectionSensitivity = Utils.findRequiredViewAsType(source, R.id.tv_cry_detection_sensitivity, "field 'tvCryDetectionSensitivity'", TextView.class);
        target.sbSensitivity = Utils.findRequiredViewAsType(source, R.id.sb_sensitivity, "field 'sbSensitivity'", MotionDetectionSensitivitySeekbar.class);
    }

    @Override
    public void unbind() {
        DeviceCryDetectionActivity target = this.target;
        // target was set to null by the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvCryDetection = null;
        target.tvCryDetectionSensitivity = null;
        target.sbSensitivity = null;

        // Removing the listener drops its captured reference to the activity.
        view7f090390.setOnClickListener(null);
        view7f090390 = null;

        super.unbind();
    }
}
