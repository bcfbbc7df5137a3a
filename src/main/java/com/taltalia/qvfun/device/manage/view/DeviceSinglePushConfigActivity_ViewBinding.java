/*
 * Connects the push settings activity to its layout. For each of the seven option rows it looks up
 * the view by id, casts it to MyOptionView and stores it in the activity's field. It also routes
 * each row's clicks to onViewClicked through a debouncing listener. Each clicked view is kept in a
 * private field so that unbind can detach its listener later. The constructor binds everything at
 * once; unbind clears the activity fields and listeners, then lets the parent binding clear its
 * own part, and it can succeed only once.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

public class DeviceSinglePushConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Held until unbind; a null value marks the binding as already cleared.
     */
    private DeviceSinglePushConfigActivity target;

    /**
     * References to the seven clickable rows, kept only so that unbind can remove their click
     * listeners; each one is set to null there.
     */
    private View view7f0902a9;
    private View view7f09029b;
    private View view7f0902bf;
    private View view7f09029d;
    private View view7f0902a1;
    private View view7f0902ac;
    private View view7f0902b5;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set,
     * or the required lookups fail.
     */
    public DeviceSinglePushConfigActivity_ViewBinding(DeviceSinglePushConfigActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceSinglePushConfigActivity_ViewBinding(final DeviceSinglePushConfigActivity target, View source) {
        // The parent binding is set up first, before this class does its own lookups.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error. castView throws in the same way if the view is
        // not a MyOptionView.
        view = Utils.findRequiredView(source, R.id.ov_motion_detection, "field 'ovMotionDetection' and method 'onViewClicked'");
        target.ovMotionDetection = Utils.castView(view, R.id.ov_motion_detection, "field 'ovMotionDetection'", MyOptionView.class);
        view7f0902a9 = view;
        // The debouncing listener ignores a click that follows another one too quickly, so a fast
        // double tap reaches onViewClicked only once and sends one pushSwitch request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked row; onViewClicked reads its id to choose the position.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_call, "field 'ovCall' and method 'onViewClicked'");
        target.ovCall = Utils.castView(view, R.id.ov_call, "field 'ovCall'", MyOptionView.class);
        view7f09029b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_zone, "field 'ovZone' and method 'onViewClicked'");
        target.ovZone = Utils.castView(view, R.id.ov_zone, "field 'ovZone'", MyOptionView.class);
        view7f0902bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_cry_detection, "field 'ovCryDetection' and method 'onViewClicked'");
        target.ovCryDetection = Utils.castView(view, R.id.ov_cry_detection, "field 'ovCryDetection'", MyOptionView.class);
        view7f09029d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_human_detection, "field 'ovHumanDetection' and method 'onViewClicked'");
        target.ovHumanDetection = Utils.castView(view, R.id.ov_human_detection, "field 'ovHumanDetection'", MyOptionView.class);
        view7f0902a1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_pir_detection, "field 'ovPirDetection' and method 'onViewClicked'");
        target.ovPirDetection = Utils.castView(view, R.id.ov_pir_detection, "field 'ovPirDetection'", MyOptionView.class);
        view7f0902ac = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_tamper, "field 'ovTamper' and method 'onViewClicked'");
        target.ovTamper = Utils.castView(view, R.id.ov_tamper, "field 'ovTamper'", MyOptionView.class);
        view7f0902b5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * A second call throws because target is already null. The activity's fields and the row
     * listeners are cleared first so that the activity and its views can be released. super.unbind
     * runs last, so the parent clears its part after this class.
     */
    @Override
    public void unbind() {
        DeviceSinglePushConfigActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ovMotionDetection = null;
        target.ovCall = null;
        target.ovZone = null;
        target.ovCryDetection = null;
        target.ovHumanDetection = null;
        target.ovPirDetection = null;
        target.ovTamper = null;

        // Removing each listener drops that anonymous listener's reference to the activity.
        view7f0902a9.setOnClickListener(null);
        view7f0902a9 = null;
        view7f09029b.setOnClickListener(null);
        view7f09029b = null;
        view7f0902bf.setOnClickListener(null);
        view7f0902bf = null;
        view7f09029d.setOnClickListener(null);
        view7f09029d = null;
        view7f0902a1.setOnClickListener(null);
        view7f0902a1 = null;
        view7f0902ac.setOnClickListener(null);
        view7f0902ac = null;
        view7f0902b5.setOnClickListener(null);
        view7f0902b5 = null;

        super.unbind();
    }
}
