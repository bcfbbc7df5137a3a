/*
 * Binds DeviceAddRouterInfoActivity's eight view fields and sends clicks on the next button and
 * the background layout to onViewClicked, undoing both in unbind. Lookups go through Butter
 * Knife's Utils, which throws when an id is missing or the view has another type. The layout must
 * therefore contain every id listed here, including the custom edit views and the title
 * background. The two clickable views are also kept here so their listeners can be removed later.
 */
package com.taltalia.qvfun.device.add.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.view.MyPasswordEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;

@SuppressLint("NonConstantResourceId")
public class DeviceAddRouterInfoActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {

    private DeviceAddRouterInfoActivity target;
    private View btNextView;
    private View clBackgroundView;

    @SuppressLint("NonConstantResourceId")
    public DeviceAddRouterInfoActivity_ViewBinding(DeviceAddRouterInfoActivity target) {
        // Uses the decor view, so ids anywhere in the activity's window are found.
        this(target, target.getWindow().getDecorView());
    }

    @SuppressLint("NonConstantResourceId")
    public DeviceAddRouterInfoActivity_ViewBinding(DeviceAddRouterInfoActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // Plain fields are looked up and cast in one step; only the clickable views need the
        // separate find, cast and listener steps.
        target.cbSavePassword = Utils.findRequiredViewAsType(source, R.id.cb_save_password, "field 'cbSavePassword'", CheckBox.class);
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'tbMain'", MyTitleBackground.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", LottieAnimationView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.etSsid = Utils.findRequiredViewAsType(source, R.id.et_ssid, "field 'etSsid'", MyCheckEditView.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", MyPasswordEditView.class);
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        btNextView = view;
        // The debouncing listener drops clicks that arrive before the previous one is handled, so
        // a fast double tap on next calls setWifi once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_background, "field 'clBackground' and method 'onViewClicked'");
        target.clBackground = Utils.castView(view, R.id.cl_background, "field 'clBackground'", ConstraintLayout.class);
        clBackgroundView = view;
        // The background is clickable too, so tapping outside the fields reaches onViewClicked,
        // which hides the soft keyboard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceAddRouterInfoActivity target = this.target;
        // Nulling target first makes a repeated unbind throw instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbSavePassword = null;
        target.tbMain = null;
        target.ivIcon = null;
        target.tvHint = null;
        target.etSsid = null;
        target.etPassword = null;
        target.btNext = null;
        target.clBackground = null;

        // Listeners are removed after the fields are cleared and before super.unbind clears the
        // base class's bindings.
        btNextView.setOnClickListener(null);
        btNextView = null;
        clBackgroundView.setOnClickListener(null);
        clBackgroundView = null;

        super.unbind();
    }
}
