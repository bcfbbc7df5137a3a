/*
 * Every field is set once, in the constructor. There are no accessors, so the object only serves
 * as request content.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

/**
 * Content of accept-subdevs-share-invitation (JSON): the invitation code, the accepting account id,
 * the name to give the device and the device.
 */
public class AcceptSubDevsShareInviteReqContent {
    private String invitecode;
    /**
     * The account id is an int, so it goes out as a number rather than a string.
     */
    private int uuid;
    private String memo;
    private String duid;

    public AcceptSubDevsShareInviteReqContent(String invitecode, int uuid, String memo, String duid) {
        this.invitecode = invitecode;
        this.uuid = uuid;
        this.memo = memo;
        this.duid = duid;
    }
}
