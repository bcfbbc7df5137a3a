package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * Binds DeviceAddWayActivity's three option containers and four labels to views under a root view.
 * Each container gets a debouncing click listener that forwards to the activity's onViewClicked.
 * After the title-bar base binding runs, the constructor looks up each required view by id, casts
 * it and assigns it to the activity. The containers are also kept here so unbind can remove their
 * listeners. unbind nulls the activity fields and listeners, then clears the base bindings, and
 * calling it twice throws.
 */
public class DeviceAddWayActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Nulled by unbind, which also marks the binding as already cleared.
     */
    private DeviceAddWayActivity target;

    /**
     * Clickable containers kept so their listeners can be detached after the activity fields are
     * cleared.
     */
    private View clAddScanView;
    private View clAddManualView;
    private View clAddLanView;

    public DeviceAddWayActivity_ViewBinding(DeviceAddWayActivity target) {
        // Binds against the window's decor view, so every id must be in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        DeviceAddWayActivity target = this.target;
        // Guards against a double unbind by throwing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clAddScan = null;
        target.clAddManual = null;
        target.clAddLan = null;
        target.tvScan = null;
        target.tvScanHint = null;
        target.tvManual = null;
        target.tvManualHint = null;

        // Detaching the listeners frees the anonymous classes holding the activity.
        clAddScanView.setOnClickListener(null);
        clAddScanView = null;
        clAddManualView.setOnClickListener(null);
        clAddManualView = null;
        clAddLanView.setOnClickListener(null);
        clAddLanView = null;

        // The base class clears its title-bar fields after this class's own fields.
        super.unbind();
    }

    public DeviceAddWayActivity_ViewBinding(DeviceAddWayActivity target, View source) {
        // The parent binds its title-bar views first.
        super(target, source);
        this.target = target;

        // A missing cl_add_scan id makes findRequiredView fail with this description.
        View clAddScan = Utils.findRequiredView(source, R.id.cl_add_scan, "field 'clAddScan' and method 'onViewClicked'");
        target.clAddScan = Utils.castView(clAddScan, R.id.cl_add_scan, "field 'clAddScan'",
                ConstraintLayout.class);
        clAddScanView = clAddScan;
        // Rapid repeat taps are debounced before they reach onViewClicked.
        clAddScan.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        View clAddManual = Utils.findRequiredView(source, R.id.cl_add_manual, "field 'clAddManual' and method 'onViewClicked'");
        target.clAddManual = Utils.castView(clAddManual, R.id.cl_add_manual, "field 'clAddManual'",
                ConstraintLayout.class);
        clAddManualView = clAddManual;
        clAddManual.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        View clAddLan = Utils.findRequiredView(source, R.id.cl_add_lan, "field 'clAddLan' and method 'onViewClicked'");
        target.clAddLan = Utils.castView(clAddLan, R.id.cl_add_lan, "field 'clAddLan'",
                ConstraintLayout.class);
        clAddLanView = clAddLan;
        clAddLan.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // The four labels are looked up but get no listeners, so unbind only nulls their fields.
        target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'",
                TextView.class);
        target.tvScanHint = Utils.findRequiredViewAsType(source, R.id.tv_scan_hint, "field 'tvScanHint'",
                TextView.class);
        target.tvManual = Utils.findRequiredViewAsType(source, R.id.tv_manual, "field 'tvManual'",
                TextView.class);
        target.tvManualHint = Utils.findRequiredViewAsType(source, R.id.tv_manual_hint, "field 'tvManualHint'",
                TextView.class);
    }
}
