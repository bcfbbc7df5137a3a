/*
 * Wraps a device JSON reply whose content type T is chosen by the caller; the error code and the
 * content sit in Body.
 */
package com.taltalia.qvweb.device.bean.json.respond;

/**
 * Reply of the device JSON CGI carrying content: {@code {"body":{"error":0,"content":{...}}}}.
 */
public class QvBaseJsonRespond<T> {
    private Body<T> body;

    public Body<T> getBody() {
        return body;
    }

    public static class Body<T> {
        private int error;
        /**
         * Erasure leaves no T at run time, so content becomes a T only when the deserializer is
         * given the full parameterized type.
         */
        private T content;

        public int getError() {
            return error;
        }

        public T getContent() {
            return content;
        }
    }
}
