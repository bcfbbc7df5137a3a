/*
 * Connects a MainDeviceListFragment to its inflated layout. The constructor finds each required
 * view under the source root by id, casts it and stores it in the fragment's fields. It also wires
 * the add-device, login and no-login views to the fragment's single onClick handler. It keeps
 * those three clickable views itself so that unbind can detach their listeners, clear every field
 * it set and then hand off to the parent binding.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseFragment_ViewBinding;
import com.taltalia.qvfun.publico.util.MyRecyclerView;

public class MainDeviceListFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind. unbind nulls it before anything else, so a second
   * call hits the IllegalStateException guard.
   */
  private MainDeviceListFragment target;

  /**
   * Kept only so unbind can remove the listener. The fragment's btDeviceAdd field points to the
   * same view but is cleared separately.
   */
  private View btDeviceAddView;

  private View tvLoginView;

  private View tvNoLoginView;

  public MainDeviceListFragment_ViewBinding(final MainDeviceListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Every lookup here is required: Butter Knife throws if the layout has no view with this id or
    // the view has another type. The quoted description names the field in that error.
    target.llMainTitle = Utils.findRequiredViewAsType(source, R.id.ll_main_title, "field 'llMainTitle'", LinearLayout.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_type, "field 'ivIcon'", ImageView.class);
    target.channelNum = Utils.findRequiredViewAsType(source, R.id.tv_channel_number, "field 'channelNum'", TextView.class);
    target.llChannelAll = Utils.findRequiredViewAsType(source, R.id.ll_channel_all, "field 'llChannelAll'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", MyRecyclerView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
    target.flDevice = Utils.findRequiredViewAsType(source, R.id.fl_device, "field 'flDevice'", FrameLayout.class);

    View view;
    // A clickable view is fetched untyped first so the one reference can be cast into the field,
    // saved for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.bt_device_add, "field 'btDeviceAdd' and method 'onClick'");
    target.btDeviceAdd = Utils.castView(view, R.id.bt_device_add, "field 'btDeviceAdd'", Button.class);
    btDeviceAddView = view;
    // The debouncing listener drops extra clicks that land before the next frame, so a fast double
    // tap reaches onClick once. All three views share target.onClick, which must tell them apart
    // by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_no_login, "field 'tvNoLogin' and method 'onClick'");
    target.tvNoLogin = Utils.castView(view, R.id.tv_no_login, "field 'tvNoLogin'", TextView.class);
    tvNoLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.flDeviceAdd = Utils.findRequiredViewAsType(source, R.id.fl_device_add, "field 'flDeviceAdd'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainDeviceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMainTitle = null;
    target.tvDeviceName = null;
    target.ivSetting = null;
    target.ivIcon = null;
    target.channelNum = null;
    target.llChannelAll = null;
    target.rvList = null;
    target.srlMain = null;
    target.flDevice = null;
    target.btDeviceAdd = null;
    target.tvLogin = null;
    target.tvNoLogin = null;
    target.flDeviceAdd = null;

    // Each anonymous listener holds the final target. Leaving the listeners attached would keep
    // the fragment reachable through its views after unbind.
    btDeviceAddView.setOnClickListener(null);
    btDeviceAddView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvNoLoginView.setOnClickListener(null);
    tvNoLoginView = null;

    super.unbind();
  }
}
