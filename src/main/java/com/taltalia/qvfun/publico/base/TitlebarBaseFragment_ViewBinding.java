/*
 * Fills mTitlebar from the inflated view on construction and clears it again in unbind.
 */
package com.taltalia.qvfun.publico.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class TitlebarBaseFragment_ViewBinding implements Unbinder {
    private TitlebarBaseFragment target;

    public TitlebarBaseFragment_ViewBinding(TitlebarBaseFragment target, View source) {
        this.target = target;

        // Throws when the layout lacks R.id.publico_titlebar or when that view is not a
        // CommonTitleBar.
        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.publico_titlebar, "field 'mTitlebar'", CommonTitleBar.class);
    }

    @Override
    public void unbind() {
        TitlebarBaseFragment target = this.target;
        // unbind works once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitlebar = null;
    }
}
