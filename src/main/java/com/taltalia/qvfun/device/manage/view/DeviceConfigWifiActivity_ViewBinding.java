/*
 * Attaches the current-network row and the network list of the Wi-Fi screen to their fields on the
 * activity, and detaches them again. The constructor looks up each view by id in the given root
 * and casts it to the field's type. unbind nulls those fields and then lets the title bar binding
 * undo its own part, so unbind may run only once per binding.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * Binds the current network row and the list of networks the camera sees.
 */
public class DeviceConfigWifiActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceConfigWifiActivity target;

    /**
     * Uses the activity's whole window as the root, so every id is searched in the full screen.
     */
    public DeviceConfigWifiActivity_ViewBinding(DeviceConfigWifiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceConfigWifiActivity_ViewBinding(final DeviceConfigWifiActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvCurrentWifi = Utils.findRequiredViewAsType(source, R.id.tv_current_wifi, "field 'tvCurrentWifi'", TextView.class);
        target.ivCurrentSign = Utils.findRequiredViewAsType(source, R.id.iv_current_sign, "field 'ivCurrentSign'", ImageView.class);
        target.ivCurrentLock = Utils.findRequiredViewAsType(source, R.id.iv_current_lock, "field 'ivCurrentLock'", ImageView.class);
        target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DeviceConfigWifiActivity target = this.target;
        // A second unbind fails here rather than touching fields of an activity already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvCurrentWifi = null;
        target.ivCurrentSign = null;
        target.ivCurrentLock = null;
        target.srlMain = null;
        target.rvList = null;

        super.unbind();
    }
}
