/*
 * Reads the error code of a device XML reply. Its Body is the base that other replies extend, and
 * Value is the shared holder for a setting together with its supported list.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Common reply of the device XML CGI: {@code <envelope><body><error>N</error></body></envelope>}.
 * The other replies extend Body with their own content.
 */
@Root(name = "envelope", strict = false)
public class ComRes {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * strict = false lets Body skip the content element and any other unknown child.
     */
    @Root(name = "body", strict = false)
    public static class Body {
        /**
         * A reply without an error element leaves this at 0.
         */
        @Element(required = false)
        private int error;

        public int getError() {
            return error;
        }
    }

    /**
     * An element holding a value and, for some settings, the list of values the device supports.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Value {
        private String value;
        /**
         * supported is kept as one raw string; nothing here splits it into separate values.
         */
        private String supported;

        public String getSupported() {
            return supported;
        }

        public String getValue() {
            return value;
        }
    }
}
