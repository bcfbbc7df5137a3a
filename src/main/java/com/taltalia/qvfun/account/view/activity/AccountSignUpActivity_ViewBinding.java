/*
 * Wires the sign-up screen's views into the activity's fields and routes clicks on Next and on the
 * background to onViewClicked; unbind undoes all of it. The two clickable views are also kept
 * here, because unbind clears the activity's fields before removing their listeners.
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

public class AccountSignUpActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private AccountSignUpActivity target;

  private View btNextView;
  private View clBackgroundView;

  public AccountSignUpActivity_ViewBinding(AccountSignUpActivity target) {
    // With only the activity given, every lookup starts from its window's decor view, the whole
    // screen.
    this(target, target.getWindow().getDecorView());
  }

  public AccountSignUpActivity_ViewBinding(final AccountSignUpActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required view that is missing or of another type makes Utils throw, and the quoted text
    // names the field in that error.
    target.cevAccount = Utils.findRequiredViewAsType(source, R.id.cev_account, "field 'cevAccount'", MyCheckEditView.class);
    target.cevPassword = Utils.findRequiredViewAsType(source, R.id.cev_password, "field 'cevPassword'", MyCheckEditView.class);
    target.cevConfirmPassword = Utils.findRequiredViewAsType(source, R.id.cev_confirm_password, "field 'cevConfirmPassword'", MyCheckEditView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    // The debouncing listener drops a click that follows too soon after another, so a quick double
    // tap on Next does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    AccountSignUpActivity target = this.target;
    // A second unbind fails here instead of touching an activity already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cevAccount = null;
    target.cevPassword = null;
    target.cevConfirmPassword = null;
    target.btNext = null;
    target.tbMain = null;

    btNextView.setOnClickListener(null);
    btNextView = null;
    clBackgroundView.setOnClickListener(null);
    clBackgroundView = null;

    // The base binding clears its own views last.
    super.unbind();
  }
}
