/*
 * A setter-built query listing the device ids whose sub-devices should be returned.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

import java.util.List;

/**
 * Content of get-subdev-list (JSON): the devices whose sub-devices are wanted; acceptSubShare and
 * the device type filter are sent only when set.
 */
public class GetSubDeviceListReqContent {
    private List<String> deviceid;
    /**
     * Both optional filters are boxed types, so a caller that never sets them leaves them null
     * rather than 0.
     */
    private Integer acceptSubShare;
    private List<Integer> deviceTypeList;

    public void setDeviceid(List<String> deviceid) {
        this.deviceid = deviceid;
    }

    public void setAcceptSubShare(Integer acceptSubShare) {
        this.acceptSubShare = acceptSubShare;
    }

    public void setDeviceTypeList(List<Integer> deviceTypeList) {
        this.deviceTypeList = deviceTypeList;
    }
}
