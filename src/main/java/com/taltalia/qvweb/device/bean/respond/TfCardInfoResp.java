/*
 * Maps the get.storage.info envelope with Simple XML and binds its <content> element straight to
 * the shared TfCardBeans.TfCard. Callers read body and content, then the card fields.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.storage.info: {@code <content><formatting>false</formatting><datalist><data>...</data></datalist>
 * <totalsum/><freesum/></content>}, sizes in MB.
 */
@Root(name = "envelope", strict = false)
public class TfCardInfoResp implements TfCardBeans {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body extends ComRes.Body {
        @Element(required = false)
        private TfCard content;

        public TfCard getContent() {
            return content;
        }
    }
}
