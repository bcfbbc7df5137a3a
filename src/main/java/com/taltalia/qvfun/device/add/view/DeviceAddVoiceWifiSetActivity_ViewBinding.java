/*
 * Binds DeviceAddVoiceWifiSetActivity's annotated fields to views under a root view, and routes
 * three buttons' clicks to onViewClicked. The constructor lets the title-bar base binding go
 * first, then looks up each required view, casts it to the field's type and assigns it. It also
 * stores the clickable views so that unbind can detach their listeners. unbind clears every field
 * and listener, then the base bindings, and a second unbind call throws.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddVoiceWifiSetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Set to null by unbind, which also marks the binding as already cleared.
     */
    private DeviceAddVoiceWifiSetActivity target;

    /**
     * Raw clickable views kept so unbind can remove their listeners after the activity fields are
     * nulled.
     */
    private View btNextView;
    private View btVoiceSendSuccessView;
    private View btVoiceSendFailView;

    public DeviceAddVoiceWifiSetActivity_ViewBinding(DeviceAddVoiceWifiSetActivity target) {
        // Uses the window's decor view as the root, so every bound id must exist in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        DeviceAddVoiceWifiSetActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVolumeHint = null;
        target.tvStatus = null;
        target.btNext = null;
        target.configHint = null;
        target.btVoiceSendSuccess = null;
        target.btVoiceSendFail = null;
        target.ivIcon = null;
        target.llAddFailHint = null;

        // Removing the listeners drops the anonymous classes that hold the activity reference.
        btNextView.setOnClickListener(null);
        btNextView = null;
        btVoiceSendSuccessView.setOnClickListener(null);
        btVoiceSendSuccessView = null;
        btVoiceSendFailView.setOnClickListener(null);
        btVoiceSendFailView = null;

        // Base title-bar bindings are cleared last, mirroring the constructor, which binds them
        // first.
        super.unbind();
    }

    public DeviceAddVoiceWifiSetActivity_ViewBinding(DeviceAddVoiceWifiSetActivity target, View source) {
        // Binds the inherited title-bar views before this class's fields.
        super(target, source);
        this.target = target;

        target.tvVolumeHint = Utils.findRequiredViewAsType(source, R.id.tv_volume_hint, "field 'tvVolumeHint'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);

        // findRequiredView fails with the quoted description when the id is absent from the
        // layout.
        View btNext = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
        target.btNext = Utils.castView(btNext, R.id.bt_next, "field 'btNext'", Button.class);
        btNextView = btNext;
        // The debouncing listener suppresses rapid repeat clicks before forwarding to
        // onViewClicked.
        btNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.configHint = Utils.findRequiredViewAsType(source, R.id.config_hint, "field 'configHint'", TextView.class);

        // A single local variable is reused for both voice buttons; each view is saved into its
        // own field before the variable is reassigned.
        View click = Utils.findRequiredView(source, R.id.bt_voice_send_success, "field 'btVoiceSendSuccess' and method 'onViewClicked'");
        target.btVoiceSendSuccess = Utils.castView(click, R.id.bt_voice_send_success, "field 'btVoiceSendSuccess'", Button.class);
        btVoiceSendSuccessView = click;
        click.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        click = Utils.findRequiredView(source, R.id.bt_voice_send_fail, "field 'btVoiceSendFail' and method 'onViewClicked'");
        // Cast to TextView to match the field's declared type, not Button.
        target.btVoiceSendFail = Utils.castView(click, R.id.bt_voice_send_fail, "field 'btVoiceSendFail'", TextView.class);
        btVoiceSendFailView = click;
        click.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // The view at iv_icon must be a LottieAnimationView, or the cast fails.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", LottieAnimationView.class);
        target.llAddFailHint = Utils.findRequiredViewAsType(source, R.id.ll_add_fail_hint, "field 'llAddFailHint'", LinearLayout.class);
    }
}
