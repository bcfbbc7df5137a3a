/*
 * Links AccountExistHintActivity to its layout. It finds the hint text and change button, stores
 * them in the activity's fields, and sends clicks on both buttons to onViewClicked. unbind
 * reverses this once, clearing the fields and listeners, and a second call throws.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class AccountExistHintActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Kept so unbind can reach the activity, and set to null there to mark the bindings as cleared.
   */
  private AccountExistHintActivity target;

  private View btChangeView;
  private View resetPasswordView;

  public AccountExistHintActivity_ViewBinding(AccountExistHintActivity target) {
    // Uses the window's decor view as the root, so every id in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public AccountExistHintActivity_ViewBinding(final AccountExistHintActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // findRequiredView throws if the id is missing, and the description names the field and method
    // for that error.
    view = Utils.findRequiredView(source, R.id.bt_change, "field 'btChange' and method 'onViewClicked'");
    target.btChange = Utils.castView(view, R.id.bt_change, "field 'btChange'", Button.class);
    btChangeView = view;
    // The debouncing listener ignores repeat clicks until the current one is handled, so a fast
    // double tap starts one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_reset_password, "method 'onViewClicked'");
    resetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountExistHintActivity target = this.target;
    // A second unbind fails here instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.btChange = null;

    // The anonymous listeners capture the activity, so detaching them lets the views stop
    // referring to it.
    btChangeView.setOnClickListener(null);
    btChangeView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
