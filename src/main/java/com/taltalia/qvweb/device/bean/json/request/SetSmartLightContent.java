/*
 * Each LightBean targets one light by code. brightness and duration are boxed, so passing null
 * leaves them out; for example, (code, "off", null, null) only switches the status.
 */
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

/**
 * Content of set.floodlight.switch; status is "on", "off" or "auto", null fields are not sent.
 */
public class SetSmartLightContent {
    private List<LightBean> light;

    public void setLight(List<LightBean> light) {
        this.light = light;
    }

    public static class LightBean {
        private String code;
        private String status;
        private Integer brightness;
        private Integer duration;

        public LightBean(String code, String status, Integer brightness, Integer duration) {
            this.code = code;
            this.status = status;
            this.brightness = brightness;
            this.duration = duration;
        }
    }
}
