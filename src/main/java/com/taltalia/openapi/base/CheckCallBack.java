/*
 * Contract for checking a device, with a retry hook that reports an attempt count and receives
 * each retry index.
 */
package com.taltalia.openapi.base;

import com.taltalia.openapi.api.QvDeviceInterface;
import com.taltalia.publico.entity.QvDevice;

public interface CheckCallBack {
    void onCheck(QvDeviceInterface deviceInterface, QvDevice device, final OnRetryCallBack callBack);

    interface OnRetryCallBack {
        int getCount();

        void onRetry(int index);
    }
}
