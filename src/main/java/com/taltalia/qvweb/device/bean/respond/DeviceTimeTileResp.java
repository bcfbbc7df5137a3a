/*
 * Binds the get.osd.timetitle envelope with Simple XML into one Data entry per stream, read
 * through getBody().getContent().getDatasList().getDatas(). Every level is optional and strict =
 * false lets unknown elements pass, so each getter along the path can return null except the list
 * itself.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get.osd.timetitle: the time title of each stream,
 * {@code <content><datalist><data><streamtype/><locationx/>...</data></datalist></content>}.
 */
@Root(name = "envelope", strict = false)
public class DeviceTimeTileResp {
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
        private DataList datalist;

        public DataList getDatasList() {
            return datalist;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class DataList {
        /**
         * inline = true means the <data> elements sit directly inside <datalist> with no wrapper;
         * one Data is added per element in document order, and when none appear the empty list
         * created here is kept.
         */
        @ElementList(inline = true, entry = "data", required = false)
        private List<Data> data = new ArrayList<>();

        public List<Data> getDatas() {
            return data;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Data {
        /**
         * All seven values are ints bound by field name; a missing element leaves 0, so a zero
         * width or position cannot be told apart from an absent one.
         */
        private int streamtype;
        private int locationx;
        private int locationy;
        private int titlewidth;
        private int titleheight;
        private int videowidth;
        private int videoheight;

        public int getStreamType() {
            return streamtype;
        }

        public int getLocationX() {
            return locationx;
        }

        public int getLocationY() {
            return locationy;
        }

        public int getTitleWidth() {
            return titlewidth;
        }

        public int getTitleHeight() {
            return titleheight;
        }

        public int getVideoWidth() {
            return videowidth;
        }

        public int getVideoHeight() {
            return videoheight;
        }
    }
}
