/*
 * Stand-in for Firebase's instance id (a Google push service that can't be had here): no token is
 * ever issued, so getToken answers null.
 */
package com.google.firebase.iid;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
