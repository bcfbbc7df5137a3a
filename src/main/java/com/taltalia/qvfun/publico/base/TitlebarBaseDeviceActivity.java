/*
 * Base for title-bar activities that work on one device channel. onCreate reads the connect mode,
 * device uid and channel number from the launching intent and looks up the matching Device and
 * Channel. createIntent writes the same extras into every intent it starts, so the next activity
 * resolves the same device. The OnBind variants hand the launch to DeviceHelper.checkBindState as
 * a callback instead of starting it directly.
 */
package com.taltalia.qvfun.publico.base;

import android.content.Intent;
import android.os.Bundle;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvlib.util.LogUtil;

public abstract class TitlebarBaseDeviceActivity<P extends IPresenter> extends TitlebarBaseActivity<P> {
    protected Device device;
    protected Channel channel;
    protected String uid;
    protected int deviceConnectMode;

    @Override
    protected Intent createIntent(Class clazz) {
        Intent intent = new Intent(this, clazz);

        intent.putExtra("intent_device_uid", uid);
        // The channel number is added only when a channel was resolved; a receiving activity of
        // this kind in remote mode then falls back to channel 1.
        if (channel != null) intent.putExtra("intent_device_channel_num", channel.getChannelNum());
        intent.putExtra("intent_device_connect_mode", deviceConnectMode);

        return intent;
    }

    protected boolean isLocalMode() {
        // Connect mode 1 is local mode; the extra defaults to 0 when it is absent.
        return deviceConnectMode == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All lookups happen before super.onCreate, so device, channel and uid are already set
        // while the base onCreate runs.
        deviceConnectMode = getIntent().getIntExtra("intent_device_connect_mode", 0);
        int channelNum;
        if (isLocalMode()) {
            // Local mode ignores the uid and channel extras and uses the shared LAN device with
            // channel 1.
            channelNum = 1;
            device = AppVariates.lanDevice;
            if (device != null) uid = device.getCid();
        } else {
            uid = getIntent().getStringExtra("intent_device_uid");
            channelNum = getIntent().getIntExtra("intent_device_channel_num", 1);

            LogUtil.i("uid = " + uid + " channel = " + channelNum);

            device = DeviceList.getDevice(uid);
        }
        if (device != null) {
            if (device.isHaveMultiChannel()) {
                // The first channel whose number matches is taken; if none matches, channel stays
                // null, as it does when the device is unknown.
                for(Channel chnl : device.getChannelList()){
                    if(chnl.getChannelNum() == channelNum){
                        channel = chnl;
                        break;
                    }
                }
            } else {
                channel = device.getOnlyChannel();
            }
            if (channel != null) {
                LogUtil.i("uid = " + uid + " channel = " + channel.getChannelNum() + " : " + channel.getName());
            } else {
                LogUtil.i("channel is null!");
            }
        } else {
            LogUtil.i("device is null!");
        }

        super.onCreate(savedInstanceState);
    }

    public interface CallBack {
        void onStart(Intent intent);
    }

    @Override
    public void startActivity(final Class clazz) {
        startActivity(createIntent(clazz));
    }

    @Override
    public void startActivityForResult(Class clazz, int requestCode) {
        startActivityForResult(createIntent(clazz), requestCode);
    }

    public void startActivityForResultOnBind(final Class clazz, final int requestCode) {
        DeviceHelper.getInstance().checkBindState(this, device, () -> startActivityForResult(clazz, requestCode));
    }

    public void startActivityOnBind(final Class clazz) {
        DeviceHelper.getInstance().checkBindState(this, device, () -> startActivity(clazz));
    }
}
