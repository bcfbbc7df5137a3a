/*
 * Invitation data fixed by the constructor, with an optional sub-device id. The four-argument
 * constructor leaves duid null. The five-argument one calls it and then sets duid.
 */
package com.taltalia.publico.entity;

/**
 * An invitation to share a device: the invite page and code, the owner and how long it is valid.
 * duid names the sub-device when a sub-device is shared.
 */
public class QvShareInviteInfo {
    private final String invitePage;
    private final String inviteCode;
    private final String ownerId;
    /**
     * Validity in minutes, kept as text and neither parsed nor checked here.
     */
    private final String expireMinutes;
    private String duid;

    public QvShareInviteInfo(String invitePage, String inviteCode, String ownerId, String expireMinutes) {
        this.invitePage = invitePage;
        this.inviteCode = inviteCode;
        this.ownerId = ownerId;
        this.expireMinutes = expireMinutes;
    }

    public QvShareInviteInfo(String invitePage, String inviteCode, String ownerId, String expireMinutes, String duid) {
        // Delegating keeps the four shared fields assigned in one place.
        this(invitePage, inviteCode, ownerId, expireMinutes);
        this.duid = duid;
    }

    public String getInvitePage() {
        return invitePage;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getExpireMinutes() {
        return expireMinutes;
    }
}
