/*
 * MVP contract for three notification toggles addressed by an int type. The model reads and writes
 * each flag, the view shows one flag at a time, and the presenter exposes one switch per toggle.
 */
package com.taltalia.qvfun.me.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;

/**
 * Contract for the notification settings; type 0 is do-not-disturb, 1 sound, 2 vibration.
 */
public interface AppNotificationSettingContract {
    interface Model extends IModel {
        boolean getStatus(int type);
        void setStatus(int type, boolean status);
    }

    interface View extends IView {
        void showStatus(int type, boolean status);
    }

    interface Presenter extends IPresenter {
        void queryConfigInfo();
        void notDisturbSwitchState();
        void switchSoundState();
        void switchVibrationState();
    }
}
