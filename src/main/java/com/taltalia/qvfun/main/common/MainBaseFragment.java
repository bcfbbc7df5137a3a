/*
 * Base for the main tab fragments that forwards login requests, no-login setup and bottom-bar
 * visibility to a MainTabInterface set by the host. Calls made before setMainTabInterface, or
 * after it is given null, do nothing.
 */
package com.taltalia.qvfun.main.common;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.qvfun.main.contract.MainTabInterface;
import com.taltalia.qvfun.publico.base.TitlebarBaseFragment;

public abstract class MainBaseFragment<P extends IPresenter> extends TitlebarBaseFragment<P> {
    private MainTabInterface mainTabInterface;

    protected void loginRequest() {
        if (mainTabInterface != null) {
            mainTabInterface.loginRequest();
        }
    }

    protected void noLoginInit() {
        if (mainTabInterface != null) {
            mainTabInterface.noLoginInit();
        }
    }

    protected void setBottomVisible(boolean visible) {
        if (mainTabInterface != null) {
            mainTabInterface.setBottomVisible(visible);
        }
    }

    public void setMainTabInterface(MainTabInterface mainTabInterface) {
        this.mainTabInterface = mainTabInterface;
    }

    /**
     * Each tab fragment supplies its own refresh of the user information it displays.
     */
    public abstract void updateUserInfo();
}
