/*
 * Connects DeviceUpgradeActivity to its layout. It finds the button, hint text, progress bar,
 * percentage text and progress row by id and stores them in the activity's fields, and unbind
 * clears them again. No click listener is set here, since the activity gives the button its
 * listener in showStatus.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceUpgradeActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Nulled on unbind, so a second call throws instead of clearing the fields twice.
   */
  private DeviceUpgradeActivity target;

  public DeviceUpgradeActivity_ViewBinding(DeviceUpgradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceUpgradeActivity_ViewBinding(DeviceUpgradeActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, so a layout mismatch
    // shows up when binding runs.
    target.btUpgrade = Utils.findRequiredViewAsType(source, R.id.bt_upgrade, "field 'btUpgrade'", Button.class);
    target.tvVersionHint = Utils.findRequiredViewAsType(source, R.id.tv_version_hint, "field 'tvVersionHint'", TextView.class);
    target.pbState = Utils.findRequiredViewAsType(source, R.id.pb_state, "field 'pbState'", ProgressBar.class);
    target.tvProcess = Utils.findRequiredViewAsType(source, R.id.tv_process, "field 'tvProcess'", TextView.class);
    target.llProcess = Utils.findRequiredViewAsType(source, R.id.ll_process, "field 'llProcess'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceUpgradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btUpgrade = null;
    target.tvVersionHint = null;
    target.pbState = null;
    target.tvProcess = null;
    target.llProcess = null;

    // The base class's bindings are cleared after this class's own fields.
    super.unbind();
  }
}
