/*
 * Binds the Next button by id onto the activity's btNext field and sends its clicks to onCLick
 * through a debouncing listener. unbind releases the field and the listener once and throws on a
 * second call. The superclass covers the title bar views.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddLanActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddLanActivity target;

  /**
   * Kept so the listener can still be detached in unbind after target is cleared.
   */
  private View viewNext;

  public DeviceAddLanActivity_ViewBinding(DeviceAddLanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddLanActivity_ViewBinding(final DeviceAddLanActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; a layout without this id throws
    // here.
    view = Utils.findRequiredView(source, R.id.bt_device_add_lan_next, "field 'btNext' and method 'onCLick'");
    target.btNext = Utils.castView(view, R.id.bt_device_add_lan_next, "field 'btNext'", Button.class);
    viewNext = view;
    // Debouncing stops a quick double tap from sending two add requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCLick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddLanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btNext = null;

    viewNext.setOnClickListener(null);
    viewNext = null;

    super.unbind();
  }
}
