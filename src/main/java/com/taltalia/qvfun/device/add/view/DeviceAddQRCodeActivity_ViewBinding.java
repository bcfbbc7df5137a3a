/*
 * Binds the QR image view and the Save button by id onto the activity's fields, and sends Save
 * clicks to onClick through a debouncing listener. unbind clears both fields and the listener once
 * and throws if it is called again. The superclass handles the title bar views.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddQRCodeActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddQRCodeActivity target;

  private View viewSave;

  public DeviceAddQRCodeActivity_ViewBinding(DeviceAddQRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddQRCodeActivity_ViewBinding(final DeviceAddQRCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The image view gets no listener, so only its field is bound here and cleared in unbind.
    target.ivSRCode = Utils.findRequiredViewAsType(source, R.id.iv_device_add_qr_code, "field 'ivSRCode'", ImageView.class);
    // Missing ids throw here, naming both the field and the click method that needed this view.
    view = Utils.findRequiredView(source, R.id.bt_device_add_qr_save, "field 'btSave' and method 'onClick'");
    target.btSave = Utils.castView(view, R.id.bt_device_add_qr_save, "field 'btSave'", Button.class);
    viewSave = view;
    // Debouncing keeps a quick double tap from sending the add request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddQRCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSRCode = null;
    target.btSave = null;

    // The listener is removed before the reference is dropped, so the button can no longer call
    // into the released activity.
    viewSave.setOnClickListener(null);
    viewSave = null;

    super.unbind();
  }
}
