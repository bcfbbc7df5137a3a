/*
 * Binds the get.network.config envelope with Simple XML; getBody().getContent().getNetwork() gives
 * the address, dhcp flag, submask and gateway as sent.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.network.config.
 */
@Root(name = "envelope", strict = false)
public class GetNetworkConfigResp {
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
        private Network network;

        public Network getNetwork() {
            return network;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Network {
        /**
         * address, submask and gateway are kept as strings with no address parsing or format
         * check; each one is null if omitted.
         */
        private String address;
        /**
         * Bound to <dhcp> and read through isIdhcp; a missing element yields false.
         */
        private boolean dhcp;
        private String submask;
        private String gateway;

        public String getAddress() {
            return address;
        }

        public boolean isIdhcp() {
            return dhcp;
        }

        public String getSubmask() {
            return submask;
        }

        public String getGateway() {
            return gateway;
        }
    }
}
