/*
 * Wraps a lazily inflated fisheye panel. Setters store their values in fields and push them to the
 * panel only when it exists; initData replays the stored listener and status once the panel is
 * inflated. Margins go to the stub before inflation and to the inflated root afterwards.
 */
package com.taltalia.qvfun.publico.viewstub;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.BaseViewStubController;
import com.taltalia.qvfun.publico.widget.FishEyeController;

/**
 * Fisheye mode panel in a view stub. Listener, margins and status set before inflation are kept
 * (margins on the stub's layout params, which the inflated panel takes over).
 */
public class FishEyeStubController extends BaseViewStubController {
    private final ViewStub viewStub;
    /**
     * Null until onInflate runs, so every use checks for null first.
     */
    private FishEyeController fecMain;
    private FishEyeController.OnTypeChangeListener onTypeChangeListener;
    private EapilSingleFishPlayerType playerType;
    private int fixType;

    public FishEyeStubController(ViewStub viewStub) {
        super(viewStub);
        this.viewStub = viewStub;
    }

    @Override
    public void onInflate(View inflated) {
        fecMain = inflated.findViewById(R.id.fec_main);
    }

    @Override
    public View getClickView(int id) {
        // rootView comes from the base controller and is null before inflation, so this returns
        // null then.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void initData() {
        // Replays values set before inflation. A null listener is skipped by
        // setOnTypeChangeListener.
        setOnTypeChangeListener(onTypeChangeListener);
        // Status is replayed only if setStatus was called, since playerType starts out null.
        if (playerType != null) setStatus(playerType, fixType);
    }

    public boolean isShowButton() {
        // false before inflation.
        return fecMain != null && fecMain.isShowButton();
    }

    public void setMargins(int left, int top, int right, int bottom) {
        // Before inflation the stub's own params are changed; ViewStub hands its layout params to
        // the inflated view, so the margins carry over.
        View view = rootView != null ? rootView : viewStub;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Params are null while the view has no parent; the margins are then dropped.
        if (params != null) {
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    public void setOnTypeChangeListener(FishEyeController.OnTypeChangeListener listener) {
        onTypeChangeListener = listener;
        // A null listener is stored but not pushed, so it cannot clear a listener the panel
        // already has.
        if (fecMain != null && listener != null) fecMain.setOnTypeChangeListener(listener);
    }

    /**
     * Both values are kept for initData even when the panel already exists.
     */
    public void setStatus(EapilSingleFishPlayerType playerType, int fixType) {
        this.playerType = playerType;
        this.fixType = fixType;
        if (fecMain != null) fecMain.setStatus(playerType, fixType);
    }
}
