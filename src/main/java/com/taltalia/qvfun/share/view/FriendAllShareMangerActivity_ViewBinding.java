/*
 * Finds the TabLayout and ViewPager of FriendAllShareMangerActivity by id, by default under the
 * window's decor view, and stores them in the activity's fields. unbind nulls both fields before
 * the base class releases its own bindings, and throws if called a second time.
 */
package com.taltalia.qvfun.share.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class FriendAllShareMangerActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FriendAllShareMangerActivity target;

  public FriendAllShareMangerActivity_ViewBinding(FriendAllShareMangerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendAllShareMangerActivity_ViewBinding(FriendAllShareMangerActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws when its id is missing from activity_friend_share_manger, so both views
    // must be in the layout.
    target.tlMain = Utils.findRequiredViewAsType(source, R.id.tl_main, "field 'tlMain'", TabLayout.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FriendAllShareMangerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlMain = null;
    target.vpMain = null;

    super.unbind();
  }
}
