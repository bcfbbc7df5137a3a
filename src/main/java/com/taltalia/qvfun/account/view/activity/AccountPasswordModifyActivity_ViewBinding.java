/*
 * Links AccountPasswordModifyActivity to its layout. It finds the three password fields and the
 * confirm button, stores them in the activity's fields, and sends clicks on confirm and the
 * background to onClick. unbind clears fields and listeners once; a second call throws.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyPasswordEditView;

public class AccountPasswordModifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Kept so unbind can reach the activity; null afterwards marks the bindings as cleared.
   */
  private AccountPasswordModifyActivity target;

  private View btConfirmView;
  private View llBackgroundView;

  public AccountPasswordModifyActivity_ViewBinding(AccountPasswordModifyActivity target) {
    // Searches from the window's decor view, which covers the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public AccountPasswordModifyActivity_ViewBinding(final AccountPasswordModifyActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not a MyPasswordEditView.
    target.etCurrent = Utils.findRequiredViewAsType(source, R.id.et_current, "field 'etCurrent'", MyPasswordEditView.class);
    target.etNew = Utils.findRequiredViewAsType(source, R.id.et_new, "field 'etNew'", MyPasswordEditView.class);
    target.etConfirm = Utils.findRequiredViewAsType(source, R.id.et_confirm, "field 'etConfirm'", MyPasswordEditView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onClick'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    btConfirmView = view;
    // Debouncing drops repeat taps until the current one is handled, so one tap sends one modify
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The background gets no field, only a click listener, since the activity only reacts to its
    // taps.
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
    AccountPasswordModifyActivity target = this.target;
    // Blocks a second unbind, which would otherwise work on fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCurrent = null;
    target.etNew = null;
    target.etConfirm = null;
    target.btConfirm = null;

    // Listeners capture the activity, so they are detached before the view references are dropped.
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
    llBackgroundView.setOnClickListener(null);
    llBackgroundView = null;

    // The base class releases its own bindings last.
    super.unbind();
  }
}
