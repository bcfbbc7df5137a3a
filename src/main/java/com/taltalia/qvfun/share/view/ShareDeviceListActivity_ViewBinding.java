/*
 * Binds the rv_list RecyclerView into the activity's rvList field on top of the title bar
 * bindings, and clears it again on unbind. When no source view is given, the window's decor view
 * is searched.
 */
package com.taltalia.qvfun.share.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class ShareDeviceListActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private ShareDeviceListActivity target;

  public ShareDeviceListActivity_ViewBinding(ShareDeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareDeviceListActivity_ViewBinding(ShareDeviceListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShareDeviceListActivity target = this.target;
    // A second unbind fails loudly instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity field is cleared before the parent unbind runs, so subclass bindings are
    // released first.
    target.rvList = null;

    super.unbind();
  }
}
