/*
 * Immutable event whose flag is set once in the constructor and only read afterwards through
 * isLogin.
 */
package com.taltalia.qvfun.publico.entity;

/**
 * EventBus message: the SDK start's login finished, logged in or not.
 */
public class MessageLoginState {
    private final boolean login;

    public MessageLoginState(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
