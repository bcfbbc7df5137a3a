/*
 * Binds the grid view and swipe-refresh layout of a SmartLightRoomActivity by id from a root view,
 * and clears them again on unbind, on top of the base title-bar bindings.
 */
package com.taltalia.qvfun.smart.view;

import android.view.View;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class SmartLightRoomActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private SmartLightRoomActivity target;

  public SmartLightRoomActivity_ViewBinding(SmartLightRoomActivity target) {
    // Uses the activity window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  public SmartLightRoomActivity_ViewBinding(SmartLightRoomActivity target, View source) {
    super(target, source);

    this.target = target;

    target.gvMain = Utils.findRequiredViewAsType(source, R.id.gv_main, "field 'gvMain'", GridView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SmartLightRoomActivity target = this.target;
    // Unbinding works once: target is nulled here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvMain = null;
    target.srlMain = null;

    // The subclass fields are cleared before the base class releases its own bindings.
    super.unbind();
  }
}
