/*
 * Binds the drop-down row holder's mText to the R.id.text view, failing if that view is missing or
 * is not a TextView, and unbind clears it again.
 */
package com.taltalia.qvfun.publico.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;

public class GirdDropDownBaseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GirdDropDownBaseAdapter.ViewHolder target;

  public GirdDropDownBaseAdapter$ViewHolder_ViewBinding(GirdDropDownBaseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    GirdDropDownBaseAdapter.ViewHolder target = this.target;
    // Target is nulled on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
