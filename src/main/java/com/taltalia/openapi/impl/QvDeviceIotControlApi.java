/*
 * Provides a single shared instance that forwards device unlocking and the list-based smart-light
 * get and set to SDKVariates.getIotControl(), fetched anew on each call, while every other
 * operation keeps the inherited failure.
 */
package com.taltalia.openapi.impl;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

import java.util.List;

public class QvDeviceIotControlApi extends QvDeviceDefaultApi {

    /**
     * The JVM runs SingletonHolder's initializer once, on first use, so concurrent callers get the
     * same instance.
     */
    public static QvDeviceIotControlApi getInstance() {
        return SingletonHolder.instance;
    }

    private QvDeviceIotControlApi() {}

    private static class SingletonHolder {
        private static final QvDeviceIotControlApi instance = new QvDeviceIotControlApi();
    }

    @Override
    public void deviceUnlock(QvDevice device, int index, int mode, String password, SimpleLoadListener listener) {
        SDKVariates.getIotControl().deviceUnlock(device, index, mode, password, listener);
    }

    /**
     * Only this list overload is forwarded; the per-channel getSmartLightInfo still reports
     * -10025.
     */
    @Override
    public void getSmartLightInfo(QvDevice device, LoadListener<List<QvSmartLightInfo>> listener) {
        SDKVariates.getIotControl().getSmartLightInfo(device, listener);
    }

    @Override
    public void setSmartLightInfo(QvDevice device, List<QvSmartLightInfo> list, SimpleLoadListener listener) {
        SDKVariates.getIotControl().setSmartLightInfo(device, list, listener);
    }
}
