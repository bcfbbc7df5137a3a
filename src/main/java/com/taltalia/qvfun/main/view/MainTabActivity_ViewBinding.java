/*
 * Binds MainTabActivity's three tab buttons and test field from the layout and sends tab clicks to
 * its onClick. Each button is found by id (findRequiredView fails if it is absent), cast to
 * TextView, kept in a field and given a DebouncingOnClickListener that forwards to target.onClick,
 * which ignores rapid repeated clicks. unbind reverses this: it clears the activity's fields,
 * removes the listeners and can run once only.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;

public class MainTabActivity_ViewBinding implements Unbinder {
  private MainTabActivity target;

  /**
   * Button views are kept so unbind can remove the listeners set on them.
   */
  private View view2131296821;

  private View view2131296822;

  private View view2131296823;

  public MainTabActivity_ViewBinding(MainTabActivity target) {
    // The window's decor view is the root searched for every view.
    this(target, target.getWindow().getDecorView());
  }

  public MainTabActivity_ViewBinding(final MainTabActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main_iv_device, "field 'tvDevice' and method 'onClick'");
    target.tvDevice = Utils.castView(view, R.id.main_iv_device, "field 'tvDevice'", TextView.class);
    view2131296822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_iv_callLog, "field 'tvDiaInfo' and method 'onClick'");
    target.tvDiaInfo = Utils.castView(view, R.id.main_iv_callLog, "field 'tvDiaInfo'", TextView.class);
    view2131296821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_iv_me, "field 'tvMe' and method 'onClick'");
    target.tvMe = Utils.castView(view, R.id.main_iv_me, "field 'tvMe'", TextView.class);
    view2131296823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field gets no click listener, so unbind has none to remove for it.
    target.etTest = Utils.findRequiredViewAsType(source, R.id.et_test, "field 'etTest'", EditText.class);
  }

  @Override
  public void unbind() {
    MainTabActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDevice = null;
    target.tvDiaInfo = null;
    target.tvMe = null;
    target.etTest = null;

    view2131296822.setOnClickListener(null);
    view2131296822 = null;
    view2131296821.setOnClickListener(null);
    view2131296821 = null;
    view2131296823.setOnClickListener(null);
    view2131296823 = null;
  }
}
