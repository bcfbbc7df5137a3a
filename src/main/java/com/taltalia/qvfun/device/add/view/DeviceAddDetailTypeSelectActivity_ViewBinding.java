/*
 * Finds the swipe-refresh layout and the list by id under the root view and assigns them to the
 * activity's fields. unbind nulls them once and throws if it is called again. The superclass
 * handles the title bar views.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddDetailTypeSelectActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddDetailTypeSelectActivity target;

  public DeviceAddDetailTypeSelectActivity_ViewBinding(DeviceAddDetailTypeSelectActivity target) {
    // Uses the decor view as root, so the content view must be set before this is built.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddDetailTypeSelectActivity_ViewBinding(DeviceAddDetailTypeSelectActivity target,
                                                       View source) {
    super(target, source);

    this.target = target;

    // A missing id or a view of another type throws here with the field name in the message.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceAddDetailTypeSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind hits the guard above.
    this.target = null;

    target.srl = null;
    target.rvList = null;

    super.unbind();
  }
}
