/*
 * Binds LoadingActivity's llBackground to the view with id ll_background, searching the window's
 * decor view unless a root view is given, and fails if the view is missing or is not a
 * LinearLayout. unbind releases the reference and throws when it is called a second time.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;

public class LoadingActivity_ViewBinding implements Unbinder {
  private LoadingActivity target;

  public LoadingActivity_ViewBinding(LoadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
    this.target = target;

    target.llBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'llBackground'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoadingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBackground = null;
  }
}
