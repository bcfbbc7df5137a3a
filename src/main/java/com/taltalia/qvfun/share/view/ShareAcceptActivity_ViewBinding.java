/*
 * Binds the share-accept screen's seven views onto its activity and routes debounced taps on the
 * accept button to the activity's no-argument onViewClicked. unbind nulls those fields and the
 * button's listener, then lets the superclass clear its part, and it may run only once.
 */
package com.taltalia.qvfun.share.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class ShareAcceptActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private ShareAcceptActivity target;

  /**
   * Kept only so unbind can remove the listener.
   */
  private View btAcceptView;

  public ShareAcceptActivity_ViewBinding(ShareAcceptActivity target) {
    // Uses the decor view as the binding root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ShareAcceptActivity_ViewBinding(final ShareAcceptActivity target, View source) {
    // The superclass binds the title-bar views first.
    super(target, source);

    this.target = target;

    // A missing view fails here with a message naming the field.
    target.tvAccountId = Utils.findRequiredViewAsType(source, R.id.tv_account_id, "field 'tvAccountId'", TextView.class);
    target.tvAccountIdHint = Utils.findRequiredViewAsType(source, R.id.tv_account_id_hint, "field 'tvAccountIdHint'", TextView.class);
    target.tvUid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tvUid'", TextView.class);
    target.tvCodeHint = Utils.findRequiredViewAsType(source, R.id.tv_code_hint, "field 'tvCodeHint'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_accept, "method 'onViewClicked'");
    btAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the handler takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShareAcceptActivity target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccountId = null;
    target.tvAccountIdHint = null;
    target.tvUid = null;
    target.tvCodeHint = null;
    target.tvCode = null;
    target.tvDeviceName = null;
    target.etName = null;

    // Detaching the listener releases the activity.
    btAcceptView.setOnClickListener(null);
    btAcceptView = null;

    super.unbind();
  }
}
