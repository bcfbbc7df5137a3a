/*
 * Mutable holder for the outcome of a Wi-Fi setup. The reset code is null until setResetCode is
 * called.
 */
package com.taltalia.publico.entity;

import com.taltalia.publico.QvResetInfo;

/**
 * Result of configuring a device's Wi-Fi: the reset code the device returns.
 */
public class QvSetWifiRetInfo {
    private QvResetInfo resetCode;

    public void setResetCode(QvResetInfo resetCode) {
        this.resetCode = resetCode;
    }
}
