/*
 * Reads a device JSON reply that carries only an error code inside body.
 */
package com.taltalia.qvweb.device.bean.json.respond;

/**
 * Reply of the device JSON CGI without content: {@code {"body":{"error":0}}}. The file upload answers
 * the bare Body, {@code {"error":0}}.
 */
public class QvCommonJsonResp {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        /**
         * A primitive, so a reply without error reads as 0.
         */
        private int error;

        public int getError() {
            return error;
        }
    }
}
