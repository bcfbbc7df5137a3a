/*
 * Binds the notification settings activity's three option rows. It finds each view in the given
 * root, stores it in the activity's field and routes its clicks through a debouncing listener to
 * onViewClicked. unbind clears the fields and listeners, then lets the parent binding clear its
 * own.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

public class AppNotificationSettingActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private AppNotificationSettingActivity target;

  /**
   * The raw views are kept so that unbind can remove their click listeners.
   */
  private View ovNotDisturbView;

  private View ovSoundView;

  private View ovVibrationView;

  public AppNotificationSettingActivity_ViewBinding(AppNotificationSettingActivity target) {
    // With no explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public AppNotificationSettingActivity_ViewBinding(final AppNotificationSettingActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method description if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.ov_not_disturb, "field 'ovNotDisturb' and method 'onViewClicked'");
    target.ovNotDisturb = Utils.castView(view, R.id.ov_not_disturb, "field 'ovNotDisturb'", MyOptionView.class);
    ovNotDisturbView = view;
    // A debouncing listener, so rapid repeated taps collapse into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_sound, "field 'ovSound' and method 'onViewClicked'");
    target.ovSound = Utils.castView(view, R.id.ov_sound, "field 'ovSound'", MyOptionView.class);
    ovSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_vibration, "field 'ovVibration' and method 'onViewClicked'");
    target.ovVibration = Utils.castView(view, R.id.ov_vibration, "field 'ovVibration'", MyOptionView.class);
    ovVibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppNotificationSettingActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ovNotDisturb = null;
    target.ovSound = null;
    target.ovVibration = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    ovNotDisturbView.setOnClickListener(null);
    ovNotDisturbView = null;
    ovSoundView.setOnClickListener(null);
    ovSoundView = null;
    ovVibrationView.setOnClickListener(null);
    ovVibrationView = null;

    super.unbind();
  }
}
