/*
 * Builds the content of a preset delete request from a list of preset ids.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of set.ptz.preset.delete:
 * {@code <content><presets><preset><presetid/></preset>...</presets></content>}.
 */
@Root(name = "content")
public class DeletePTZPresetContent {
    /**
     * Declared as ArrayList, the class its value actually is, so simple-xml writes no class
     * attribute on presets.
     */
    @ElementList(name = "presets", entry = "preset")
    private ArrayList<Preset> presets;

    public DeletePTZPresetContent(List<Preset> presets) {
        // Copies the caller's list, so later changes to it do not alter the request; a null list
        // throws NullPointerException here.
        this.presets = new ArrayList<>(presets);
    }

    @Default
    public static class Preset {
        private String presetid;

        public Preset(String presetid) {
            this.presetid = presetid;
        }
    }
}
