/*
 * Binds DeviceSetStaticIpActivity's radio buttons, radio group, labels and edit fields to the
 * layout, and sends clicks on the save button, the background and the window view to
 * onViewClicked. Each required lookup fails at construction if the id is missing or the view has
 * another type. The three clickable views are kept only so that unbind can detach their listeners.
 * unbind nulls every bound field, then hands over to the parent, and may run only once.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceSetStaticIpActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceSetStaticIpActivity target;

  private View saveView;

  private View backgroundView;

  private View windowView;

  public DeviceSetStaticIpActivity_ViewBinding(DeviceSetStaticIpActivity target) {
    // The one-argument form searches the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSetStaticIpActivity_ViewBinding(final DeviceSetStaticIpActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.rbAutoSet = Utils.findRequiredViewAsType(source, R.id.rb_auto_set, "field 'rbAutoSet'", RadioButton.class);
    target.rbManualSet = Utils.findRequiredViewAsType(source, R.id.rb_manual_set, "field 'rbManualSet'", RadioButton.class);
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", TextView.class);
    target.tvSubMask = Utils.findRequiredViewAsType(source, R.id.tv_sub_mask, "field 'tvSubMask'", TextView.class);
    target.tvGateway = Utils.findRequiredViewAsType(source, R.id.tv_gateway, "field 'tvGateway'", TextView.class);
    target.etIp = Utils.findRequiredViewAsType(source, R.id.et_ip, "field 'etIp'", EditText.class);
    target.etSubMask = Utils.findRequiredViewAsType(source, R.id.et_sub_mask, "field 'etSubMask'", EditText.class);
    target.etGateway = Utils.findRequiredViewAsType(source, R.id.et_gateway, "field 'etGateway'", EditText.class);
    // One local is reused for each clickable view, and each view is stored in its own field before
    // the next lookup overwrites the local.
    View view;
    view = Utils.findRequiredView(source, R.id.bt_save, "method 'onViewClicked'");
    saveView = view;
    // Debouncing drops a click that follows another within a short window, which damps duplicate
    // save requests from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The background and window views route to the same method, which picks the action by view id.
    view = Utils.findRequiredView(source, R.id.ll_background, "method 'onViewClicked'");
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_window, "method 'onViewClicked'");
    windowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSetStaticIpActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbAutoSet = null;
    target.rbManualSet = null;
    target.rgType = null;
    target.tvIp = null;
    target.tvSubMask = null;
    target.tvGateway = null;
    target.etIp = null;
    target.etSubMask = null;
    target.etGateway = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // anonymous listeners that point back at the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    backgroundView.setOnClickListener(null);
    backgroundView = null;
    windowView.setOnClickListener(null);
    windowView = null;

    super.unbind();
  }
}
