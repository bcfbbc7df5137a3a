/*
 * Binds the get.smartlight.info envelope with Simple XML; getBody().getContent() gives the room
 * and light counts plus one LightInfo per light with its name, state and number.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get.smartlight.info: the rooms and lights of a smart light channel.
 */
@Root(name = "envelope", strict = false)
public class GetSmartLightInfoResp {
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
        private int room;
        /**
         * lightnum is taken as sent and is never checked against the size of the light list.
         */
        private int lightnum;
        /**
         * Repeated <light> elements sit inline in <content>; they fill this list in document
         * order, and when there are none it stays the empty list created here.
         */
        @ElementList(inline = true, entry = "light", required = false)
        private List<LightInfo> light = new ArrayList<>();

        public int getRoom() {
            return room;
        }

        public int getLightNum() {
            return lightnum;
        }

        public List<LightInfo> getList() {
            return light;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class LightInfo {
        private String name;
        /**
         * state and num read 0 when their elements are missing, while a missing name stays null.
         */
        private int state;
        private int num;

        public String getName() {
            return name;
        }

        public int getState() {
            return state;
        }

        public int getNum() {
            return num;
        }
    }
}
