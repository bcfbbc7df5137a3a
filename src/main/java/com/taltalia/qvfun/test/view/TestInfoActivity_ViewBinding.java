/*
 * Looks up the TestInfoActivity views by id in the given root, assigns them to its fields, and
 * routes clicks on the service row and the send-log button to onViewClicked through debouncing
 * listeners. unbind nulls those fields, removes both listeners and then runs the base unbind; a
 * second call throws.
 */
package com.taltalia.qvfun.test.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class TestInfoActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private TestInfoActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View llServiceView;

  private View sendLogView;

  public TestInfoActivity_ViewBinding(TestInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TestInfoActivity_ViewBinding(final TestInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    // The row is both a field and a click target, so it is found once and then cast for the field.
    view = Utils.findRequiredView(source, R.id.ll_service, "field 'llService' and method 'onViewClicked'");
    target.llService = Utils.castView(view, R.id.ll_service, "field 'llService'", LinearLayout.class);
    llServiceView = view;
    // DebouncingOnClickListener drops rapid repeated clicks before forwarding one to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPushMode = Utils.findRequiredViewAsType(source, R.id.tv_push_mode, "field 'tvPushMode'", TextView.class);
    target.tvToken = Utils.findRequiredViewAsType(source, R.id.tv_token, "field 'tvToken'", TextView.class);
    target.cbDebugMode = Utils.findRequiredViewAsType(source, R.id.cb_debug_mode, "field 'cbDebugMode'", CheckBox.class);
    target.scInfo = Utils.findRequiredViewAsType(source, R.id.sv_info, "field 'scInfo'", ScrollView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    // The send-log button has no field in the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.bt_send_log, "method 'onViewClicked'");
    sendLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TestInfoActivity target = this.target;
    // target is nulled right after this check, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvService = null;
    target.llService = null;
    target.tvPushMode = null;
    target.tvToken = null;
    target.cbDebugMode = null;
    target.scInfo = null;
    target.tvInfo = null;

    // Listeners are removed so the views no longer hold a reference to the activity.
    llServiceView.setOnClickListener(null);
    llServiceView = null;

    sendLogView.setOnClickListener(null);
    sendLogView = null;

    super.unbind();
  }
}
