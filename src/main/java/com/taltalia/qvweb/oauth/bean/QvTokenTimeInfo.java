/*
 * Carries only exp, which is set through JSON mapping.
 */
package com.taltalia.qvweb.oauth.bean;

/**
 * Payload of a JWT as far as the SDK reads it: exp, the expiry in seconds since the epoch.
 */
public class QvTokenTimeInfo {
    private long exp;

    public long getExp() {
        return exp;
    }
}
