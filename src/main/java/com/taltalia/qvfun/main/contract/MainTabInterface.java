/*
 * An interface, so tab pages need not know the host's class.
 */
package com.taltalia.qvfun.main.contract;

/**
 * What a tab page asks of the main tab screen.
 */
public interface MainTabInterface {
    void loginRequest();

    void noLoginInit();

    void setBottomVisible(boolean visible);
}
