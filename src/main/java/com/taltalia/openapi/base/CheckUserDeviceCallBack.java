/*
 * Receives the device and the user once both checks succeed.
 */
package com.taltalia.openapi.base;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.entity.QvUser;

public interface CheckUserDeviceCallBack {
    void onCheck(QvDevice device, QvUser user);
}
