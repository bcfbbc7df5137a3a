/*
 * Binds the verify screen's hint, code field and two buttons to the activity, sending clicks on
 * send and confirm to onViewClicked through debouncing listeners; unbind clears the fields,
 * detaches the listeners from the views kept here, then lets the base binding finish.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyCheckEditView;

public class AccountSignUpVerifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private AccountSignUpVerifyActivity target;

  private View btSendView;
  private View btConfirmView;

  public AccountSignUpVerifyActivity_ViewBinding(AccountSignUpVerifyActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public AccountSignUpVerifyActivity_ViewBinding(final AccountSignUpVerifyActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw when a view is missing or of the wrong type; the quoted text names
    // the field.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.cevCode = Utils.findRequiredViewAsType(source, R.id.cev_code, "field 'cevCode'", MyCheckEditView.class);
    view = Utils.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onViewClicked'");
    target.btSend = Utils.castView(view, R.id.bt_send, "field 'btSend'", Button.class);
    btSendView = view;
    // A click arriving too soon after another is dropped, so one double tap cannot trigger two
    // resends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountSignUpVerifyActivity target = this.target;
    // Unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.cevCode = null;
    target.btSend = null;
    target.btConfirm = null;

    btSendView.setOnClickListener(null);
    btSendView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;

    super.unbind();
  }
}
