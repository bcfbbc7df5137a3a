/*
 * Lets the user view and change the device's IP settings, choosing between automatic (DHCP) and a
 * manual address, mask and gateway. On start the presenter reads the current settings and fills
 * the form through showNetworkSettingStatus. The radio group decides whether the three fields can
 * be edited. Save sends the choice and all three texts to the presenter, and showConfigSuccess
 * closes the screen.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceSetStaticIpContract;
import com.taltalia.qvfun.device.manage.model.DeviceSetStaticIpModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceSetStaticIpPresenter;

public class DeviceSetStaticIpActivity extends BaseDeviceActivity<DeviceSetStaticIpContract.Presenter> implements DeviceSetStaticIpContract.View {

    @BindView(R.id.rb_auto_set)
    RadioButton rbAutoSet; //自动设置
    @BindView(R.id.rb_manual_set)
    RadioButton rbManualSet;//手动配置
    @BindView(R.id.rg_type)
    RadioGroup rgType; //配置类别
    @BindView(R.id.tv_ip)
    TextView tvIp; //ip
    @BindView(R.id.tv_sub_mask)
    TextView tvSubMask;//子网掩码
    @BindView(R.id.tv_gateway)
    TextView tvGateway; //网关
    @BindView(R.id.et_ip)
    EditText etIp;//ip地址
    @BindView(R.id.et_sub_mask)
    EditText etSubMask;//子网掩码
    @BindView(R.id.et_gateway)
    EditText etGateway;//网关

    @Override
    public DeviceSetStaticIpContract.Presenter createPresenter() {
        return new DeviceSetStaticIpPresenter(new DeviceSetStaticIpModel(),this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_set_static_ip;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_manager_ip_config));
    }

    @Override
    public void processLogic() {
        getP().getDeviceNetWorkSetting();
    }


    @Override
    public void setListener() {
        // Automatic mode locks the three fields. Manual mode unlocks them, puts the cursor at the
        // end of the IP text and focuses that field so typing continues there.
        rgType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_auto_set){
                etIp.setEnabled(false);
                etSubMask.setEnabled(false);
                etGateway.setEnabled(false);
            }else if (checkedId == R.id.rb_manual_set){
                etIp.setEnabled(true);
                etSubMask.setEnabled(true);
                etGateway.setEnabled(true);
                etIp.setSelection(etIp.getText().length());
                etIp.requestFocus();
            }
        });
    }

    @OnClick({R.id.bt_save,R.id.ll_background,R.id.sv_window})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                // The flag is true only when the automatic button is checked. The three texts are
                // sent even in automatic mode, in the order IP, gateway, mask.
                getP().setDeviceNetworkSetting(
                        rgType.getCheckedRadioButtonId() == R.id.rb_auto_set ,
                        etIp.getText().toString(),
                        etGateway.getText().toString(),
                        etSubMask.getText().toString());
                break;
            // Tapping the background only closes the soft keyboard.
            case R.id.ll_background:
                hideSoftInput();
                break;
            default:break;
        }
    }

    @Override
    public void showNetworkSettingStatus(boolean useDhcp, String ipAddress, String gateway, String maskAddress){
        // Both buttons are set explicitly from the same flag, so exactly one of them ends up
        // checked.
        rbAutoSet.setChecked(useDhcp);
        rbManualSet.setChecked(!useDhcp);
        // The values arrive in the same IP, gateway, mask order that Save sends them.
        etIp.setText(ipAddress);
        etGateway.setText(gateway);
        etSubMask.setText(maskAddress);
    }

    @Override
    public void showConfigSuccess() {
        showMessage(R.string.key_save_success);
        // The screen closes after the save succeeds.
        finish();
    }
}
