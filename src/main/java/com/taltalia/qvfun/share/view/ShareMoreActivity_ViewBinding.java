/*
 * Binds the share screen's hint text, QR image and code description into the activity, and routes
 * bt_share_link clicks to onViewClicked. The button itself is held in btShareLink, so unbind can
 * remove its listener and then null all fields before the parent unbind. A second unbind throws.
 */
package com.taltalia.qvfun.share.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class ShareMoreActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private ShareMoreActivity target;

  /**
   * Held only so unbind can detach the click listener from the button.
   */
  private View btShareLink;

  public ShareMoreActivity_ViewBinding(ShareMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareMoreActivity_ViewBinding(final ShareMoreActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvShareHint = Utils.findRequiredViewAsType(source, R.id.tv_share_hint, "field 'tvShareHint'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.tvCodeDesc = Utils.findRequiredViewAsType(source, R.id.tv_code_desc, "field 'tvCodeDesc'", TextView.class);
    // A required lookup: a layout without bt_share_link fails at bind time, and the message names
    // the method it serves.
    View view = Utils.findRequiredView(source, R.id.bt_share_link, "method 'onViewClicked'");
    btShareLink = view;
    // Clicks go through ButterKnife's debouncing listener, which drops rapid repeat taps before
    // they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ShareMoreActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit a null btShareLink.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShareHint = null;
    target.ivQrCode = null;
    target.tvCodeDesc = null;

    // The listener is removed so the button no longer calls into an unbound activity.
    btShareLink.setOnClickListener(null);
    btShareLink = null;

    super.unbind();
  }
}
