/*
 * Decides what the device-add screen shows by querying the device's bind or online state and,
 * where possible, binding it. queryStatus is the entry point: a device already in DeviceList is
 * reported as added, a default configuration value of -1 runs a bind-only query, and any other
 * value runs a combined online-and-bind query. An online result records whether the device was
 * found on the local network and, for a device not being newly configured, binds at once.
 * bindDevice binds either over the LAN, using the captured local IP and the auth code, or through
 * the model, mapping each result code to a view call.
 */
package com.taltalia.qvfun.device.add.presenter;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.contract.DeviceAddStatusQueryContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.util.MyObserver;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DeviceAddStatusQueryPresenter
        extends BaseDeviceAddPresenter<DeviceAddStatusQueryContract.Model, DeviceAddStatusQueryContract.View>
        implements DeviceAddStatusQueryContract.Presenter{

    /**
     * Set by the online query, true only for status 4. bindDevice reads it to choose the LAN path,
     * so that query must have run first.
     */
    private boolean isLanAddMode = false;
    /**
     * True when the add type was 0 at construction. It decides whether an online device is bound
     * immediately and is passed to several view calls.
     */
    private boolean isConfigNewDevice;
    /**
     * Filled only for status 4; the LAN bind path reads its local IP.
     */
    private QvDeviceOnlineStatus qvDeviceOnlineStatus;

    public DeviceAddStatusQueryPresenter(DeviceAddStatusQueryContract.Model m, DeviceAddStatusQueryContract.View v) {
        super(m, v);
        isConfigNewDevice = (getAddType() == 0);
    }

    private void queryBindStatus() {
        getM().queryDeviceBindState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Boolean>(mDisposable, this, true, false, getString(R.string.key_query_fail)){
                    @Override
                    public void onMyError(Throwable t) {
                        super.onMyError(t);
                        getV().showQueryFail();
                    }

                    @Override
                    public void onNetworkUnavailable() {
                        super.onNetworkUnavailable();
                        getV().showQueryFail();
                    }

                    @Override
                    public void onMyNext(Boolean bind) {
                        super.onMyNext(bind);
                        LogUtil.i("state = " + bind);
                        // This path has no online check; the Boolean alone chooses between the
                        // bound view and the addable view.
                        if (bind) {
                            getV().showDeviceBound();
                        } else {
                            getV().showDeviceAddAble();
                        }
                    }

                    @Override
                    public void onMyError(EmitterUtils.ExtError extError) {
                        super.onMyError(extError);
                        getV().showQueryFail();
                    }
                });
    }

    private void queryOnlineAndBindStatus() {
        getM().queryDeviceState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable, this, true, false, getString(R.string.key_query_fail)) {
                    @Override
                    public void onMyError(Throwable t) {
                        super.onMyError(t);
                        getV().showQueryFail();
                    }

                    @Override
                    public void onNetworkUnavailable() {
                        super.onNetworkUnavailable();
                        getV().showQueryFail();
                    }

                    @Override
                    public void onMyNext(Integer status) {
                        super.onMyNext(status);
                        LogUtil.i("state = " + status);
                        // Status values map by number: 5 fails the query, 0 goes to
                        // checkDeviceAddType, 2, 3 and 6 show the device as bound, and 1 and 4
                        // show it online. Any other value leaves the view unchanged.
                        switch (status) {
                            case 5:
                                getV().showQueryFail();
                                break;

                            case 0:
                                checkDeviceAddType(isConfigNewDevice);
                                break;

                            case 2:
                                getV().showDeviceBound();
                                break;

                            case 4:
                                // reachable on the local network
                                qvDeviceOnlineStatus = DeviceHelper.getInstance().getDirectDeviceStatus(getDeviceAddInfo().getUid());
                            // Status 4 falls through after capturing the direct status, so
                            // isLanAddMode becomes true for 4 and false for 1.
                            case 1:
                                isLanAddMode = (status == 4);
                                getV().showDeviceOnline(isConfigNewDevice);
                                // A device not being newly configured is bound straight away with
                                // a null password, which keeps the auth code already on the info.
                                // New devices are only shown online here.
                                if (!isConfigNewDevice) {
                                    bindDevice(null);
                                }
                                break;

                            case 3:
                            case 6:
                                getV().showDeviceBound();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onMyError(EmitterUtils.ExtError extError) {
                        super.onMyError(extError);
                        getV().showQueryFail();
                    }
                });
    }

    @Override
    public void bindDevice(String password) {
        DeviceAddInfo info = getDeviceAddInfo();
        // A null or empty password leaves the stored auth code unchanged.
        if (!TextUtils.isEmpty(password)) {
            info.setAuthCode(password);
        }
        getV().showLoading();
        DeviceHelper helper = DeviceHelper.getInstance();
        // LAN path: the connection check uses the local IP captured for status 4. Error code 0
        // binds on the LAN and reports success, 401 shows the password error, and any other code
        // goes to showResult.
        if (isLanAddMode) {
            String localIP = qvDeviceOnlineStatus.getLocalIp();
            helper.checkLanConnectAble(localIP, info.getAuthCode(), errorCode -> {
                // Callbacks that arrive after the view detaches return without touching it.
                if (!isViewAttached()) {
                    return;
                }
                getV().hideLoading();
                switch (errorCode) {
                    case 0:
                        helper.bindDeviceOnLan(info);
                        getV().showBindSuccess(isConfigNewDevice);
                        break;
                    case 401:
                        getV().showPasswordError();
                        break;
                    default:
                        getV().showResult(errorCode);
                        break;
                }
            });
        } else {
            // Model path: code 0 succeeds, 100152003 shows the password error, 100152005 the
            // never-online view, and any other code goes to showResult.
            getM().bindDevice(result -> {
                if (!isViewAttached()) {
                    return;
                }
                getV().hideLoading();
                switch (result.getCode()) {
                    case 0:
                        // Success is flagged for configuration only when this is a new device and
                        // the result's isNeedConfig() is true. For example, a new device whose
                        // result returns false passes false.
                        getV().showBindSuccess(isConfigNewDevice && result.getResult().isNeedConfig());
                        break;
                    case 100152003:
                        getV().showPasswordError();
                        break;
                    case 100152005:
                        getV().showDeviceNeverOnline();
                        break;
                    default:
                        getV().showResult(result.getCode());
                        break;
                }
            });
        }
    }

    @Override
    public void checkDeviceAddType(boolean isNewDevice) {
        LogUtil.i("checkDeviceAddType: " + getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault());
        int addType = getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault();
        switch (addType) {
            case -1:
                getV().showDeviceAddAble();
                break;
            case 1:
            case 2:
                getV().showDeviceOffline(isNewDevice);
                break;
            default:
                getV().showChooseConfigWay();
                break;
        }
    }

    @Override
    public void queryStatus() {
        getV().showQuerying();
        // A UID already present in DeviceList skips both network queries.
        if (DeviceList.getDevice(getDeviceAddInfo().getUid()) != null) {
            getV().showDeviceAdded();
        } else {
            if (getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault() == -1) {
                queryBindStatus();
            } else {
                queryOnlineAndBindStatus();
            }
        }
    }

    @Override
    public void setAddType() {
        checkDeviceAddType(isConfigNewDevice);
    }


}
