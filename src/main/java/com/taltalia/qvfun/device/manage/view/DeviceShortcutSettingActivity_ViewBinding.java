/*
 * Binds DeviceShortcutSettingActivity's only RecyclerView field to rv_shortcut_list in the layout
 * and clears it again in unbind. Construction fails if that view is missing or is not a
 * RecyclerView. unbind throws if called a second time.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceShortcutSettingActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceShortcutSettingActivity target;

  public DeviceShortcutSettingActivity_ViewBinding(DeviceShortcutSettingActivity target) {
    // Without an explicit source, the view is looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceShortcutSettingActivity_ViewBinding(DeviceShortcutSettingActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_shortcut_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceShortcutSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;

    super.unbind();
  }
}
