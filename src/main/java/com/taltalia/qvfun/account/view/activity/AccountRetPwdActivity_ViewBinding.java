/*
 * Links AccountRetPwdActivity to its layout. It finds the account field, the send button and the
 * title background, stores them in the activity's fields, and sends clicks on send and the
 * background to onViewClicked. unbind clears all of this once; a second call throws.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;

public class AccountRetPwdActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Kept so unbind can reach the activity; null afterwards marks the bindings as cleared.
   */
  private AccountRetPwdActivity target;

  private View btSendEmailView;
  private View clBackgroundView;

  public AccountRetPwdActivity_ViewBinding(AccountRetPwdActivity target) {
    // Searches from the window's decor view, so any id in the content layout is found.
    this(target, target.getWindow().getDecorView());
  }

  public AccountRetPwdActivity_ViewBinding(final AccountRetPwdActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.cevAccount = Utils.findRequiredViewAsType(source, R.id.cev_account, "field 'cevAccount'", MyCheckEditView.class);
    // findRequiredView throws if the id is missing, and the description names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.bt_send_email, "field 'btSendEmail' and method 'onViewClicked'");
    target.btSendEmail = Utils.castView(view, R.id.bt_send_email, "field 'btSendEmail'", Button.class);
    btSendEmailView = view;
    // Debouncing ignores repeat taps until the current one is handled, so a double tap sends one
    // code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a field only; the activity hands it to setTopMoveView.
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'tbMain'", MyTitleBackground.class);
    view = Utils.findRequiredView(source, R.id.cl_background, "method 'onViewClicked'");
    clBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountRetPwdActivity target = this.target;
    // Blocks a second unbind, which would otherwise clear fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cevAccount = null;
    target.btSendEmail = null;
    target.tbMain = null;

    // Listeners capture the activity and are detached before the view references go.
    btSendEmailView.setOnClickListener(null);
    btSendEmailView = null;
    clBackgroundView.setOnClickListener(null);
    clBackgroundView = null;

    super.unbind();
  }
}
