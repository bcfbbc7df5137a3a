/*
 * Connects DeviceUnlockQrCodeActivity to its layout. The constructor finds the list, hint text and
 * refresh layout by id and stores them in the activity's fields, then routes clicks on the add
 * view to onViewClicked. unbind undoes both steps and may be called only once.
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

public class DeviceUnlockQrCodeActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private DeviceUnlockQrCodeActivity target;

  /**
   * Kept only so that unbind can remove the click listener installed on it.
   */
  private View view7f090376;

  public DeviceUnlockQrCodeActivity_ViewBinding(DeviceUnlockQrCodeActivity target) {
    // With no explicit root, views are searched for in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceUnlockQrCodeActivity_ViewBinding(DeviceUnlockQrCodeActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has a different
    // type, instead of leaving a null field.
    target.rvQrCode = Utils.findRequiredViewAsType(source, R.id.rv_exist_qr_code, "field 'rvQrCode'", RecyclerView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_exist_qr_code, "field 'tvHint'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
    view7f090376 = view;
    // The debouncing listener drops a click that comes too soon after another, so a quick double
    // tap opens the add screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceUnlockQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvQrCode = null;
    target.tvHint = null;
    target.swipeRefreshLayout = null;

    // The listener is removed before the reference is dropped, so the add view no longer calls
    // into the activity after unbind.
    view7f090376.setOnClickListener(null);
    view7f090376 = null;

    super.unbind();
  }
}
