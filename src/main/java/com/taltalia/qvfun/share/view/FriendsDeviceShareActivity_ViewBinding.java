/*
 * Binds the device-share list screen's views onto its activity and sends debounced taps on the add
 * view to the activity's onViewClicked. The one-argument constructor binds from the window's decor
 * view, and unbind clears the fields and the add view's listener before the superclass does its
 * own clearing.
 */
package com.taltalia.qvfun.share.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class FriendsDeviceShareActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set for the life of the binding; unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  private FriendsDeviceShareActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View tvAddView;

  public FriendsDeviceShareActivity_ViewBinding(FriendsDeviceShareActivity target) {
    // Binds from the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FriendsDeviceShareActivity_ViewBinding(final FriendsDeviceShareActivity target,
      View source) {
    // The superclass binds its own title-bar views first.
    super(target, source);

    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvAccountShare = Utils.findRequiredViewAsType(source, R.id.tv_account_share, "field 'tvAccountShare'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
    tvAddView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FriendsDeviceShareActivity target = this.target;
    // A second unbind throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.srlMain = null;
    target.tvHint = null;
    target.tvAccountShare = null;

    // Removing the listener drops the view's reference to the activity.
    tvAddView.setOnClickListener(null);
    tvAddView = null;

    super.unbind();
  }
}
