/*
 * Builds the content of a cry detection request: an on/off flag and a sensitivity inside
 * crydetection.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * Content of set.cry.detection: {@code <content><crydetection><enabled/><sensitivity/></crydetection></content>}.
 */
@Root(name = "content")
@Default
public class SetCryingDetectionContent {
    private Crydetection crydetection;

    public SetCryingDetectionContent(Crydetection crydetection) {
        this.crydetection = crydetection;
    }

    @Default
    public static class Crydetection {
        /**
         * Primitives are never null, so both elements are always written: the boolean as true or
         * false, and the int in decimal.
         */
        private boolean enabled;
        private int sensitivity;

        public Crydetection(boolean enabled, int sensitivity) {
            this.enabled = enabled;
            this.sensitivity = sensitivity;
        }
    }
}
