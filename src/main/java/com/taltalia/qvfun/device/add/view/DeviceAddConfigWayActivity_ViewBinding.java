/*
 * Looks up the three option views of the config-way screen by id under a root view, stores them in
 * the activity's fields, and sends a click on any of them to the same onViewClicked handler. That
 * handler has to tell the options apart by the view it receives. The superclass binds the title
 * bar part first. unbind undoes all of this exactly once; a second call throws.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

public class DeviceAddConfigWayActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Held until unbind; null afterwards is how a repeated unbind is detected.
   */
  private DeviceAddConfigWayActivity target;

  /**
   * Kept so unbind can still detach the click listeners after the activity's own fields have been
   * nulled.
   */
  private View viewVoice;
  private View viewAp;
  private View viewDirect;

  public DeviceAddConfigWayActivity_ViewBinding(DeviceAddConfigWayActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddConfigWayActivity_ViewBinding(final DeviceAddConfigWayActivity target,
                                                View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, so a layout without
    // ov_voice fails here instead of at first use.
    view = Utils.findRequiredView(source, R.id.ov_voice, "field 'ovVoice' and method 'onViewClicked'");
    target.ovVoice = Utils.castView(view, R.id.ov_voice, "field 'ovVoice'", MyOptionView.class);
    viewVoice = view;
    // The debouncing listener keeps a rapid double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_ap, "field 'ovAp' and method 'onViewClicked'");
    target.ovAp = Utils.castView(view, R.id.ov_ap, "field 'ovAp'", MyOptionView.class);
    viewAp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_direct, "field 'ovDirect' and method 'onViewClicked'");
    target.ovDirect = Utils.castView(view, R.id.ov_direct, "field 'ovDirect'", MyOptionView.class);
    viewDirect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddConfigWayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ovVoice = null;
    target.ovAp = null;
    target.ovDirect = null;

    // The listeners are removed before the references are dropped, so the views can no longer call
    // back into the released activity.
    viewVoice.setOnClickListener(null);
    viewVoice = null;
    viewAp.setOnClickListener(null);
    viewAp = null;
    viewDirect.setOnClickListener(null);
    viewDirect = null;

    super.unbind();
  }
}
