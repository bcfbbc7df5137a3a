/*
 * Binds TimezoneSelectActivity's rvTimeZone field to the view with id rv_list, after the base
 * title bar bindings, and clears it on unbind. The one-argument constructor looks the view up
 * under the activity window's decor view. The lookup throws when no RecyclerView with that id
 * exists.
 */
package com.taltalia.qvfun.publico.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class TimezoneSelectActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private TimezoneSelectActivity target;

    @UiThread
    public TimezoneSelectActivity_ViewBinding(TimezoneSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TimezoneSelectActivity_ViewBinding(TimezoneSelectActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rvTimeZone = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvTimeZone'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TimezoneSelectActivity target = this.target;
        // Calling unbind twice throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTimeZone = null;

        // The subclass field is cleared before the base class unbinds its own views.
        super.unbind();
    }
}
