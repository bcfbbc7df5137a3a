/*
 * A setter-built request with one device id and a list of sub-device entries, each addressed by a
 * code and a parent code.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

import java.util.List;

/**
 * Content of set-subdev-visibility (JSON): for each sub-device of the device, whether it is shown
 * (1) or hidden (0).
 */
public class SetSubDeviceVisibilityReqContent {
    private String duid;
    private List<ItemsBean> items;

    public void setDuid(String duid) {
        this.duid = duid;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        /**
         * This is a primitive, so an entry whose setter is never called carries 0, which means
         * hidden.
         */
        private int visible;
        /**
         * The parent code, together with subcode, identifies which nested sub-device the entry
         * refers to.
         */
        private String parentsubcode;
        private String subcode;

        public void setVisible(int visible) {
            this.visible = visible;
        }

        public void setParentsubcode(String parentsubcode) {
            this.parentsubcode = parentsubcode;
        }

        public void setSubcode(String subcode) {
            this.subcode = subcode;
        }
    }
}
