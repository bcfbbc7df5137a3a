/*
 * A titled page whose one button reports RESULT_OK and closes. DeviceAddResetActivity receives
 * that result under REQUEST_CODE_HINT and replays its next-button flow.
 */
package com.taltalia.qvfun.device.add.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.contract.DeviceAddResetHintContract;
import com.taltalia.qvfun.device.add.model.DeviceAddResetHintModel;
import com.taltalia.qvfun.device.add.presenter.DeviceAddResetHintPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

public class DeviceAddResetHintActivity extends TitlebarBaseActivity<DeviceAddResetHintContract.Presenter> implements DeviceAddResetHintContract.View {

    @BindView(R.id.bt_reset_success) Button btResetSuccess;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_add_device_reset));
    }

    @OnClick({R.id.bt_reset_success})
    public void onClick(View v) {
        // Only this button sets RESULT_OK. Leaving any other way sets no result here, so the
        // caller sees Android's default RESULT_CANCELED and does not advance.
        if (v.getId() == R.id.bt_reset_success) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
    }

    @Override
    public void setListener() {
        setRightBackBtn();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public DeviceAddResetHintContract.Presenter createPresenter() {
        return new DeviceAddResetHintPresenter(new DeviceAddResetHintModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_reset_hint;
    }
}
