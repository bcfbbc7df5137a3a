/*
 * Shows and toggles the three notification flags. Every public switch goes through switchState
 * with its type number.
 */
package com.taltalia.qvfun.me.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.me.contract.AppNotificationSettingContract;

public class AppNotificationSettingPresenter extends BasePresenter<AppNotificationSettingContract.Model, AppNotificationSettingContract.View>
        implements AppNotificationSettingContract.Presenter {

    public AppNotificationSettingPresenter(AppNotificationSettingContract.Model model, AppNotificationSettingContract.View view) {
        super(model, view);
    }

    @Override
    public void queryConfigInfo() {
        // Types 0 to 2 cover every setting the model distinguishes, so each one is shown once on
        // load.
        for (int type = 0; type < 3; type++) {
            getV().showStatus(type, getM().getStatus(type));
        }
    }

    @Override
    public void notDisturbSwitchState() {
        switchState(0);
    }

    @Override
    public void switchSoundState() {
        switchState(1);
    }

    @Override
    public void switchVibrationState() {
        switchState(2);
    }

    private void switchState(int type) {
        // Reads the stored flag and inverts it (stored false becomes true), stores the new value
        // and then shows it, so the view and storage agree.
        boolean status = !getM().getStatus(type);
        getM().setStatus(type, status);
        getV().showStatus(type, status);
    }
}
