/*
 * Connects the views of DeviceVerificationCodeModifyActivity to its fields and routes clicks on
 * the confirm button and the background layout to the activity's onClick. The one-argument
 * constructor binds against the window's decor view; the two-argument one binds against any given
 * root. unbind clears the fields and click listeners and may run only once; a second call throws
 * IllegalStateException.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.view.MyPasswordEditView;

public class DeviceVerificationCodeModifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private DeviceVerificationCodeModifyActivity target;

  /**
   * Kept so unbind can detach their click listeners.
   */
  private View btConfirmView;
  private View llBackgroundView;

  public DeviceVerificationCodeModifyActivity_ViewBinding(DeviceVerificationCodeModifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceVerificationCodeModifyActivity_ViewBinding(final DeviceVerificationCodeModifyActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup fails with an error naming the field if the id is missing or its view
    // has the wrong type.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.cevOld = Utils.findRequiredViewAsType(source, R.id.cev_old, "field 'cevOld'", MyCheckEditView.class);
    target.cevNew = Utils.findRequiredViewAsType(source, R.id.cev_new, "field 'cevNew'", MyPasswordEditView.class);
    target.cevConfirm = Utils.findRequiredViewAsType(source, R.id.cev_confirm, "field 'cevConfirm'", MyPasswordEditView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onClick'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    btConfirmView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap on confirm
    // does not send two modify requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.svWindow = Utils.findRequiredViewAsType(source, R.id.sv_window, "field 'svWindow'", ScrollView.class);
    // The background has no field, only a click binding, which the activity uses to hide the soft
    // keyboard.
    view = Utils.findRequiredView(source, R.id.ll_background, "method 'onClick'");
    llBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be set to null before the views are cleared.
    DeviceVerificationCodeModifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.cevOld = null;
    target.cevNew = null;
    target.cevConfirm = null;
    target.btConfirm = null;
    target.svWindow = null;

    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
    llBackgroundView.setOnClickListener(null);
    llBackgroundView = null;

    // The superclass releases its own bindings after this class has released its own.
    super.unbind();
  }
}
