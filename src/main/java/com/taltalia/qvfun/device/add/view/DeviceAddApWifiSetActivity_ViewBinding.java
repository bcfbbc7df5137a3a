/*
 * Connects DeviceAddApWifiSetActivity to its layout by filling its five view fields and sending
 * next-button taps to onNextClick. Only the next button gets a listener, so it is the only view
 * kept here for unbind to detach.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddApWifiSetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddApWifiSetActivity target;

  private View btNextView;

  public DeviceAddApWifiSetActivity_ViewBinding(DeviceAddApWifiSetActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddApWifiSetActivity_ViewBinding(final DeviceAddApWifiSetActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // Throws at bind time if bt_next is missing or is not a Button.
    target.btNext = Utils.castView(view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onNextClick'"), R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    // Debouncing drops rapid repeat taps, so reconfiguration is not started twice by one double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    // The field must be a LottieAnimationView, because the activity calls its animation methods.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", LottieAnimationView.class);
    target.llAddFailHint = Utils.findRequiredViewAsType(source, R.id.ll_add_fail_hint, "field 'llAddFailHint'", LinearLayout.class);
    target.tvNetError = Utils.findRequiredViewAsType(source, R.id.tv_net_error, "field 'tvNetError'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceAddApWifiSetActivity target = this.target;
    // A second unbind throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatus = null;
    target.btNext = null;
    target.ivIcon = null;
    target.llAddFailHint = null;
    target.tvNetError = null;

    // Detaching the listener stops the button from keeping the activity alive after unbinding.
    btNextView.setOnClickListener(null);
    btNextView = null;

    super.unbind();
  }
}
