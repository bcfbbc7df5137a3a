/*
 * Attaches debouncing click listeners to MeToolsActivity's two tool entries, forwarding each click
 * to onViewClicked. No fields are set on the activity, so unbind only detaches the two listeners,
 * clears the references and then unbinds the parent, once.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class MeToolsActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private MeToolsActivity target;

    /**
     * Kept only so unbind can detach their listeners.
     */
    private View ovLanPreviewView;
    private View ovConfigWifiView;

    public MeToolsActivity_ViewBinding(MeToolsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MeToolsActivity_ViewBinding(final MeToolsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The description names only the method, because this view has no field on the activity.
        view = Utils.findRequiredView(source, R.id.ov_lan_preview, "method 'onViewClicked'");
        ovLanPreviewView = view;
        // Debounced so a quick double tap does not start the target screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_config_wifi, "method 'onViewClicked'");
        ovConfigWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Checks the field directly, since there are no activity fields to clear through a local
        // copy; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        ovLanPreviewView.setOnClickListener(null);
        ovLanPreviewView = null;
        ovConfigWifiView.setOnClickListener(null);
        ovConfigWifiView = null;

        // The parent is unbound after this class's own listeners are removed.
        super.unbind();
    }
}
