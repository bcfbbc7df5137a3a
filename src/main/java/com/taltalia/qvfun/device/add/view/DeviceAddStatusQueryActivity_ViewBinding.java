/*
 * Connects DeviceAddStatusQueryActivity's seven annotated view fields to views under a layout
 * root, and clears them again. The constructor finds each view by id with ButterKnife's
 * Utils.findRequiredViewAsType, which fails with a message naming the field if the view is absent
 * or of another type. unbind nulls the same fields before handing off to the parent binding.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddStatusQueryActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddStatusQueryActivity target;

  public DeviceAddStatusQueryActivity_ViewBinding(DeviceAddStatusQueryActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddStatusQueryActivity_ViewBinding(DeviceAddStatusQueryActivity target,
      View source) {
    // The parent binding runs first, so its views are bound before this class's fields.
    super(target, source);

    this.target = target;

    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", LottieAnimationView.class);
    target.tvQuerying = Utils.findRequiredViewAsType(source, R.id.tv_querying, "field 'tvQuerying'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.btBottom = Utils.findRequiredViewAsType(source, R.id.bt_bottom, "field 'btBottom'", Button.class);
    target.tvResetHint = Utils.findRequiredViewAsType(source, R.id.tv_reset_hint, "field 'tvResetHint'", TextView.class);
    target.ivStatusStatus = Utils.findRequiredViewAsType(source, R.id.iv_status_status, "field 'ivStatusStatus'", ImageView.class);
    target.ivDeviceTypeIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_type_icon, "field 'ivDeviceTypeIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceAddStatusQueryActivity target = this.target;
    // A second unbind throws, because the first call cleared target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStatus = null;
    target.tvQuerying = null;
    target.tvHint = null;
    target.btBottom = null;
    target.tvResetHint = null;
    target.ivStatusStatus = null;
    target.ivDeviceTypeIcon = null;

    super.unbind();
  }
}
