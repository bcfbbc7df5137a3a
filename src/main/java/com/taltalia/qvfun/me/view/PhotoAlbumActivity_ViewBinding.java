/*
 * Connects PhotoAlbumActivity's view fields to their layout views with ButterKnife. Taps on the
 * select-all, delete and save buttons go to onViewClicked through debounced listeners. The
 * constructor binds each field and keeps each clickable view; unbind nulls the fields and detaches
 * those listeners, and it can run only once per binding.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.DropDownMenu;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersGridView;

public class PhotoAlbumActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private PhotoAlbumActivity target;

  private View view7f0901be;
  private View view7f090161;
  private View view7f0901ba;

  public PhotoAlbumActivity_ViewBinding(PhotoAlbumActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoAlbumActivity_ViewBinding(final PhotoAlbumActivity target, View source) {
    super(target, source);

    this.target = target;

    // The required lookups throw if the id is missing or has another type, so the layout must
    // contain all of these views.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.fileGrid = Utils.findRequiredViewAsType(source, R.id.list_files, "field 'fileGrid'", StickyGridHeadersGridView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_select_all, "field 'ivSelectAll' and method 'onViewClicked'");
    target.ivSelectAll = Utils.castView(view, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
    // Kept so unbind can remove the listener.
    view7f0901be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    view7f090161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    // The save button has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'");
    view7f0901ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoAlbumActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBottom = null;
    target.fileGrid = null;
    target.ivSelectAll = null;
    target.ivDelete = null;
    target.mDropDownMenu = null;

    view7f0901be.setOnClickListener(null);
    view7f0901be = null;
    view7f090161.setOnClickListener(null);
    view7f090161 = null;
    view7f0901ba.setOnClickListener(null);
    view7f0901ba = null;

    // Parent bindings are released last, after this class's own.
    super.unbind();
  }
}
