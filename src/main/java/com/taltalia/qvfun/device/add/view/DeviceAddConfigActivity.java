/*
 * Lets the user name a newly added device before leaving the add flow. The save button stays
 * disabled until the name field has text. Preset buttons fill the field with their own label, and
 * tapping the background hides the keyboard. Save passes the trimmed name to the presenter, which
 * answers with either showConfigPassword or showConfigCompleted. Back and the title bar's cancel
 * button both return to the main screen.
 */
package com.taltalia.qvfun.device.add.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.contract.DeviceAddConfigContract;
import com.taltalia.qvfun.device.add.model.DeviceAddConfigModel;
import com.taltalia.qvfun.device.add.presenter.DeviceAddConfigPresenter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.publico.common.InputCheckHelper;
import com.taltalia.qvfun.publico.view.MyClearEditView;

public class DeviceAddConfigActivity extends BaseDeviceActivity<DeviceAddConfigContract.Presenter> implements DeviceAddConfigContract.View {
    @BindView(R.id.et_name)
    MyClearEditView etName;
    @BindView(R.id.bt_save)
    Button btSave;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar(false);
        setRightBtn(R.drawable.publico_selector_btn_cancel, view -> backToMain());
        // Starts disabled because the name field starts empty.
        btSave.setEnabled(false);
    }

    @Override
    public void setListener() {
        // The length is checked before trimming, so a name made only of spaces enables save and is
        // then sent as an empty string.
        etName.setOnInputChangeListener(s -> btSave.setEnabled(s.length() > 0));
        // The filter is set on the inner EditText of the custom view.
        InputCheckHelper.setDeviceNameInputFilter(etName.getEtInput());
    }

    @Override
    public void onBackPressed() {
        backToMain();
    }

    @Override
    public DeviceAddConfigContract.Presenter createPresenter() {
        return new DeviceAddConfigPresenter(new DeviceAddConfigModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_config;
    }

    @OnClick({R.id.bt_save, R.id.cl_background,
                    R.id.bt_living, R.id.bt_bed, R.id.bt_front, R.id.bt_garden, R.id.bt_back, R.id.bt_office})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                getP().modifyDeviceName(etName.getInputText().trim());
                break;
            case R.id.cl_background:
                hideSoftInput();
                break;
            case R.id.bt_living:
            case R.id.bt_bed:
            case R.id.bt_front:
            case R.id.bt_garden:
            case R.id.bt_back:
            case R.id.bt_office:
                // The preset button's visible label becomes the device name text.
                etName.setEditText(((Button) view).getText().toString());
                break;
        }
    }

    @Override
    public void showConfigPassword() {
        // Opens the verification code screen with modify type 3 and finishes, so back does not
        // return here.
        startActivity(DeviceVerificationCodeModifyActivity.class, intent -> intent.putExtra("intent_modify_type", 3));
        finish();
    }

    @Override
    public void showConfigCompleted() {
        backToMain();
    }

}
