/*
 * Wraps a device's permission string in an SDK QvDevicePermission and answers yes-or-no questions
 * about single permission codes. Each allow method asks the wrapper about one fixed code, and
 * equality compares the raw strings. DeviceList assigns ALL to devices that are not shared.
 */
package com.taltalia.qvfun.publico.entity;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvDevicePermission;

public class DevicePermissionInfo {

    public static final String ALL = "9999";
    public static final String ALL_PERMISSION = "0,1,2,3,4,5,9999";//所有权限

    private QvDevicePermission qvDevicePermission;

    public DevicePermissionInfo(String data) {
        if (qvDevicePermission == null) {
            qvDevicePermission = new QvDevicePermission(data);
            return;
        }
        qvDevicePermission.setData(data);
    }

    /**
     * 根据权限编号获取该项权限是否有效
     */
    private boolean getValue(String power) {
        // Returns false when no wrapper exists, rather than throwing.
        return qvDevicePermission != null && qvDevicePermission.getPermission(power);
    }

    /**
     * 是否允许预览
     */
    public boolean allowPreview() {
        return getValue("1");
    }

    /**
     * 是否允许回放
     */
    public boolean allowPlayback() {
        return getValue("3");
    }

    /**
     * 是否允许报警推送
     */
    public boolean allowAlarm() {
        return getValue("4");
    }

    /**
     * 是否允许远程开锁
     */
    public boolean allowUnlock() {
        return getValue("1001");
    }

    public String getData() {
        return qvDevicePermission != null ? qvDevicePermission.getData() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DevicePermissionInfo)) {
            return false;
        }
        DevicePermissionInfo info = (DevicePermissionInfo) o;
        // Empty or null data on the other object never counts as equal, even when this object's
        // data is also empty.
        if (TextUtils.isEmpty(info.getData())) {
            return false;
        }

        return info.getData().equals(getData());
    }
}
