/*
 * Maps the get.record.session envelope with Simple XML; the session id is reached through body,
 * content and record, then getId.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.record.session: {@code <content><record><id>session</id></record></content>}; the record
 * list is then read page by page with that session id.
 */
@Root(name = "envelope", strict = false)
public class RecordSessionRes {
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
        private Record record;

        public Record getRecord() {
            return record;
        }
    }

    /**
     * The id stays a string and is null when the reply has no <id>, so callers must check it
     * before using it for paged reads.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Record {
        private String id;

        public String getId() {
            return id;
        }
    }
}
