/*
 * Drives the "me" tab: it reads the mobile-network switch and the device count from the model and
 * pushes them to the view, together with the login mode and the user name.
 * setMobileNetworkSwitchState toggles the stored flag and then shows the new value, so the view
 * never holds that state itself.
 */
package com.taltalia.qvfun.main.presenter;

import android.text.TextUtils;

import com.taltalia.qvfun.main.contract.MainMeContract;
import com.taltalia.qvfun.publico.base.QvBasePresenter;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.view.FriendAllShareMangerActivity;
import com.taltalia.qvfun.share.view.ShareDeviceListActivity;

public class MainMePresenter extends QvBasePresenter<MainMeContract.Model, MainMeContract.View> implements MainMeContract.Presenter {

    public MainMePresenter(MainMeContract.Model model, MainMeContract.View view) {
        super(model, view);
    }

    @Override
    public void queryConfigInfo() {
        getV().showMobileNetworkSwitch(getM().getMobileNetworkSwitchState());
    }

    /**
     * The name shown is the nickname, or the account when there is none.
     */
    @Override
    public void queryMeInfo(User user) {
        // A null user or an unfinished login shows mode 0 and returns early, so no name or device
        // count is pushed to the view.
        if (user == null || !AppVariates.isLoginSuccess) {
            getV().showMode(0);
            return;
        }
        getV().showMode(AppVariates.isNoLoginMode() ? 2 : 1);
        getV().showUsername(TextUtils.isEmpty(user.getNick()) ? user.getAccount() : user.getNick());
        getV().showDeviceCount(getM().getDeviceCount());
    }

    @Override
    public void setMobileNetworkSwitchState() {
        // Reads the stored state and inverts it (stored true becomes false), then writes it back
        // before the view is updated.
        boolean isOpen = !getM().getMobileNetworkSwitchState();
        getM().setMobileNetworkSwitchState(isOpen);
        getV().showMobileNetworkSwitch(isOpen);
    }

    /**
     * Without login there are no friends to share with: only the per-device share links.
     */
    @Override
    public void shareManager() {
        getV().showShareManager(AppVariates.isNoLoginMode() ? ShareDeviceListActivity.class : FriendAllShareMangerActivity.class);
    }
}
