/*
 * Every field is final and set only by the constructor, so an instance never changes once made.
 */
package com.taltalia.publico.entity;

/**
 * A token the server made for a third-party user, with the nonce sent along with the request and
 * the third party's user id.
 */
public class QvUserToken {
    private final String token;
    private final String nonce;
    private final String thirdEnthusiastId;

    public QvUserToken(String token, String nonce, String thirdEnthusiastId) {
        this.token = token;
        this.nonce = nonce;
        this.thirdEnthusiastId = thirdEnthusiastId;
    }
}
