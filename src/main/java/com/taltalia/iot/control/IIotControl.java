/*
 * Contract for device IoT control: an enable check plus unlocking a device with a user, type and
 * password, and reading or writing its smart-light list, with results reported through listeners.
 */
package com.taltalia.iot.control;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

import java.util.List;

public interface IIotControl {

    boolean isEnable();

    void deviceUnlock(QvDevice device, int user, int type, String pwd, SimpleLoadListener l);

    void getSmartLightInfo(QvDevice device, LoadListener<List<QvSmartLightInfo>> l);

    void setSmartLightInfo(QvDevice device, List<QvSmartLightInfo> lightList, SimpleLoadListener l);
}
