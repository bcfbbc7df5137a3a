/*
 * Parses the share-link reply, where the link sits alone in content; both are optional, so
 * getContent() or getLink() may return null and a caller must check before using the page.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to get-share-link: the page no-login invitations link to.
 */
@Root(name = "envelope", strict = false)
public class NoLoginShareGetLinkResp extends UserAuthComResp {
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(strict = false)
    public static class Content {
        @Element(required = false)
        private String link;

        public String getLink() {
            return link;
        }
    }
}
