/*
 * Binds the feedback form's six views into the activity's fields. The submit button and the
 * background layout also get debouncing click listeners that call onViewClicked. unbind clears
 * every field and both listeners, then lets the parent binding clear its own.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class AppReportActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private AppReportActivity target;

  /**
   * Only the two clickable views are kept, because only their listeners need removing.
   */
  private View btSubmitView;

  private View clBackgroundView;

  public AppReportActivity_ViewBinding(AppReportActivity target) {
    // With no explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public AppReportActivity_ViewBinding(final AppReportActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Views without click handlers are looked up and cast in one step; a missing id fails with the
    // quoted field description.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etMain = Utils.findRequiredViewAsType(source, R.id.et_main, "field 'etMain'", EditText.class);
    target.spDevice = Utils.findRequiredViewAsType(source, R.id.sp_device, "field 'spDevice'", Spinner.class);
    target.cbSendLog = Utils.findRequiredViewAsType(source, R.id.cb_send_log, "field 'cbSendLog'", CheckBox.class);
    // The clickable views are looked up untyped first, so the same view can be both cast into the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    btSubmitView = view;
    // Debounced, so a quick double tap on submit yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_background, "field 'clBackground' and method 'onViewClicked'");
    target.clBackground = Utils.castView(view, R.id.cl_background, "field 'clBackground'", ConstraintLayout.class);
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
    AppReportActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.etMain = null;
    target.spDevice = null;
    target.cbSendLog = null;
    target.btSubmit = null;
    target.clBackground = null;

    // Listeners are removed so the views stop calling back into the released activity.
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
    clBackgroundView.setOnClickListener(null);
    clBackgroundView = null;

    super.unbind();
  }
}
