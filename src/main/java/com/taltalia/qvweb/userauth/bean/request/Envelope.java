/*
 * Wraps a header and a content object of any type into one serialisable root; the header element
 * is required, and the header is the only part that can be read back after construction.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One user-auth request: the header naming the command, sequence and session, and the command's
 * content. Written as XML by simple-xml or as JSON by Gson, with the field names as element names
 * and keys; a null content is left out.
 */
@Root(name = "envelope")
public class Envelope<T> {
    @Element
    private Header header;
    /**
     * Declared as the type parameter, so what this element contains depends on whatever content
     * class the caller passes in.
     */
    @Element(required = false)
    private T content;

    public Envelope(Header header, T content) {
        this.header = header;
        this.content = content;
    }

    public Header getHeader() {
        return header;
    }
}
