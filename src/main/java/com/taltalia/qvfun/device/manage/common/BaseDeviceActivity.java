/*
 * Resolves which device and channel a device-management screen works on, before the superclass
 * set-up runs, and exposes them through getters. The connect mode, uid and channel number come
 * from the launching Intent. In local mode (connect mode 1) the device is AppVariates.lanDevice on
 * channel 1. Otherwise it is looked up in DeviceList by uid, using the requested channel number.
 * createIntent forwards the same three extras so the next screen resolves the same device. The
 * OnBind starters hand navigation to DeviceHelper's bind check as a callback.
 */
package com.taltalia.qvfun.device.manage.common;

import android.content.Intent;
import android.os.Bundle;

import com.qing.mvpart.base.QvActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvlib.util.LogUtil;

/**
 * Base for screens bound to one device channel; its getters are what BaseDevicePresenter reads
 * when it is constructed.
 */
public abstract class BaseDeviceActivity<P extends IDevicePresenter> extends TitlebarBaseActivity<P> {
    protected String uid;
    protected Device device;
    protected Channel channel;
    protected int deviceConnectMode;

    public Channel getChannel() {
        return channel;
    }

    public Device getDevice() {
        return device;
    }

    public int getDeviceConnectMode() {
        return deviceConnectMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean hasChannelInfo = false;

        Intent intent = getIntent();
        // Read first because isLocalMode depends on it; a missing extra gives 0, which takes the
        // uid lookup branch.
        deviceConnectMode = intent.getIntExtra("intent_device_connect_mode", 0);

        int channelNum;

        // Local mode ignores any channel extra and always targets channel 1.
        if (isLocalMode()) {
            channelNum = 1;
            device = AppVariates.lanDevice;
            if (device != null) {
                uid = device.getCid();
            }
        } else {
            uid = getIntent().getStringExtra("intent_device_uid");
            // A missing channel extra defaults to 1.
            channelNum = getIntent().getIntExtra("intent_device_channel_num", 1);
            LogUtil.i("uid = " + uid + " channel = " + channelNum);
            device = DeviceList.getDevice(uid);
        }

        if (device != null) {
            // Multi-channel devices are searched for the requested number. If, for example,
            // channel 3 is asked for but only channels 1 and 2 exist, channel stays null and the
            // screen finishes below.
            if (device.isHaveMultiChannel()) {
                for (Channel c : device.getChannelList()) {
                    if (c.getChannelNum() == channelNum) {
                        channel = c;
                        break;
                    }
                }
            } else {
                channel = device.getOnlyChannel();
            }

            if (channel != null) {
                hasChannelInfo = true;
                LogUtil.i("uid = " + uid + " channel = " + channel.getChannelNum() + " : " + channel.getName());
            } else {
                LogUtil.i("channel is null!");
            }
        } else {
            LogUtil.i("device is null!");
        }

        // Must come after device and channel are set, because onPreStart tests channel and the
        // presenter reads these getters.
        super.onCreate(savedInstanceState);

        // The back button is only added when the screen has a channel and no right image is set
        // yet, so one set during set-up is kept.
        if (hasChannelInfo && mTitlebar.getRightImageButton().getDrawable() == null) {
            setRightBackBtn();
        }

        // Without a device and channel, onPreStart has stopped the set-up (no presenter, views or
        // loads), and the screen finishes.
        if (!hasChannelInfo) {
            LogUtil.i("finish");
            finish();
        }
    }

    @Override
    protected boolean onPreStart() {
        // Returning false when no channel was resolved halts the rest of the superclass set-up.
        return channel != null;
    }

    protected boolean isLocalMode() {
        return deviceConnectMode == 1;
    }

    @Override
    protected Intent createIntent(Class cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("intent_device_uid", uid);
        intent.putExtra("intent_device_channel_num", channel.getChannelNum());
        intent.putExtra("intent_device_connect_mode", deviceConnectMode);
        return intent;
    }

    public void startActivityOnBind(Class cls, QvActivity.IntentCallBack callBack) {
        // Whether and when the lambda starts the activity is decided by DeviceHelper's bind check
        // on this device.
        DeviceHelper.getInstance().checkBindState(this, device, () -> startActivity(cls, callBack));
    }

    public void startActivityOnBind(Class cls) {
        DeviceHelper.getInstance().checkBindState(this, device, () -> startActivity(cls));
    }

    public void startActivityForResultOnBind(Class cls, int requestCode) {
        DeviceHelper.getInstance().checkBindState(this, device, () -> startActivityForResult(cls, requestCode));
    }
}
