/*
 * Holds the fields every request header carries: flag, version, command, seq, session, token and
 * the sending Client. Only seq and session can be changed after construction, and command is the
 * only field that can be read back.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Header of a user-auth request. The reply to a request carries the same seq, which is how the
 * answer arriving on the down channel is matched to its request.
 */
@Root(name = "header")
public class Header {
    @Element(required = false)
    private String flag;
    @Element(required = false)
    private String version;
    @Element(required = false)
    private String command;
    /**
     * Required and primitive, so it is always written, as 0 if it was never set.
     */
    @Element
    private int seq;
    @Element(required = false)
    private String session;
    @Element(required = false)
    private String token;
    @Element(required = false)
    private Client client;

    public Header(String flag, String version, String command, int seq, String session, String token, Client client) {
        this.flag = flag;
        this.version = version;
        this.command = command;
        this.seq = seq;
        this.session = session;
        this.token = token;
        this.client = client;
    }

    public String getCommand() {
        return command;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * A null session leaves the element out of the written header.
     */
    public void setSession(String session) {
        this.session = session;
    }

    /**
     * The app installation sending the request: client id, client type, OEM and app id.
     */
    @Root(name = "client")
    public static class Client {
        @Element(required = false)
        private String id;
        /**
         * type and appid are required primitives and are always written; id and oemid are dropped
         * when null.
         */
        @Element
        private int type;
        @Element(required = false)
        private String oemid;
        @Element
        private int appid;

        public Client(String id, int type, String oemid, int appid) {
            this.id = id;
            this.type = type;
            this.oemid = oemid;
            this.appid = appid;
        }
    }
}
