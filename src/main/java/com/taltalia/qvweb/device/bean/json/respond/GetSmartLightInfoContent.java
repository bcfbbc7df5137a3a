/*
 * Holds the floodlight answer as a list of LightBean entries, one per light, each read field by
 * field from the reply and exposed through getters only.
 */
package com.taltalia.qvweb.device.bean.json.respond;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of get.floodlight.switch; status is "on", "off" or "auto".
 */
public class GetSmartLightInfoContent {
    /**
     * Starts as an empty list rather than null.
     */
    private List<LightBean> light = new ArrayList<>();

    public List<LightBean> getLight() {
        return light;
    }

    public static class LightBean {
        private String code;
        private String status;
        /**
         * brightness and duration are boxed, so a light that omits them reads as null rather than
         * 0.
         */
        private Integer brightness;
        private Integer duration;

        public String getCode() {
            return code;
        }

        public String getStatus() {
            return status;
        }

        public Integer getBrightness() {
            return brightness;
        }

        public Integer getDuration() {
            return duration;
        }
    }
}
