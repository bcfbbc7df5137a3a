/*
 * Accepts a device share from a DeviceShareInfo that setShareInfo must store before bindDevice
 * runs. In no-login mode the chosen name and device id are checked against locally stored devices.
 * When logged in, a device already waiting in the pending share list is accepted directly through
 * acceptDeviceShare. Otherwise the share is bound under the given name, and on success the
 * device's attachment info is set up before the view reports success; certain bind codes prompt
 * the user to accept again.
 */
package com.taltalia.qvfun.share.presenter;

import android.text.TextUtils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.database.AppDatabase;
import com.taltalia.qvfun.publico.base.QvBasePresenter;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.share.contract.ShareAcceptContract;
import com.taltalia.qvlib.util.LogUtil;

public class ShareAcceptPresenter extends QvBasePresenter<ShareAcceptContract.Model, ShareAcceptContract.View>
        implements ShareAcceptContract.Presenter{

    /**
     * Null until setShareInfo runs; bindDevice reads it without a check.
     */
    private DeviceShareInfo deviceShareInfo;

    public ShareAcceptPresenter(ShareAcceptContract.Model m, ShareAcceptContract.View v) {
        super(m, v);
    }

    @Override
    public void bindDevice(String name) {
        // All four fields must be non-empty; otherwise the call only logs, and the view gets no
        // feedback.
        if (TextUtils.isEmpty(deviceShareInfo.getUid()) ||
                TextUtils.isEmpty(deviceShareInfo.getOwnerId()) ||
                TextUtils.isEmpty(deviceShareInfo.getShareCode()) ||
                TextUtils.isEmpty(deviceShareInfo.getFrom())) {
            LogUtil.e("data error");
            return;
        }
        if (AppVariates.isNoLoginMode()) {
            if (TextUtils.isEmpty(name)) {
                getV().showMessage(R.string.key_input_empty);
                return;
            }
            // One pass checks both a duplicate name and a duplicate device id, and the first match
            // stops the bind.
            for (Device device : AppDatabase.getDeviceList()) {
                if (device.getDeviceName().equals(name)) {
                    getV().showMessage(R.string.key_name_exists);
                    return;
                }
                if (device.getCid().equals(deviceShareInfo.getUid())){
                    getV().showMessage(R.string.key_device_exist);
                    return;
                }
            }
        }else {
            // A pending share for the same device id is accepted instead of bound, and the return
            // skips the bind below; the name argument is not used on this path.
            for (Device device : DeviceList.mWaitAcceptShareList) {
                if (device.getCid().equals(deviceShareInfo.getUid())) {
                    getV().showLoading();
                    getM().acceptDeviceShare(device, getSimpleLoadListener(code -> {
                        if (code==0) {
                            getV().showBindSuccess();
                        } else {
                            getV().showResult(code);
                        }
                    }));
                    return;
                }
            }
        }
        // Reached in no-login mode once the checks pass, or when logged in with no pending match;
        // the name is written into the stored share info before the request.
        deviceShareInfo.setName(name);
        getV().showLoading();
        getM().bindDevice(deviceShareInfo, code -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            switch (code) {
                case 100151001:
                case 100151007:
                    getV().showReAcceptInfo(R.string.key_share_accept_fail_hint);
                    break;
                case 100152007:
                    getV().showReAcceptInfo(R.string.key_share_accept_used_hint);
                    break;
                case 0:
                    // Loading is shown again because hideLoading already ran above and the
                    // attachment setup is a further asynchronous step.
                    getV().showLoading();
                    // If DeviceList does not hold the device yet, a new Device carrying only the
                    // cid is passed so its attachment info can still be set up.
                    Device device = DeviceList.getDevice(deviceShareInfo.getUid());
                    if (device == null) {
                        device = new Device();
                        device.setCid(deviceShareInfo.getUid());
                    }
                    DeviceHelper.getInstance().initDeviceAttachmentInfo(device, false, code1 -> {
                        if (!isViewAttached()) return;
                        getV().hideLoading();
                        getV().showBindSuccess();
                    });
                    break;
                default:
                    getV().showResult(code);
                    break;
            }

        });
    }

    @Override
    public void setShareInfo(DeviceShareInfo deviceShareInfo) {
        this.deviceShareInfo = deviceShareInfo;
        if (AppVariates.isNoLoginMode()) {
            // No-login mode shows the share code and the fixed default name "Device1", and
            // logged-in mode shows the owner id.
            getV().showBindInfo(deviceShareInfo.getUid(), deviceShareInfo.getShareCode(), "Device1");
        } else {
            getV().showBindInfo(deviceShareInfo.getUid(), deviceShareInfo.getOwnerId());
        }
    }
}
