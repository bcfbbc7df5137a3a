/*
 * The field names subDevList, code and name are the JSON keys. Each entry starts empty and is
 * filled through its two setters before the list is set.
 */
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

/**
 * Content of set.subdevice.name: new names of sub-devices by code.
 */
public class SetSubDeviceContent {
    private List<SubDevListBean> subDevList;

    public void setSubDevList(List<SubDevListBean> subDevList) {
        this.subDevList = subDevList;
    }

    public static class SubDevListBean {
        private String code;
        private String name;

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
