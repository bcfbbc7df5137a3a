/*
 * Pairs an envelope with a protocol flag, so a sender can choose between the XML and JSON paths.
 */
package com.taltalia.qvweb.userauth.bean;

import com.taltalia.qvweb.userauth.bean.request.Envelope;

/**
 * A user-auth request ready to send: its envelope and the protocol it goes out in, 0 for XML and
 * 1 for JSON.
 */
public class QvRequestBody {
    private final Envelope<?> requestBody;
    private final int protocol;

    public QvRequestBody(Envelope<?> requestBody, int protocol) {
        this.requestBody = requestBody;
        this.protocol = protocol;
    }

    public Envelope<?> getRequestBody() {
        return requestBody;
    }

    /**
     * Any value other than 1 counts as XML, not only 0.
     */
    public boolean isJsonProtocol() {
        return protocol == 1;
    }
}
