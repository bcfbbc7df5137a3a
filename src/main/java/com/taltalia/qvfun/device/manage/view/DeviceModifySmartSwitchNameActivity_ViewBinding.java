/*
 * Connects the name field, the channel container and the save button of the smart switch naming
 * screen to the activity, and sends save clicks to onViewClicked. unbind nulls those fields, takes
 * the listener off the button and then lets the title bar binding finish.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * ButterKnife binding for naming a new smart switch; the save button takes clicks.
 */
public class DeviceModifySmartSwitchNameActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceModifySmartSwitchNameActivity target;

    /**
     * The button is also kept here so its listener can be removed after the activity's field is
     * cleared.
     */
    private View btSaveView;

    public DeviceModifySmartSwitchNameActivity_ViewBinding(DeviceModifySmartSwitchNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceModifySmartSwitchNameActivity_ViewBinding(final DeviceModifySmartSwitchNameActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Views without a click only need a typed lookup; a missing id or wrong type fails with a
        // message naming the field.
        target.etSwitchName = Utils.findRequiredViewAsType(source, R.id.et_switch_name, "field 'etSwitchName'", EditText.class);
        target.llChannelNames = Utils.findRequiredViewAsType(source, R.id.ll_channel_names, "field 'llChannelNames'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
        target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
        btSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onViewClicked takes no argument, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceModifySmartSwitchNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.etSwitchName = null;
        target.llChannelNames = null;
        target.btSave = null;

        btSaveView.setOnClickListener(null);
        btSaveView = null;

        super.unbind();
    }
}
