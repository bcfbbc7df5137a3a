package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get.storage.info: {@code <content><formatting>false</formatting><datalist><data>...</data></datalist>
 * <totalsum/><freesum/></content>}, sizes in MB.
 */
@Root(name = "envelope", strict = false)
public class TfCardInfoResp {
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
        private String formatting;
        private DataList datalist;
        private int totalsum;
        private int freesum;

        public String getFormatting() {
            return formatting;
        }

        public DataList getDataList() {
            return datalist;
        }

        public int getTotalSum() {
            return totalsum;
        }

        public int getFreeSum() {
            return freesum;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class DataList {
        @ElementList(inline = true, entry = "data", required = false)
        private List<Data> data = new ArrayList<>();

        public List<Data> getDataList() {
            return data;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Data {
        private String exist;
        private int diskid;
        private String status;
        private int total;
        private int free;

        public String getExist() {
            return exist;
        }

        public int getDiskId() {
            return diskid;
        }

        public String getStatus() {
            return status;
        }

        public int getTotal() {
            return total;
        }

        public int getFree() {
            return free;
        }
    }
}
