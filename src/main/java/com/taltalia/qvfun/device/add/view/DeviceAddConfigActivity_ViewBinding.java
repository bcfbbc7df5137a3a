/*
 * Connects DeviceAddConfigActivity to its layout. It fills the etName and btSave fields and sends
 * taps from eight views to onViewClicked. These are the save button, six preset name buttons and
 * the background. The preset buttons and the background get listeners but no fields. Each clicked
 * view is still kept here so unbind can remove its listener.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyClearEditView;

public class DeviceAddConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddConfigActivity target;

  /**
   * Each of the eight View fields keeps one clicked view, only so unbind can remove its listener.
   */
  private View btSaveView;

  private View btLivingView;

  private View btBedView;

  private View btFrontView;

  private View btGardenView;

  private View btBackView;

  private View btOfficeView;

  private View clBackgroundView;

  public DeviceAddConfigActivity_ViewBinding(DeviceAddConfigActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddConfigActivity_ViewBinding(final DeviceAddConfigActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The name field must be a MyClearEditView, because the activity reads and sets its text
    // through that type.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", MyClearEditView.class);
    // The save button is both a field and a click source, so it is cast to Button and given a
    // listener.
    target.btSave = Utils.castView(view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'"), R.id.bt_save, "field 'btSave'", Button.class);
    btSaveView = view;
    // All eight listeners call the same onViewClicked, which tells them apart by view id.
    // Debouncing drops rapid repeat taps, so one double tap on save does not send the name twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The preset buttons are looked up without casting. onViewClicked later casts them to Button
    // to read their labels, so these ids must be Buttons in the layout.
    view = Utils.findRequiredView(source, R.id.bt_living, "method 'onViewClicked'");
    btLivingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_bed, "method 'onViewClicked'");
    btBedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_front, "method 'onViewClicked'");
    btFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_garden, "method 'onViewClicked'");
    btGardenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'onViewClicked'");
    btBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_office, "method 'onViewClicked'");
    btOfficeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The background is bound last and, like the presets, only needs a listener.
    view = Utils.findRequiredView(source, R.id.cl_background, "method 'onViewClicked'");
    clBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddConfigActivity target = this.target;
    // A second unbind throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.btSave = null;

    // Every one of the eight listeners is removed, so no view keeps the activity alive after
    // unbinding.
    btSaveView.setOnClickListener(null);
    btSaveView = null;
    btLivingView.setOnClickListener(null);
    btLivingView = null;
    btBedView.setOnClickListener(null);
    btBedView = null;
    btFrontView.setOnClickListener(null);
    btFrontView = null;
    btGardenView.setOnClickListener(null);
    btGardenView = null;
    btBackView.setOnClickListener(null);
    btBackView = null;
    btOfficeView.setOnClickListener(null);
    btOfficeView = null;
    clBackgroundView.setOnClickListener(null);
    clBackgroundView = null;

    // The parent clears its own bindings after this class has cleared its own.
    super.unbind();
  }
}
