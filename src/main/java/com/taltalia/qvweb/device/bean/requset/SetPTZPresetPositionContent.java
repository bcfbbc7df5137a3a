/*
 * Builds the content of a goto preset request, carrying one preset id as text inside ptz.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * Content of set.ptz.gotopreset: {@code <content><ptz><presetid/></ptz></content>}.
 */
@Root(name = "content")
@Default
public class SetPTZPresetPositionContent {
    private Ptz ptz;

    public SetPTZPresetPositionContent(Ptz ptz) {
        this.ptz = ptz;
    }

    @Default
    public static class Ptz {
        /**
         * Kept as text, so the id is sent exactly as given.
         */
        private String presetid;

        public Ptz(String presetid) {
            this.presetid = presetid;
        }
    }
}
