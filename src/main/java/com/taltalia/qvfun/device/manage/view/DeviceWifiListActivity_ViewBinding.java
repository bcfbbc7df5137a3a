/*
 * Connects DeviceWifiListActivity to its layout by finding its four views by id and assigning them
 * to the activity's fields, after the superclass binds its own views. unbind clears those fields
 * and then lets the superclass release its own bindings.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceWifiListActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceWifiListActivity target;

  public DeviceWifiListActivity_ViewBinding(DeviceWifiListActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceWifiListActivity_ViewBinding(DeviceWifiListActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different type, and the
    // quoted field name appears in that error.
    target.lvDevices = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'lvDevices'", ListView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'", TextView.class);
    target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_warning, "field 'ivWarning'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceWifiListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvDevices = null;
    target.srlMain = null;
    target.tvWarning = null;
    target.ivWarning = null;

    super.unbind();
  }
}
