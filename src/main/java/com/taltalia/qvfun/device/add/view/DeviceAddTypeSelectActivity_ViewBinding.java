/*
 * Binds DeviceAddTypeSelectActivity's grid field from a layout root on construction and nulls it
 * on unbind. The parent binding binds first in the constructor and unbinds last.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.GridView;

import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddTypeSelectActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddTypeSelectActivity target;

  public DeviceAddTypeSelectActivity_ViewBinding(DeviceAddTypeSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddTypeSelectActivity_ViewBinding(DeviceAddTypeSelectActivity target, View source) {
    super(target, source);

    this.target = target;

    target.gvMain = Utils.findRequiredViewAsType(source, R.id.gv_main, "field 'gvMain'", GridView.class);
  }

  @Override
  public void unbind() {
    DeviceAddTypeSelectActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvMain = null;

    super.unbind();
  }
}
