package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get.attachment.info: the disks attached to the device.
 */
@Root(name = "envelope", strict = false)
public class GetAttachmentResp {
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

        public DataList getDataList() {
            return datalist;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class DataList {
        @ElementList(inline = true, entry = "data", required = false)
        private List<Data> data = new ArrayList<>();

        public List<Data> getDatas() {
            return data;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Data {
        private int disk;
        private int state;
        private int total;
        private int free;

        public int getDisk() {
            return disk;
        }

        public int getState() {
            return state;
        }

        public int getTotal() {
            return total;
        }

        public int getFree() {
            return free;
        }
    }
}
