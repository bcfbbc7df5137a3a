/*
 * Binds PreviewActivity's view fields to views found in a source view, and routes taps on eleven
 * of them to target.onViewClicked. The constructor first lets the title-bar base binding do its
 * part. It then looks up each view by id and casts it to the field's type. The clickable views
 * also get a debounced click listener and are kept in the *View fields. unbind undoes this in
 * order: it clears the target, nulls each field it bound on the activity, removes the listeners it
 * set, and finally lets the base binding release its own views.
 */
package com.taltalia.qvfun.preview.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.MyMenuScrollPanel;
import com.taltalia.qvfun.publico.widget.playwindow.PagedDragDropGrid;

public class PreviewActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Non-null while bound; unbind sets it to null and uses that to reject a second call.
     */
    private PreviewActivity target;

    /**
     * These hold the clickable views themselves so that unbind can detach their listeners after
     * the activity's fields have already been nulled.
     */
    private View ivPlayView;
    private View ivVoiceView;
    private View ivSnapshotView;
    private View ivRecordView;
    private View ivWindowView;
    private View ivFullscreenView;
    private View ivFullBackView;
    private View clRootView;
    private View ivSteamView;
    private View ivFpsView;
    private View ivWindowModeView;

    public PreviewActivity_ViewBinding(PreviewActivity target) {
        // With no source given, the whole window's decor view is searched, so each id must exist
        // somewhere in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
        // The base binding for the title bar runs first, before any preview view is looked up.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException that includes this description if
        // iv_play is absent. A layout missing any required id therefore fails at bind time rather
        // than later with a null field.
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
        // castView checks the found view against ImageView and fails with a similar message if the
        // type differs.
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        ivPlayView = view;
        // DebouncingOnClickListener suppresses taps that come right after another before it calls
        // doClick. The tapped view is passed on so that the single onViewClicked handler can tell
        // the buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Same steps as iv_play: required lookup, typed cast, remembered view, and a debounced
        // forward to onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
        target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
        ivVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapshot' and method 'onViewClicked'");
        target.ivSnapshot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapshot'", ImageView.class);
        ivSnapshotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The record button shares the same handler; onViewClicked receives this view and must
        // branch on its id.
        view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
        target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
        ivRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_window, "field 'ivWindow' and method 'onViewClicked'");
        target.ivWindow = Utils.castView(view, R.id.iv_window, "field 'ivWindow'", ImageView.class);
        ivWindowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
        target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
        ivFullscreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views with no click binding use findRequiredViewAsType, which does the lookup and the
        // cast in one call and keeps no reference here.
        target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
        target.mspControl = Utils.findRequiredViewAsType(source, R.id.msp_control, "field 'mspControl'", MyMenuScrollPanel.class);
        target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", PagedDragDropGrid.class);
        // The full-screen back button uses the click pattern as well, and its view is kept in
        // ivFullBackView for unbind.
        view = Utils.findRequiredView(source, R.id.iv_full_back, "field 'ivFullBack' and method 'onViewClicked'");
        target.ivFullBack = Utils.castView(view, R.id.iv_full_back, "field 'ivFullBack'", ImageView.class);
        ivFullBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mspHControl = Utils.findRequiredViewAsType(source, R.id.msp_h_control, "field 'mspHControl'", MyMenuScrollPanel.class);
        target.clHorizontalOperateLayout = Utils.findRequiredViewAsType(source, R.id.cl_horizontal_operate_layout, "field 'clHorizontalOperateLayout'", ConstraintLayout.class);
        // The root layout is clickable too, so taps that reach cl_root itself arrive at
        // onViewClicked with clRoot as the view.
        view = Utils.findRequiredView(source, R.id.cl_root, "field 'clRoot' and method 'onViewClicked'");
        target.clRoot = Utils.castView(view, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
        clRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.flHFunction = Utils.findRequiredViewAsType(source, R.id.fl_h_function, "field 'flHFunction'", FrameLayout.class);
        target.llTalkTime = Utils.findRequiredViewAsType(source, R.id.ll_talk_time, "field 'llTalkTime'", LinearLayout.class);
        target.chTalk = Utils.findRequiredViewAsType(source, R.id.ch_talk, "field 'chTalk'", Chronometer.class);
        // The id iv_stream is bound to the field named ivSteam; the description string uses the
        // field name, so error messages mention ivSteam.
        view = Utils.findRequiredView(source, R.id.iv_stream, "field 'ivSteam' and method 'onViewClicked'");
        target.ivSteam = Utils.castView(view, R.id.iv_stream, "field 'ivSteam'", ImageView.class);
        ivSteamView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fps, "field 'ivFps' and method 'onViewClicked'");
        target.ivFps = Utils.castView(view, R.id.iv_fps, "field 'ivFps'", ImageView.class);
        ivFpsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_window_mode, "field 'ivWindowMode' and method 'onViewClicked'");
        target.ivWindowMode = Utils.castView(view, R.id.iv_window_mode, "field 'ivWindowMode'", ImageView.class);
        ivWindowModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvConnectType = Utils.findRequiredViewAsType(source, R.id.tv_connect_type, "field 'tvConnectType'", TextView.class);
        target.clBottomView = Utils.findRequiredViewAsType(source, R.id.cl_bottom_view, "field 'clBottomView'", ConstraintLayout.class);
        // The ViewStubs are bound only as stubs. Once a stub inflates, it is replaced in its
        // parent by the inflated layout, and these fields still point at the detached stub.
        target.vsTalk = Utils.findRequiredViewAsType(source, R.id.vs_talk, "field 'vsTalk'", ViewStub.class);
        target.vsPtz = Utils.findRequiredViewAsType(source, R.id.vs_ptz, "field 'vsPtz'", ViewStub.class);
        target.vsUnlock = Utils.findRequiredViewAsType(source, R.id.vs_unlock, "field 'vsUnlock'", ViewStub.class);
        target.vsChannel = Utils.findRequiredViewAsType(source, R.id.vs_channel, "field 'vsChannel'", ViewStub.class);
        target.vsFishEye = Utils.findRequiredViewAsType(source, R.id.vs_fish_eye, "field 'vsFishEye'", ViewStub.class);
        target.vsDeviceList = Utils.findRequiredViewAsType(source, R.id.vs_device_list, "field 'vsDeviceList'", ViewStub.class);
        target.vsHPtz = Utils.findRequiredViewAsType(source, R.id.vs_h_ptz, "field 'vsHPtz'", ViewStub.class);
        target.vsHUnlock = Utils.findRequiredViewAsType(source, R.id.vs_h_unlock, "field 'vsHUnlock'", ViewStub.class);
        target.vsHTalk = Utils.findRequiredViewAsType(source, R.id.vs_h_talk, "field 'vsHTalk'", ViewStub.class);
        target.vsLight = Utils.findRequiredViewAsType(source, R.id.vs_light, "field 'vsLight'", ViewStub.class);
    }

    @Override
    public void unbind() {
        PreviewActivity target = this.target;
        // A second unbind finds target already null and throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later unbind call hits the check above.
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbinding; code that
        // touches them afterwards gets a NullPointerException.
        target.ivPlay = null;
        target.ivVoice = null;
        target.ivSnapshot = null;
        target.ivRecord = null;
        target.ivWindow = null;
        target.ivFullscreen = null;
        target.llControl = null;
        target.mspControl = null;
        target.grid = null;
        target.ivFullBack = null;
        target.mspHControl = null;
        target.clHorizontalOperateLayout = null;
        target.clRoot = null;
        target.flHFunction = null;
        target.llTalkTime = null;
        target.chTalk = null;
        target.ivSteam = null;
        target.ivFps = null;
        target.ivWindowMode = null;
        target.tvConnectType = null;
        target.clBottomView = null;
        target.vsTalk = null;
        target.vsPtz = null;
        target.vsUnlock = null;
        target.vsChannel = null;
        target.vsFishEye = null;
        target.vsDeviceList = null;
        target.vsHPtz = null;
        target.vsHUnlock = null;
        target.vsHTalk = null;
        target.vsLight = null;

        // Each click listener is an anonymous class that holds the activity, so removing it drops
        // the view's reference back to the target.
        ivPlayView.setOnClickListener(null);
        ivPlayView = null;
        ivVoiceView.setOnClickListener(null);
        ivVoiceView = null;
        ivSnapshotView.setOnClickListener(null);
        ivSnapshotView = null;
        ivRecordView.setOnClickListener(null);
        ivRecordView = null;
        ivWindowView.setOnClickListener(null);
        ivWindowView = null;
        ivFullscreenView.setOnClickListener(null);
        ivFullscreenView = null;
        ivFullBackView.setOnClickListener(null);
        ivFullBackView = null;
        clRootView.setOnClickListener(null);
        clRootView = null;
        ivSteamView.setOnClickListener(null);
        ivSteamView = null;
        ivFpsView.setOnClickListener(null);
        ivFpsView = null;
        ivWindowModeView.setOnClickListener(null);
        ivWindowModeView = null;

        // The base binding is released last, the reverse of the constructor, where it was bound
        // first.
        super.unbind();
    }
}
