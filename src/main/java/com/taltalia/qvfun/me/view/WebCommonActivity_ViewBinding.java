/*
 * Binds WebCommonActivity's WebView field to its layout view through ButterKnife and clears it
 * again on unbind, which can run only once.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class WebCommonActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private WebCommonActivity target;

  public WebCommonActivity_ViewBinding(WebCommonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebCommonActivity_ViewBinding(WebCommonActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no WebView with this id.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    WebCommonActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;

    super.unbind();
  }
}
