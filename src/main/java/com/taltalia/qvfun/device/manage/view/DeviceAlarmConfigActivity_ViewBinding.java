/*
 * Binds DeviceAlarmConfigActivity's four detection option fields to their layout views and routes
 * a click on any of them to the activity's onViewClicked through ButterKnife debounced listeners.
 * The constructor looks up, casts and wires each view in turn. unbind nulls the activity's fields,
 * removes each listener through the views saved here, and then lets
 * TitlebarBaseActivity_ViewBinding release its own bindings. A second unbind throws.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

public class DeviceAlarmConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {

	/**
	 * Held until unbind; its null value marks the binding as already cleared.
	 */
	private DeviceAlarmConfigActivity target;

	/**
	 * Saved copies of the four clickable views, kept so their listeners can be removed after the
	 * activity's fields are nulled.
	 */
	private View ovMotionDetectionView;
	private View ovCryDetectionView;
	private View ovHumanDetectionView;
	private View ovPirDetectionView;

	/**
	 * Uses the window's decor view as the root for lookups, which needs the activity's content
	 * view to be set first.
	 */
	public DeviceAlarmConfigActivity_ViewBinding(DeviceAlarmConfigActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public DeviceAlarmConfigActivity_ViewBinding(final DeviceAlarmConfigActivity target, View source) {
		// The parent binds its views before any field below is set.
		super(target, source);

		this.target = target;

		View view;
		// A missing id or a view that is not a MyOptionView makes these helpers throw, with a
		// message naming the field and handler involved.
		view = Utils.findRequiredView(source, R.id.ov_motion_detection, "field 'ovMotionDetection' and method 'onViewClicked'");
		target.ovMotionDetection = Utils.castView(view, R.id.ov_motion_detection, "field 'ovMotionDetection'", MyOptionView.class);
		ovMotionDetectionView = view;
		// The four listeners share one handler, which tells the views apart by id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ov_cry_detection, "field 'ovCryDetection' and method 'onViewClicked'");
		target.ovCryDetection = Utils.castView(view, R.id.ov_cry_detection, "field 'ovCryDetection'", MyOptionView.class);
		ovCryDetectionView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ov_human_detection, "field 'ovHumanDetection' and method 'onViewClicked'");
		target.ovHumanDetection = Utils.castView(view, R.id.ov_human_detection, "field 'ovHumanDetection'", MyOptionView.class);
		ovHumanDetectionView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ov_pir_detection, "field 'ovPirDetection' and method 'onViewClicked'");
		target.ovPirDetection = Utils.castView(view, R.id.ov_pir_detection, "field 'ovPirDetection'", MyOptionView.class);
		ovPirDetectionView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		DeviceAlarmConfigActivity target = this.target;
		// Guards against a second unbind, which would otherwise dereference listeners that were
		// already set to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ovMotionDetection = null;
		target.ovCryDetection = null;
		target.ovHumanDetection = null;
		target.ovPirDetection = null;

		// Detaching the listeners ends the click handlers' reference to the activity.
		ovMotionDetectionView.setOnClickListener(null);
		ovMotionDetectionView = null;
		ovCryDetectionView.setOnClickListener(null);
		ovCryDetectionView = null;
		ovHumanDetectionView.setOnClickListener(null);
		ovHumanDetectionView = null;
		ovPirDetectionView.setOnClickListener(null);
		ovPirDetectionView = null;

		// The parent's bindings are cleared last.
		super.unbind();
	}
}
