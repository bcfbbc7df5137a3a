/*
 * Connects DeviceUnlockQrCodeDetailActivity to its layout. The constructor fills the image field
 * and the two text fields from views found by id. It sends clicks on the share, edit, link and
 * save views to the single onViewClicked, which tells them apart by view id. Each clickable view
 * is held in its own field so that unbind can detach its listener and drop the reference. unbind
 * also clears the activity's fields and throws if it is called again.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceUnlockQrCodeDetailActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Nulled in unbind; a null value here means the bindings were already cleared.
   */
  private DeviceUnlockQrCodeDetailActivity target;

  private View view7f0901c1;

  private View view7f090168;

  private View view7f0900bc;

  private View view7f0901ba;

  public DeviceUnlockQrCodeDetailActivity_ViewBinding(
      DeviceUnlockQrCodeDetailActivity target) {
    // Falls back to the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceUnlockQrCodeDetailActivity_ViewBinding(DeviceUnlockQrCodeDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if its id is absent from the layout or the view is not of the
    // requested type.
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTimes'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    view7f0901c1 = view;
    // The four listeners are separate debouncing instances with the same body, and each dispatches
    // the clicked view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onViewClicked'");
    view7f090168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_share_link, "method 'onViewClicked'");
    view7f0900bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'");
    view7f0901ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceUnlockQrCodeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrCode = null;
    target.tvTime = null;
    target.tvTimes = null;

    // Listeners are removed before the references are dropped, so none of the four views calls
    // into the activity after unbind.
    view7f0901c1.setOnClickListener(null);
    view7f0901c1 = null;
    view7f090168.setOnClickListener(null);
    view7f090168 = null;
    view7f0900bc.setOnClickListener(null);
    view7f0900bc = null;
    view7f0901ba.setOnClickListener(null);
    view7f0901ba = null;

    // The base bindings are released last, the reverse of the constructor, which binds the base
    // class first.
    super.unbind();
  }
}
