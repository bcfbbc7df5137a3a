/*
 * Connects ImagePagerActivity's viewPager field to the view with id viewPager in the given root,
 * and clears it again on unbind.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;

import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.MultiTouchViewPager;

public class ImagePagerActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private ImagePagerActivity target;

    public ImagePagerActivity_ViewBinding(ImagePagerActivity target) {
        // Uses the window's decor view as the root, so the lookup covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public ImagePagerActivity_ViewBinding(ImagePagerActivity target, View source) {
        super(target, source);
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MultiTouchViewPager.class);
    }

    @Override
    public void unbind() {
        ImagePagerActivity target = this.target;
        // A second unbind fails here instead of silently clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;

        super.unbind();
    }
}
