/*
 * Wraps three device queries in RxJava Observables whose work runs on the io scheduler when
 * subscribed. Each one first checks the device with checkDevParamValid, which also fills in the
 * device's port and resolved IP. It then opens a fresh QvDeviceCtrlCore, runs its one query and
 * closes the core if it reports a login. Each emits a single value and then completes: the query's
 * result, or the nonzero code from validation or openDevice.
 */
package com.taltalia.qvnet.device;

import android.text.TextUtils;

import com.taltalia.core.QvDeviceCtrlCore;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class QvDeviceCtrlCoreHelper {

    private QvDeviceCtrlCoreHelper() {
    }

    public static QvDeviceCtrlCoreHelper getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public Observable<Integer> queryHttpsEnable(QvDevice device) {
        return Observable.create((ObservableOnSubscribe<Integer>) e -> {
            int ret = checkDevParamValid(device);
            if (ret == 0) {
                QvDeviceCtrlCore core = new QvDeviceCtrlCore(device);
                ret = core.openDevice();
                if (ret == 0) {
                    ret = core.queryHttpsEnable();
                }
                // The close depends on the login state, not on ret, so a logged-in core is closed
                // even when the query failed.
                if (core.isLoginDevice()) {
                    core.closeDevice();
                }
            }
            LogUtil.d("queryHttpsEnable ret = " + ret);

            e.onNext(ret);
            e.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    public Observable<Integer> queryIsUseHttps(QvDevice device) {
        return Observable.create((ObservableOnSubscribe<Integer>) e -> {
            int ret = checkDevParamValid(device);
            if (ret == 0) {
                QvDeviceCtrlCore core = new QvDeviceCtrlCore(device);
                ret = core.openDevice();
                if (ret == 0) {
                    ret = core.queryIsUseHttps(device.isLocalMode());
                }
                if (core.isLoginDevice()) {
                    core.closeDevice();
                }
            }
            LogUtil.d("queryIsUseHttps ret = " + ret);

            e.onNext(ret);
            e.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 查询设备透传能力
     */
    public Observable<QvResult<String>> queryTransparentAbility(QvDevice device) {
        return Observable.create((ObservableOnSubscribe<QvResult<String>>) e -> {
            int ret = checkDevParamValid(device);
            QvResult<String> qvResult = null;
            if (ret == 0) {
                QvDeviceCtrlCore core = new QvDeviceCtrlCore(device);
                ret = core.openDevice();
                if (ret == 0) {
                    qvResult = core.queryTransparentAbility();
                }
                if (core.isLoginDevice()) {
                    core.closeDevice();
                }
            }

            // A failed validation or open leaves qvResult null, so the error code is wrapped in a
            // new QvResult; a null result from the query itself is wrapped the same way with ret
            // 0.
            if (qvResult == null) {
                qvResult = new QvResult<>(ret);
            }
            e.onNext(qvResult);
            e.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Verify parameters
     *
     * @return 0:success; otherwise fail
     */
    private int checkDevParamValid(QvDevice device) {
        // Returns -4 for a null device or an empty username or IP, -10007 when no positive port is
        // found, and -34 when the IP does not resolve.
        if (device == null) {
            return -4;
        }
        if (TextUtils.isEmpty(device.getUsername()) || TextUtils.isEmpty(device.getIp())) {
            return -4;
        }

        int port = QvDeviceSDK.getInstance().queryDevicePort(device, true);
        if (port <= 0) {
            return -10007;
        }
        // Writes the port and parsed IP back into the caller's device before the core is built
        // from it, so the core uses these values.
        device.setPort(port);

        String parsedIp = QvDeviceSDK.getInstance().queryDomainParsedIp(device.getIp());
        if (TextUtils.isEmpty(parsedIp)) {
            return -34;
        }
        device.setParsedIp(parsedIp);

        LogUtil.i("checkDevParamValid streamPort = " + port);
        return 0;
    }

    /**
     * Holder class: the JVM initialises it, creating INSTANCE, on the first getInstance call, with
     * no explicit locking.
     */
    private static class SingletonInstance {
        private static final QvDeviceCtrlCoreHelper INSTANCE = new QvDeviceCtrlCoreHelper();
    }
}
