/*
 * Binds the get.ptz.preset envelope with Simple XML into a list of presets, each holding an id and
 * a name, reached via getBody().getContent().getPresetList().getPresetsList().
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get.ptz.preset: {@code <content><presetlist><preset><presetid/><presetname/></preset>...}.
 */
@Root(name = "envelope", strict = false)
public class GetPTZPresetResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body extends ComRes.Body {
        @Element(required = false)
        private Content content;

        public Content getContent() {
            return content;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Content {
        /**
         * Null when <presetlist> is absent, which is distinct from a list that is present but
         * empty.
         */
        private Presetlist presetlist;

        public Presetlist getPresetList() {
            return presetlist;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Presetlist {
        /**
         * Repeated <preset> elements sit inline under <presetlist>; each adds one Preset in
         * document order, and an empty <presetlist> keeps the empty list created here.
         */
        @ElementList(inline = true, entry = "preset", required = false)
        private List<Preset> preset = new ArrayList<>();

        public List<Preset> getPresetsList() {
            return preset;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Preset {
        /**
         * presetid is kept as text, not a number, so ids compare as strings.
         */
        private String presetid;
        private String presetname;

        public String getPresetId() {
            return presetid;
        }

        public String getPresetName() {
            return presetname;
        }
    }
}
