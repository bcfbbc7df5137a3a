/*
 * Wires DeviceVideoProgramActivity's three option rows, list and save button to its fields. Every
 * click on the option rows and the save button goes to onViewClicked, which tells them apart by
 * view id. unbind detaches all four click listeners and sets the fields to null; it throws
 * IllegalStateException if called a second time.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

public class DeviceVideoProgramActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private DeviceVideoProgramActivity target;

  /**
   * Held only so unbind can remove their click listeners.
   */
  private View ovAllDayView;
  private View ovAlarmView;
  private View ovTimingView;
  private View btSaveView;

  public DeviceVideoProgramActivity_ViewBinding(DeviceVideoProgramActivity target) {
    // Looks views up under the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceVideoProgramActivity_ViewBinding(final DeviceVideoProgramActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ov_all_day, "field 'ovAllDay' and method 'onViewClicked'");
    target.ovAllDay = Utils.castView(view, R.id.ov_all_day, "field 'ovAllDay'", MyOptionView.class);
    ovAllDayView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_alarm, "field 'ovAlarm' and method 'onViewClicked'");
    target.ovAlarm = Utils.castView(view, R.id.ov_alarm, "field 'ovAlarm'", MyOptionView.class);
    ovAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_timing, "field 'ovTiming' and method 'onViewClicked'");
    target.ovTiming = Utils.castView(view, R.id.ov_timing, "field 'ovTiming'", MyOptionView.class);
    ovTimingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list has no click binding; taps on its items go through the adapter's item click
    // listener.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    btSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceVideoProgramActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws even if this one later fails.
    this.target = null;

    target.ovAllDay = null;
    target.ovAlarm = null;
    target.ovTiming = null;
    target.rvList = null;
    target.btSave = null;

    ovAllDayView.setOnClickListener(null);
    ovAllDayView = null;
    ovAlarmView.setOnClickListener(null);
    ovAlarmView = null;
    ovTimingView.setOnClickListener(null);
    ovTimingView = null;
    btSaveView.setOnClickListener(null);
    btSaveView = null;

    // The superclass releases its own bindings after this class has released its own.
    super.unbind();
  }
}
