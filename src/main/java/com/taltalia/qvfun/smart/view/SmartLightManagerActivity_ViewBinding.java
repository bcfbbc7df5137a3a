/*
 * Binds the manager activity's view fields to views found by id under a root view, and sends
 * add-button clicks to onViewClick through a debouncing listener. unbind clears those fields and
 * the click listener before calling the parent's unbind. A second unbind throws.
 */
package com.taltalia.qvfun.smart.view;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class SmartLightManagerActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private SmartLightManagerActivity target;

  private View fabAddView;

  public SmartLightManagerActivity_ViewBinding(SmartLightManagerActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SmartLightManagerActivity_ViewBinding(final SmartLightManagerActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.gvMain = Utils.findRequiredViewAsType(source, R.id.gv_main, "field 'gvMain'", GridView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fab_add, "field 'fabAdd' and method 'onViewClick'");
    target.fabAdd = Utils.castView(view, R.id.fab_add, "field 'fabAdd'", FloatingActionButton.class);
    fabAddView = view;
    // Butter Knife's DebouncingOnClickListener ignores clicks that come too soon after one
    // another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SmartLightManagerActivity target = this.target;
    // The target is set to null on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvMain = null;
    target.srlMain = null;
    target.tvHint = null;
    target.fabAdd = null;

    fabAddView.setOnClickListener(null);
    fabAddView = null;

    super.unbind();
  }
}
