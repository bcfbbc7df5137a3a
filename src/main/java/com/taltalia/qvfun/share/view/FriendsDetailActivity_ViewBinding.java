/*
 * Binds the avatar ImageView of FriendsDetailActivity, by default under the window's decor view,
 * and nulls it on unbind before the base class releases its own bindings. A second unbind throws
 * because target is already null.
 */
package com.taltalia.qvfun.share.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class FriendsDetailActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FriendsDetailActivity target;

  public FriendsDetailActivity_ViewBinding(FriendsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendsDetailActivity_ViewBinding(FriendsDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws when iv_avatar is absent from the layout.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    FriendsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;

    super.unbind();
  }
}
