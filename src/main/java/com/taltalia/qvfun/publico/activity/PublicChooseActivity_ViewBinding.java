/*
 * Binds PublicChooseActivity's rvList to the view with id rv_list, on top of the base title bar
 * bindings, and clears it on unbind. The one-argument constructor searches the window's decor
 * view. findRequiredViewAsType throws when the view is missing or is not a RecyclerView.
 */
package com.taltalia.qvfun.publico.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class PublicChooseActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private PublicChooseActivity target;

    @UiThread
    public PublicChooseActivity_ViewBinding(PublicChooseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublicChooseActivity_ViewBinding(PublicChooseActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PublicChooseActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;

        // The child field is cleared first, then the base class releases its own bindings.
        super.unbind();
    }
}
