/*
 * Finds each view of FriendAcceptShareActivity by id in the given root, stores it in the
 * activity's fields, and routes clicks on both buttons to onViewClicked. The one-argument
 * constructor searches the window's decor view. unbind reverses the work: it nulls every bound
 * field, detaches both click listeners and then lets the base class release its own bindings. The
 * activity's audit callback checks tvAccount for null, which is how it learns that unbind has run.
 */
package com.taltalia.qvfun.share.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class FriendAcceptShareActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FriendAcceptShareActivity target;

  /**
   * The button views are kept here as well, so unbind can still remove their listeners after the
   * target's fields are nulled.
   */
  private View viewBtAccept;
  private View viewBtRefuse;

  public FriendAcceptShareActivity_ViewBinding(FriendAcceptShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendAcceptShareActivity_ViewBinding(final FriendAcceptShareActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The findRequired calls throw when an id is missing from the layout, so
    // activity_friend_accept_share must contain every id bound here.
    target.vHeader = Utils.findRequiredView(source, R.id.v_header, "field 'vHeader'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvMemoName = Utils.findRequiredViewAsType(source, R.id.tv_memo_name, "field 'tvMemoName'", TextView.class);
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_accept, "field 'btAccept' and method 'onViewClicked'");
    target.btAccept = Utils.castView(view, R.id.bt_accept, "field 'btAccept'", Button.class);
    viewBtAccept = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap does not send two audit requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_refuse, "field 'btRefuse' and method 'onViewClicked'");
    target.btRefuse = Utils.castView(view, R.id.bt_refuse, "field 'btRefuse'", Button.class);
    viewBtRefuse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'ivDeviceIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    FriendAcceptShareActivity target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vHeader = null;
    target.ivAvatar = null;
    target.tvAccount = null;
    target.tvMemoName = null;
    target.tvDevice = null;
    target.btAccept = null;
    target.btRefuse = null;
    target.ivDeviceIcon = null;

    viewBtAccept.setOnClickListener(null);
    viewBtAccept = null;
    viewBtRefuse.setOnClickListener(null);
    viewBtRefuse = null;

    // The base class is released last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
