/*
 * Notification settings screen with three switch rows: do-not-disturb, sound and vibration. At
 * start it asks the presenter for the saved configuration. A tap on a row is only forwarded to the
 * presenter's matching toggle, and the switch changes only when the presenter calls showStatus
 * back with the row's type index and state.
 */
package com.taltalia.qvfun.me.view;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.contract.AppNotificationSettingContract;
import com.taltalia.qvfun.me.model.AppNotificationSettingModel;
import com.taltalia.qvfun.me.presenter.AppNotificationSettingPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

public class AppNotificationSettingActivity extends TitlebarBaseActivity<AppNotificationSettingContract.Presenter> implements AppNotificationSettingContract.View {

    @BindView(R.id.ov_not_disturb)
    MyOptionView ovNotDisturb;
    @BindView(R.id.ov_sound)
    MyOptionView ovSound;
    @BindView(R.id.ov_vibration)
    MyOptionView ovVibration;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_notification_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_notification));
    }

    @Override
    public AppNotificationSettingContract.Presenter createPresenter() {
        return new AppNotificationSettingPresenter(new AppNotificationSettingModel(), this);
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Loads the stored configuration once the base setup in super.processLogic has run; the
        // rows are updated through showStatus.
        getP().queryConfigInfo();
    }

    @OnClick({R.id.ov_not_disturb, R.id.ov_sound, R.id.ov_vibration})
    public void onViewClicked(View view) {
        // Each row id maps to one presenter toggle; the row itself is not changed here.
        switch (view.getId()) {
            case R.id.ov_not_disturb:
                getP().notDisturbSwitchState();
                break;
            case R.id.ov_sound:
                getP().switchSoundState();
                break;
            case R.id.ov_vibration:
                getP().switchVibrationState();
                break;
        }
    }

    // type: 0 免打扰，1 声音，2 振动
    @Override
    public void showStatus(int type, boolean status) {
        // Type indexes outside 0 to 2 are ignored.
        switch (type) {
            case 0:
                ovNotDisturb.setSwitchStatus(status);
                break;
            case 1:
                ovSound.setSwitchStatus(status);
                break;
            case 2:
                ovVibration.setSwitchStatus(status);
                break;
        }
    }

}
