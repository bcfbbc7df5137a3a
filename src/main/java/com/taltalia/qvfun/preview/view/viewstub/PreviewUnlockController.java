/*
 * Buffers the unlock panel's settings so callers can apply them before the ViewStub is inflated.
 * Each setter stores its value and also forwards it to the UnlockLayout when onInflate has already
 * found it. initData then replays the stored values, so it only has an effect after onInflate has
 * set ulUnlock.
 */
package com.taltalia.qvfun.preview.view.viewstub;

import android.view.View;
import android.view.ViewStub;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.BaseViewStubController;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.widget.UnlockLayout;

/**
 * Door unlock panel. The listener, the landscape direct mode and the channel's lock are kept until
 * the stub is inflated; an unlock state only shows on an inflated panel.
 */
public class PreviewUnlockController extends BaseViewStubController {
    private UnlockLayout ulUnlock;
    private UnlockLayout.OnItemClickListener unlockItemClickListener;
    /**
     * Boxed so that null means never set; initData then leaves the layout's own mode alone.
     */
    private Boolean hDirectUnlockMode;
    private int lockNum = INT_INVALID;
    private Device device;

    public PreviewUnlockController(ViewStub mViewStub) {
        super(mViewStub);
    }

    @Override
    public void onInflate(View mInflated) {
        ulUnlock = mInflated.findViewById(R.id.ul_unlock);
    }

    @Override
    public View getClickView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void initData() {
        // The setter skips a null listener, so the layout keeps any listener it already has.
        setUnlockItemClickListener(unlockItemClickListener);
        if (hDirectUnlockMode != null) setHDirectUnlockMode(hDirectUnlockMode);
        // Replay depends on device, not lockNum: after setLockNum with a null device, nothing is
        // replayed.
        if (device != null) setLockNum(lockNum, device);
    }

    public void setUnlockItemClickListener(UnlockLayout.OnItemClickListener listener) {
        unlockItemClickListener = listener;
        if (ulUnlock != null && listener != null) ulUnlock.setItemClickListener(listener);
    }

    public void setHDirectUnlockMode(boolean isDirectUnlock) {
        hDirectUnlockMode = isDirectUnlock;
        if (ulUnlock != null) ulUnlock.setHDirectUnlock(isDirectUnlock);
    }

    public void setLockNum(int lockNum, Device device) {
        this.lockNum = lockNum;
        this.device = device;
        if (ulUnlock != null) ulUnlock.setLockNum(lockNum, device);
    }

    public void setUnlockState(int state) {
        if (ulUnlock != null) ulUnlock.showUnlockState(state);
    }
}
