/*
 * Maps the get.wifi.list envelope with Simple XML; callers go through body and content, then
 * getWifiList gives one Wifi per listed network.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get.wifi.list: {@code <content><wifilist><wifi><id/><ssid/><rssi/><encrypt/></wifi>...}.
 */
@Root(name = "envelope", strict = false)
public class GetWifiListResp {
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
         * The list is not inline, so its entries sit under a <wifilist> wrapper. The field starts
         * as an empty list, which stays in place when the reply has no wrapper.
         */
        @ElementList(name = "wifilist", entry = "wifi", required = false)
        private List<Wifi> wifilist = new ArrayList<>();

        public List<Wifi> getWifiList() {
            return wifilist;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Wifi {
        /**
         * id binds to an int, so its text must be numeric or the read fails; rssi and encrypt stay
         * as strings for the caller to interpret.
         */
        private int id;
        private String ssid;
        private String rssi;
        private String encrypt;

        public int getId() {
            return id;
        }

        public String getSsid() {
            return ssid;
        }

        public String getRssi() {
            return rssi;
        }

        public String getEncrypt() {
            return encrypt;
        }
    }
}
