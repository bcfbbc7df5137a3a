/*
 * Binds the push settings screen's list, refresh layout and select-all label, and sends taps on
 * the select-all label and the save button to onViewClicked. unbind clears the fields, detaches
 * both listeners and throws if it is called a second time.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DevicePushConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DevicePushConfigActivity target;

  private View tvAllClickView;

  private View btSaveClickView;

  public DevicePushConfigActivity_ViewBinding(DevicePushConfigActivity target) {
    // Takes the window's decor view as the root to search, so the content view has to be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public DevicePushConfigActivity_ViewBinding(DevicePushConfigActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onViewClicked'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    tvAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The save button is looked up only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.bt_save, "method 'onViewClicked'");
    btSaveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DevicePushConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.srlMain = null;
    target.tvAll = null;

    // The stored views let the listeners be removed, and the references are dropped afterwards.
    tvAllClickView.setOnClickListener(null);
    tvAllClickView = null;
    btSaveClickView.setOnClickListener(null);
    btSaveClickView = null;

    super.unbind();
  }
}
