/*
 * Connects DeviceAddApWifiConActivity to its layout by filling its tvPassword, tvTips and btNext
 * fields and sending taps on the password and next views to its onClick. The two clicked views are
 * kept in fields so unbind can detach their listeners and drop every reference to the activity.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddApWifiConActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddApWifiConActivity target;

  private View tvPasswordView;

  private View btNextView;

  public DeviceAddApWifiConActivity_ViewBinding(DeviceAddApWifiConActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddApWifiConActivity_ViewBinding(final DeviceAddApWifiConActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and castView throws when the
    // view is not a TextView, so a layout mismatch fails at bind time.
    target.tvPassword = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_password, "field 'tvPassword' and method 'onClick'"), R.id.tv_password, "field 'tvPassword'", TextView.class);
    tvPasswordView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.btNext = Utils.castView(view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'"), R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddApWifiConActivity target = this.target;
    // Unbinding a second time is an error, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPassword = null;
    target.tvTips = null;
    target.btNext = null;

    // Removing the listeners stops these views from keeping the activity alive through the
    // anonymous classes.
    tvPasswordView.setOnClickListener(null);
    tvPasswordView = null;
    btNextView.setOnClickListener(null);
    btNextView = null;

    super.unbind();
  }
}
