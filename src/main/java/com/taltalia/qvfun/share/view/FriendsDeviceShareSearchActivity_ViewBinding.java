/*
 * Binds the search activity's views onto its fields and routes taps on four views to its single
 * onViewClicked, which branches on the view id. tv_more_share is both a field and a click target,
 * so it is looked up once and then cast. The arrow, invite and background views get only
 * listeners. unbind clears the eight fields and the four listeners, and it may run only once.
 */
package com.taltalia.qvfun.share.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyCheckEditView;

public class FriendsDeviceShareSearchActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Becomes null in unbind, which marks the binding as cleared.
   */
  private FriendsDeviceShareSearchActivity target;

  /**
   * The four view references exist only so that unbind can detach their listeners.
   */
  private View tvMoreShareView;

  private View ivArrowView;

  private View btInviteView;

  private View clBackgroundView;

  public FriendsDeviceShareSearchActivity_ViewBinding(FriendsDeviceShareSearchActivity target) {
    // Binds from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FriendsDeviceShareSearchActivity_ViewBinding(final FriendsDeviceShareSearchActivity target,
      View source) {
    // The title-bar views are bound by the superclass first.
    super(target, source);

    this.target = target;

    // If the view is absent or of the wrong type, this fails with a message that names the field.
    target.cevAccount = Utils.findRequiredViewAsType(source, R.id.cev_account, "field 'cevAccount'", MyCheckEditView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.clUserInfo = Utils.findRequiredViewAsType(source, R.id.cl_user_info, "field 'clUserInfo'", ConstraintLayout.class);
    target.tvNotFindHint = Utils.findRequiredViewAsType(source, R.id.tv_not_find_hint, "field 'tvNotFindHint'", TextView.class);
    target.clUserNotFind = Utils.findRequiredViewAsType(source, R.id.cl_user_not_find, "field 'clUserNotFind'", ConstraintLayout.class);
    View view;
    // One lookup serves both the field and the click listener, and castView then checks the type.
    view = Utils.findRequiredView(source, R.id.tv_more_share, "field 'tvMoreShare' and method 'onViewClicked'");
    target.tvMoreShare = Utils.castView(view, R.id.tv_more_share, "field 'tvMoreShare'", TextView.class);
    tvMoreShareView = view;
    // Debounced, so rapid repeat taps trigger onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The arrow has no field, so only its view is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.iv_arrow, "method 'onViewClicked'");
    ivArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_invite, "method 'onViewClicked'");
    btInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_background, "method 'onViewClicked'");
    clBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FriendsDeviceShareSearchActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cevAccount = null;
    target.ivAvatar = null;
    target.tvAccount = null;
    target.tvRemark = null;
    target.clUserInfo = null;
    target.tvNotFindHint = null;
    target.clUserNotFind = null;
    target.tvMoreShare = null;

    // Detaching each listener drops that view's reference to the activity.
    tvMoreShareView.setOnClickListener(null);
    tvMoreShareView = null;
    ivArrowView.setOnClickListener(null);
    ivArrowView = null;
    btInviteView.setOnClickListener(null);
    btInviteView = null;
    clBackgroundView.setOnClickListener(null);
    clBackgroundView = null;

    // The superclass unbinds last.
    super.unbind();
  }
}
