/*
 * Looks up each view the fragment needs in the inflated layout and assigns it to the fragment's
 * fields. It routes clicks on the select-all and delete buttons to onViewClicked through
 * debouncing listeners. unbind reverses this by nulling the fields and detaching both click
 * listeners. Because unbind clears target, a second call throws.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseFragment_ViewBinding;
import com.taltalia.qvfun.publico.widget.DropDownMenu;
import com.taltalia.qvfun.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyListHeadersListView;

public class MainMessageListFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
  private MainMessageListFragment target;

  /**
   * Kept so unbind can detach the select-all button's click listener.
   */
  private View view7f0901be;

  /**
   * Kept so unbind can detach the delete button's click listener.
   */
  private View view7f090161;

  public MainMessageListFragment_ViewBinding(final MainMessageListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each findRequired lookup names the field in its message, so a layout missing one of these
    // ids fails at binding time.
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'xRefreshView'", XRefreshView.class);
    view = Utils.findRequiredView(source, R.id.iv_select_all, "field 'ivSelectAll' and method 'onViewClicked'");
    target.ivSelectAll = Utils.castView(view, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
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
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.lvAlarm = Utils.findRequiredViewAsType(source, R.id.lv_alarm, "field 'lvAlarm'", StickyListHeadersListView.class);
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    target.alarmInfoHint = Utils.findRequiredViewAsType(source, R.id.alarm_info_hint, "field 'alarmInfoHint'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainMessageListFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRefreshView = null;
    target.ivSelectAll = null;
    target.ivDelete = null;
    target.llBottom = null;
    target.lvAlarm = null;
    target.mDropDownMenu = null;
    target.alarmInfoHint = null;

    // The click listeners capture the fragment, so they are detached along with the stored views.
    view7f0901be.setOnClickListener(null);
    view7f0901be = null;
    view7f090161.setOnClickListener(null);
    view7f090161 = null;

    super.unbind();
  }
}
