/*
 * Fallback IIotControl that reports itself disabled. The unlock and smart-light calls return
 * without doing anything and never invoke the listener they are given, so a caller waiting on that
 * listener gets no answer.
 */
package com.taltalia.iot.control;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

import java.util.List;

public class DefaultIotControl implements IIotControl {

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public void deviceUnlock(QvDevice device, int user, int type, String pwd, SimpleLoadListener l) {
    }

    @Override
    public void getSmartLightInfo(QvDevice device, LoadListener<List<QvSmartLightInfo>> l) {
    }

    @Override
    public void setSmartLightInfo(QvDevice device, List<QvSmartLightInfo> lightList, SimpleLoadListener l) {
    }
}
