/*
 * Binds the activity's title bar field to the view with the publico_titlebar id, searching the
 * window's decor view by default. The field is cleared again on unbind.
 */
package com.taltalia.qvfun.publico.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class TitlebarBaseActivity_ViewBinding implements Unbinder {
    private TitlebarBaseActivity target;

    public TitlebarBaseActivity_ViewBinding(TitlebarBaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TitlebarBaseActivity_ViewBinding(TitlebarBaseActivity target, View source) {
        this.target = target;

        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.publico_titlebar, "field 'mTitlebar'", CommonTitleBar.class);
    }

    @Override
    public void unbind() {
        TitlebarBaseActivity target = this.target;
        // Unbinding twice throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitlebar = null;
    }
}
