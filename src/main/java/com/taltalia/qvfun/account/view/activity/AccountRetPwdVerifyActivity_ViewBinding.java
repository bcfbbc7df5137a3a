/*
 * Links AccountRetPwdVerifyActivity to its layout. It finds the hint, the code field, the send
 * button, both password fields and the confirm button, and stores them in the activity's fields.
 * Clicks on send and confirm both go to onViewClicked, which tells them apart by id. unbind clears
 * fields and listeners once; a second call throws.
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

public class AccountRetPwdVerifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Kept so unbind can reach the activity; null afterwards marks the bindings as cleared.
   */
  private AccountRetPwdVerifyActivity target;

  private View btSendView;
  private View btConfirmView;

  public AccountRetPwdVerifyActivity_ViewBinding(AccountRetPwdVerifyActivity target) {
    // Searches from the window's decor view, which covers the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public AccountRetPwdVerifyActivity_ViewBinding(final AccountRetPwdVerifyActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.cevCode = Utils.findRequiredViewAsType(source, R.id.cev_code, "field 'cevCode'", MyCheckEditView.class);
    // findRequiredView throws if the id is missing; the description names both the field and the
    // method it feeds.
    view = Utils.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onViewClicked'");
    target.btSend = Utils.castView(view, R.id.bt_send, "field 'btSend'", Button.class);
    btSendView = view;
    // Debouncing drops repeat taps until the current one is handled, so a double tap asks for one
    // resend.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each lookup throws if the id is missing or the view is not a MyCheckEditView.
    target.cevPassword = Utils.findRequiredViewAsType(source, R.id.cev_password, "field 'cevPassword'", MyCheckEditView.class);
    target.cevConfirmPassword = Utils.findRequiredViewAsType(source, R.id.cev_confirm_password, "field 'cevConfirmPassword'", MyCheckEditView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    btConfirmView = view;
    // Confirm shares the same handler as send, so one quick tap starts one reset request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountRetPwdVerifyActivity target = this.target;
    // Blocks a second unbind, which would otherwise clear fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.cevCode = null;
    target.btSend = null;
    target.cevPassword = null;
    target.cevConfirmPassword = null;
    target.btConfirm = null;

    // Listeners capture the activity, so they are detached before the view references are dropped.
    btSendView.setOnClickListener(null);
    btSendView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;

    // The base class releases its own bindings last.
    super.unbind();
  }
}
