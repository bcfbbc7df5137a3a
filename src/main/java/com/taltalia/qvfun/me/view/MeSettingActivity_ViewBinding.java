/*
 * Wires MeSettingActivity's views and clicks. The constructor binds eight fields on the activity,
 * and three of them (nickname, change password, logout) also get debouncing listeners that forward
 * to onClick. unbind nulls all eight fields, detaches the three listeners and then unbinds the
 * parent, and it may run only once.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class MeSettingActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private MeSettingActivity target;

    /**
     * Only the three clickable views are kept, for detaching in unbind.
     */
    private View tvNickNameView;
    private View btChangePasswordView;
    private View btLogoutView;

    public MeSettingActivity_ViewBinding(MeSettingActivity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    public MeSettingActivity_ViewBinding(final MeSettingActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not an ImageView.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        // The view is fetched first and cast separately, so the same reference can both fill the
        // field and receive the listener.
        view = Utils.findRequiredView(source, R.id.tv_nick_name, "field 'tvNickName' and method 'onClick'");
        target.tvNickName = Utils.castView(view, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
        tvNickNameView = view;
        // Debounced so a quick double tap on the nickname does not open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.clAccount = Utils.findRequiredViewAsType(source, R.id.cl_account, "field 'clAccount'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_change_password, "field 'btChangePassword' and method 'onClick'");
        target.btChangePassword = Utils.castView(view, R.id.bt_change_password, "field 'btChangePassword'", Button.class);
        btChangePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The logout button gets the same onClick as the other two; the activity's switch tells
        // them apart by id.
        view = Utils.findRequiredView(source, R.id.bt_logout, "field 'btLogout' and method 'onClick'");
        target.btLogout = Utils.castView(view, R.id.bt_logout, "field 'btLogout'", Button.class);
        btLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'llAccount'", LinearLayout.class);
        target.llNickName = Utils.findRequiredViewAsType(source, R.id.ll_nick_name, "field 'llNickName'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MeSettingActivity target = this.target;
        // Guards against a second unbind; target is cleared before any field work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvAccount = null;
        target.tvNickName = null;
        target.clAccount = null;
        target.btChangePassword = null;
        target.btLogout = null;
        target.llAccount = null;
        target.llNickName = null;

        // Detaching listeners drops the anonymous classes that reference the activity.
        tvNickNameView.setOnClickListener(null);
        tvNickNameView = null;
        btChangePasswordView.setOnClickListener(null);
        btChangePasswordView = null;
        btLogoutView.setOnClickListener(null);
        btLogoutView = null;

        // The parent is unbound last.
        super.unbind();
    }
}
