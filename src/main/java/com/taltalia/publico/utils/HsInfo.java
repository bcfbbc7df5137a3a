/*
 * Immutable pair: the constructor sets both values once and only getters follow, so a built
 * instance never changes.
 */
package com.taltalia.publico.utils;

/**
 * User name and password of an HS device, kept together as JSON in its dynamic password.
 */
public class HsInfo {
    private String user;
    private String pwd;

    public HsInfo(String user, String pwd) {
        this.user = user;
        this.pwd = pwd;
    }

    public String getUser() {
        return user;
    }

    public String getPwd() {
        return pwd;
    }
}
