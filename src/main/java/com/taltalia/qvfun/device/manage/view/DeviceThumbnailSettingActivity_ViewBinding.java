/*
 * Binds the thumbnail screen. The picture view and the select and delete buttons are found by id
 * under the given root and stored in the activity's fields. Both buttons share onViewClicked and
 * pass the clicked view, so the activity tells them apart by id. unbind clears the fields and both
 * listeners, then lets the parent unbind.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * ButterKnife binding for the thumbnail screen; both buttons send their clicks to onViewClicked.
 */
public class DeviceThumbnailSettingActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceThumbnailSettingActivity target;

    /**
     * These two views are held only so unbind can take their listeners off.
     */
    private View btSelectView;
    private View btDeleteView;

    public DeviceThumbnailSettingActivity_ViewBinding(DeviceThumbnailSettingActivity target) {
        // Uses the window's decor view as root, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceThumbnailSettingActivity_ViewBinding(final DeviceThumbnailSettingActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'ivThumbnail'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.bt_select, "field 'btSelect' and method 'onViewClicked'");
        target.btSelect = Utils.castView(view, R.id.bt_select, "field 'btSelect'", Button.class);
        btSelectView = view;
        // Debounced: a click that follows another too closely is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
        target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
        btDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceThumbnailSettingActivity target = this.target;
        // A second unbind fails here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivThumbnail = null;
        target.btSelect = null;
        target.btDelete = null;

        btSelectView.setOnClickListener(null);
        btSelectView = null;
        btDeleteView.setOnClickListener(null);
        btDeleteView = null;

        super.unbind();
    }
}
