/*
 * Keeps the last non-null listener and device, with the channel index, in fields so a
 * ChannelListLayout found later can receive them. Each setter stores its value and, if the layout
 * is already bound, passes it straight through, so callers can use the same setters before or
 * after inflation.
 */
package com.taltalia.qvfun.preview.view.viewstub;

import android.view.View;
import android.view.ViewStub;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.preview.view.ChannelListLayout;
import com.taltalia.qvfun.publico.base.BaseViewStubController;
import com.taltalia.qvfun.publico.entity.Device;

/**
 * Holds the channel listener, device and shown channel until the stub is inflated, then hands
 * them to the channel list in initData.
 */
public class PreviewChannelController extends BaseViewStubController {
    private ChannelListLayout.CustomViewListener channelCustomViewListener;
    private Device device;
    private int showChannel;

    ChannelListLayout cllChannel;

    public PreviewChannelController(ViewStub mViewStub) {
        super(mViewStub);
    }

    @Override
    public void onInflate(View mInflated) {
        // Until this runs cllChannel is null, and every setter only records its argument.
        cllChannel = mInflated.findViewById(R.id.cll_channel);
    }

    @Override
    public View getClickView(int id) {
        return null;
    }

    @Override
    public void initData() {
        setChannelCustomViewListener(channelCustomViewListener);
        // update runs only when a device was stored and the layout is bound; with no device yet,
        // setCllChannelInfo returns false and the list is left as is.
        if (setCllChannelInfo(device, showChannel))
            cllUpdate();
    }

    public void setChannelCustomViewListener(ChannelListLayout.CustomViewListener channelCustomViewListener) {
        // A null listener is ignored, so the stored one cannot be cleared through this method.
        if (channelCustomViewListener == null)
            return;
        this.channelCustomViewListener = channelCustomViewListener;
        if (cllChannel != null)
            cllChannel.setCustomViewListener(channelCustomViewListener);
    }

    public boolean setCllChannelInfo(Device device, int showChannel) {
        if (device == null) {
            return false;
        }
        this.device = device;
        this.showChannel = showChannel;
        if (cllChannel != null) {
            cllChannel.setChannelInfo(device, showChannel);
            return true;
        }
        return false;
    }

    public void cllUpdate() {
        if (cllChannel != null)
            cllChannel.update();
    }

}
