/*
 * Shows the device's SD card state and lets the user format it, through a presenter built over
 * DeviceTfCardConfigModel. processLogic asks for the state after the base setup. The presenter
 * answers with showTfNormalState, giving used and total space, or with showTfErrorState, giving a
 * state text. Formatting is sent only from the confirm action of a dialog, and a failure comes
 * back as showTfFormatError.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceTfCardConfigContract;
import com.taltalia.qvfun.device.manage.model.DeviceTfCardConfigModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceTfCardConfigPresenter;
import com.taltalia.qvfun.publico.widget.MyDialog2;

/**
 * SD card space or state, and formatting.
 */
public class DeviceTfCardConfigActivity extends BaseDeviceActivity<DeviceTfCardConfigContract.Presenter> implements DeviceTfCardConfigContract.View {
    @BindView(R.id.tv_sd_state)
    TextView tvSdState;
    @BindView(R.id.bt_format)
    Button btFormat;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_tf_card_config;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_sd_card));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().queryState();
    }

    @Override
    public DeviceTfCardConfigContract.Presenter createPresenter() {
        return new DeviceTfCardConfigPresenter(new DeviceTfCardConfigModel(), this);
    }

    @OnClick(R.id.bt_format)
    public void onViewClicked() {
        // The format request is passed as the dialog's callback instead of being sent straight
        // from the tap.
        MyDialog2.Builder.ShowCommonDialog(this, R.string.key_device_manager_format_sd_card_hint, () -> getP().setTfCardFormat());
    }

    @Override
    public void showTfNormalState(String used, String total) {
        // The two strings are joined as given, with no units added: used "1.2G" and total "29.7G"
        // show as "1.2G/29.7G".
        tvSdState.setText(used + "/" + total);
        // Made visible again here because an earlier error state may have hidden it.
        btFormat.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTfErrorState(String state) {
        // The presenter must pass the exact localized no-card text, or the rule below will not
        // hide the button.
        tvSdState.setText(state);
        // Without a card there is nothing to format.
        btFormat.setVisibility(getString(R.string.key_no_sd_card).equals(state) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showTfFormatError() {
        MyDialog2.Builder.GenerateInfoDialog(this, R.string.key_device_manager_format_sd_card_error).show();
    }
}
