/*
 * Wires the about screen's views and clicks for MeAboutActivity. The constructor looks up each
 * view by id in the source tree, casts it and stores it on the activity, and for four of them
 * attaches a debouncing listener that forwards clicks to the activity's onClick. unbind undoes
 * this once: it nulls the activity fields, detaches the listeners, then hands off to the parent
 * binding. Call order is constructor, then a single unbind.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class MeAboutActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Kept so unbind can clear the activity's fields; set to null by unbind, which marks the
     * bindings as cleared.
     */
    private MeAboutActivity target;

    /**
     * Only the four clickable views are kept, so unbind can detach their listeners; tvTerms and
     * tvPrivacyPolicy get no listener and so have no field here.
     */
    private View ivIconView;
    private View tvAppNameView;
    private View tvVersionView;
    private View tvVersionTimeView;

    public MeAboutActivity_ViewBinding(MeAboutActivity target) {
        // Searches from the window's decor view, so ids anywhere in the activity window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public MeAboutActivity_ViewBinding(final MeAboutActivity target, View source) {
        // The parent binds the title bar part before this class binds its own views.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onClick'");
        target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        ivIconView = view;
        // The debouncing listener suppresses repeated clicks in quick succession, so onClick is
        // not fired twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_app_name, "field 'tvAppName' and method 'onClick'");
        target.tvAppName = Utils.castView(view, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
        tvAppNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_version, "field 'tvVersion' and method 'onClick'");
        target.tvVersion = Utils.castView(view, R.id.tv_version, "field 'tvVersion'", TextView.class);
        tvVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_version_time, "field 'tvVersionTime' and method 'onClick'");
        target.tvVersionTime = Utils.castView(view, R.id.tv_version_time, "field 'tvVersionTime'", TextView.class);
        tvVersionTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two are bound as fields only, with no click handler.
        target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", TextView.class);
        target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
    }

    @Override
    public void unbind() {
        MeAboutActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvAppName = null;
        target.tvVersion = null;
        target.tvVersionTime = null;
        target.tvTerms = null;
        target.tvPrivacyPolicy = null;

        // Clearing the listener drops the anonymous class, which holds a reference to the
        // activity.
        ivIconView.setOnClickListener(null);
        ivIconView = null;
        tvAppNameView.setOnClickListener(null);
        tvAppNameView = null;
        tvVersionView.setOnClickListener(null);
        tvVersionView = null;
        tvVersionTimeView.setOnClickListener(null);
        tvVersionTimeView = null;

        // The parent is unbound last, after this class's own views.
        super.unbind();
    }
}
