/*
 * Binds PrivacyPolicyActivity's hint text and its two buttons after the base class has bound the
 * title bar views, sending both button clicks to onViewClicked through ButterKnife's debouncing
 * listener. unbind clears this class's fields and listeners first and then calls the base unbind,
 * so a second call throws before reaching the base.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class PrivacyPolicyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private PrivacyPolicyActivity target;

  /**
   * Button views are kept so unbind can remove the listeners set on them.
   */
  private View view2131296359;

  private View view2131296345;

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    // The window's decor view is the root searched for every view.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
    // The title bar bindings from the base class are set up before this screen's own.
    super(target, source);

    this.target = target;

    View view;
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_disagree, "field 'btDisagree' and method 'onViewClicked'");
    target.btDisagree = Utils.castView(view, R.id.bt_disagree, "field 'btDisagree'", Button.class);
    view2131296359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_agree, "field 'btAgree' and method 'onViewClicked'");
    target.btAgree = Utils.castView(view, R.id.bt_agree, "field 'btAgree'", Button.class);
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    // Throws when the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.btDisagree = null;
    target.btAgree = null;

    view2131296359.setOnClickListener(null);
    view2131296359 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;

    // The base title bar bindings are released last.
    super.unbind();
  }
}
