/*
 * Binds the reset screen's views into DeviceAddResetActivity's fields and routes clicks on the
 * next button and the "not reset" link to its onClick, then reverses all of it in unbind. Each
 * lookup goes through Butter Knife's Utils, which throws if a required view is missing or has the
 * wrong type, so the layout must contain every id used here. The two clickable views are kept in
 * fields only so that unbind can remove their listeners.
 */
package com.taltalia.qvfun.device.add.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

@SuppressLint("NonConstantResourceId")
public class DeviceAddResetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {

    private DeviceAddResetActivity target;
    private View btNextView;
    private View tvNotResetView;

    @SuppressLint("NonConstantResourceId")
    public DeviceAddResetActivity_ViewBinding(DeviceAddResetActivity target) {
        // With no source view given, the activity's decor view is searched, which covers the whole
        // window's content.
        this(target, target.getWindow().getDecorView());
    }

    @SuppressLint("NonConstantResourceId")
    public DeviceAddResetActivity_ViewBinding(DeviceAddResetActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        btNextView = view;
        // Butter Knife's debouncing listener ignores further clicks until the current one has been
        // handled, so a quick double tap on next reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_not_reset, "field 'tvNotReset' and method 'onClick'");
        target.tvNotReset = Utils.castView(view, R.id.tv_not_reset, "field 'tvNotReset'", TextView.class);
        tvNotResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivHintImg = Utils.findRequiredViewAsType(source, R.id.iv_hint_img, "field 'ivHintImg'", LottieAnimationView.class);
        target.tvHintTxt = Utils.findRequiredViewAsType(source, R.id.tv_hint_txt, "field 'tvHintTxt'", TextView.class);
        target.svHint = Utils.findRequiredViewAsType(source, R.id.sv_hint, "field 'svHint'", ScrollView.class);
        target.llLocationHint = Utils.findRequiredViewAsType(source, R.id.ll_location_hint, "field 'llLocationHint'", LinearLayout.class);
        target.svHintTxt = Utils.findRequiredViewAsType(source, R.id.sv_hint_txt, "field 'svHintTxt'", ScrollView.class);
    }

    @Override
    public void unbind() {
        DeviceAddResetActivity target = this.target;
        // target is nulled first, so a second unbind fails fast with this exception instead of
        // touching already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btNext = null;
        target.tvNotReset = null;
        target.ivHintImg = null;
        target.tvHintTxt = null;
        target.svHint = null;
        target.llLocationHint = null;
        target.svHintTxt = null;

        // The listeners are detached before the super call, so the views keep no reference back to
        // the activity through them.
        btNextView.setOnClickListener(null);
        btNextView = null;
        tvNotResetView.setOnClickListener(null);
        tvNotResetView = null;

        super.unbind();
    }
}
