/*
 * Connects the PIR alarm screen's fields to views found in a root view, and routes taps on the
 * detection switch and the timing label to its onClick. The constructor looks up every view by id,
 * fills the activity's fields and attaches debounced listeners. unbind later clears those fields
 * and detaches the listeners. Each binding is unbound at most once.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.entity.MotionDetectionSensitivitySeekbar;

public class DevicePIRAlarmConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Held until unbind and set to null afterwards, which is how a second unbind is detected.
   */
  private DevicePIRAlarmConfigActivity target;

  /**
   * Kept only so unbind can remove the listener attached to it; the timing label view below is
   * kept for the same reason.
   */
  private View motionDetectionView;

  private View timingAlarmView;

  public DevicePIRAlarmConfigActivity_ViewBinding(DevicePIRAlarmConfigActivity target) {
    // Uses the window's decor view as the root to search, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public DevicePIRAlarmConfigActivity_ViewBinding(DevicePIRAlarmConfigActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the message names the
    // field and method.
    view = Utils.findRequiredView(source, R.id.iv_motion_detection, "field 'ivMotionDetection' and method 'onClick'");
    target.ivMotionDetection = Utils.castView(view, R.id.iv_motion_detection, "field 'ivMotionDetection'", ImageView.class);
    motionDetectionView = view;
    // The debouncing listener drops a tap that comes too soon after another, so a rapid double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llMotionDetection = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection, "field 'llMotionDetection'", LinearLayout.class);
    target.llMotionDetectionSensitivity = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection_sensitivity, "field 'llMotionDetectionSensitivity'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.llMotionDetectionAlarmProgram = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection_alarm_program, "field 'llMotionDetectionAlarmProgram'", LinearLayout.class);
    target.customSeekBar = Utils.findRequiredViewAsType(source, R.id.sensitivitySeekbar, "field 'customSeekBar'", MotionDetectionSensitivitySeekbar.class);
    view = Utils.findRequiredView(source, R.id.tv_timing_alarm, "field 'tvTimingAlarm' and method 'onClick'");
    target.tvTimingAlarm = Utils.castView(view, R.id.tv_timing_alarm, "field 'tvTimingAlarm'", TextView.class);
    timingAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DevicePIRAlarmConfigActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMotionDetection = null;
    target.llMotionDetection = null;
    target.llMotionDetectionSensitivity = null;
    target.rvList = null;
    target.llMotionDetectionAlarmProgram = null;
    target.customSeekBar = null;
    target.tvTimingAlarm = null;

    motionDetectionView.setOnClickListener(null);
    motionDetectionView = null;
    timingAlarmView.setOnClickListener(null);
    timingAlarmView = null;

    // The parent's bindings are released last, after this class's own.
    super.unbind();
  }
}
