/*
 * Finds the list and the refresh layout of FriendAllShareFragment in the root view passed in, and
 * nulls both on unbind. There is no decor-view constructor and no base class, so the caller must
 * supply the fragment's inflated view. A second unbind throws IllegalStateException because target
 * is already null.
 */
package com.taltalia.qvfun.share.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;

public class FriendAllShareFragment_ViewBinding implements Unbinder {
  private FriendAllShareFragment target;

  public FriendAllShareFragment_ViewBinding(FriendAllShareFragment target, View source) {
    this.target = target;

    // Either lookup throws when the id is absent from fragment_friend_all_share.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FriendAllShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.srlMain = null;
  }
}
