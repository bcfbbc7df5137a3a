/*
 * Binds a MainMeFragment to its inflated layout. The constructor finds each required view under
 * the source root by id and casts it into the fragment's matching field. For nine clickable ids it
 * attaches a debounced listener that forwards to the fragment's onViewClicked, where the view's id
 * picks the action. Each of those nine views is also held in a private field here so that unbind
 * can detach its listener. ov_notification is the only one with a listener but no fragment field.
 * unbind clears the fragment's fields, then the listeners and its own references, then calls the
 * parent binding's unbind.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseFragment_ViewBinding;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

public class MainMeFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
  /**
   * Non-null only between construction and unbind. unbind nulls it first, so a repeated unbind
   * throws rather than touching cleared views.
   */
  private MainMeFragment target;

  /**
   * Each of these nine fields is held only so unbind can remove the listener attached to that
   * view. None of them is read anywhere else.
   */
  private View notLoginInClick;

  private View ivUserClick;

  private View shareDeviceClick;

  private View photoAlbumClick;

  private View toolsClick;

  private View mobileNetworkHintClick;

  private View helpClick;

  private View aboutClick;

  private View notificationClick;

  public MainMeFragment_ViewBinding(final MainMeFragment target, View source) {
    super(target, source);

    this.target = target;

    // Every lookup is required: Butter Knife throws when the layout lacks the id or the view is
    // not of the named type. The quoted text names the field in that message.
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'tbMain'", MyTitleBackground.class);

    View view;
    // A clickable view is fetched untyped once, then that same reference is cast into the fragment
    // field, kept here and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_not_login_in, "field 'tvNotLoginIn' and method 'onViewClicked'");
    target.tvNotLoginIn = Utils.castView(view, R.id.tv_not_login_in, "field 'tvNotLoginIn'", TextView.class);
    notLoginInClick = view;
    // The debouncing listener ignores further clicks until the next frame, so a double tap opens
    // one Activity, not two. Every listener calls the same onViewClicked with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.ivDeviceCount = Utils.findRequiredViewAsType(source, R.id.iv_device_count, "field 'ivDeviceCount'", ImageView.class);
    target.tvDeviceCount = Utils.findRequiredViewAsType(source, R.id.tv_device_count, "field 'tvDeviceCount'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.clAccount = Utils.findRequiredViewAsType(source, R.id.cl_account, "field 'clAccount'", ConstraintLayout.class);

    view = Utils.findRequiredView(source, R.id.iv_user, "field 'ivUser' and method 'onViewClicked'");
    target.ivUser = Utils.castView(view, R.id.iv_user, "field 'ivUser'", ImageView.class);
    ivUserClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_share_device, "field 'tvShareDevice' and method 'onViewClicked'");
    target.tvShareDevice = Utils.castView(view, R.id.tv_share_device, "field 'tvShareDevice'", TextView.class);
    shareDeviceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_photo_album, "field 'tvPhotoAlbum' and method 'onViewClicked'");
    target.tvPhotoAlbum = Utils.castView(view, R.id.tv_photo_album, "field 'tvPhotoAlbum'", TextView.class);
    photoAlbumClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_tools, "field 'tvTools' and method 'onViewClicked'");
    target.tvTools = Utils.castView(view, R.id.tv_tools, "field 'tvTools'", TextView.class);
    toolsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.llMedia = Utils.findRequiredViewAsType(source, R.id.ll_media, "field 'llMedia'", LinearLayout.class);
    target.cvMedia = Utils.findRequiredViewAsType(source, R.id.cv_media, "field 'cvMedia'", CardView.class);

    view = Utils.findRequiredView(source, R.id.ov_mobile_network_hint, "field 'ovMobileNetworkHint' and method 'onViewClicked'");
    target.ovMobileNetworkHint = Utils.castView(view, R.id.ov_mobile_network_hint, "field 'ovMobileNetworkHint'", MyOptionView.class);
    mobileNetworkHintClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.ov_help, "field 'ovHelp' and method 'onViewClicked'");
    target.ovHelp = Utils.castView(view, R.id.ov_help, "field 'ovHelp'", MyOptionView.class);
    helpClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.ov_about, "field 'ovAbout' and method 'onViewClicked'");
    target.ovAbout = Utils.castView(view, R.id.ov_about, "field 'ovAbout'", MyOptionView.class);
    aboutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    // Bound for its click only: the description names just the method, and the fragment has no
    // field for this id. As a result, unbind removes its listener but has no fragment field to
    // null for it.
    view = Utils.findRequiredView(source, R.id.ov_notification, "method 'onViewClicked'");
    notificationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainMeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are nulled so nothing in the fragment reaches views that belong to a
    // destroyed layout.
    target.tbMain = null;
    target.tvNotLoginIn = null;
    target.ivDeviceCount = null;
    target.tvDeviceCount = null;
    target.tvUsername = null;
    target.clAccount = null;
    target.ivUser = null;
    target.tvShareDevice = null;
    target.tvPhotoAlbum = null;
    target.tvTools = null;
    target.llMedia = null;
    target.cvMedia = null;
    target.ovMobileNetworkHint = null;
    target.ovHelp = null;
    target.ovAbout = null;

    // Each anonymous listener captures the final target, so detaching them stops the views from
    // keeping the fragment reachable.
    notLoginInClick.setOnClickListener(null);
    notLoginInClick = null;
    ivUserClick.setOnClickListener(null);
    ivUserClick = null;
    shareDeviceClick.setOnClickListener(null);
    shareDeviceClick = null;
    photoAlbumClick.setOnClickListener(null);
    photoAlbumClick = null;
    toolsClick.setOnClickListener(null);
    toolsClick = null;
    mobileNetworkHintClick.setOnClickListener(null);
    mobileNetworkHintClick = null;
    helpClick.setOnClickListener(null);
    helpClick = null;
    aboutClick.setOnClickListener(null);
    aboutClick = null;
    notificationClick.setOnClickListener(null);
    notificationClick = null;

    // The parent binding is released last, after this class has cleared its own views and
    // listeners.
    super.unbind();
  }
}
