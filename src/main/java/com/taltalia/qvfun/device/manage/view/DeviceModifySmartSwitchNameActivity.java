/*
 * Reads the room and switch numbers from the intent and finds that switch in the device's cached
 * smart switch info. It fills one field with the switch name and adds one field per channel with
 * each channel name. On save it gathers all names into one array, refuses the save if any is
 * blank, and hands the array to the presenter. The presenter reports back through
 * showModifyNameSuccess, which closes the screen.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceModifySmartSwitchNameContract;
import com.taltalia.qvfun.device.manage.model.DeviceModifySmartSwitchNameModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceModifySmartSwitchNamePresenter;
import com.taltalia.qvfun.publico.common.InputCheckHelper;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Names a switch just found and each of its channels, in one request.
 */
public class DeviceModifySmartSwitchNameActivity extends BaseDeviceActivity<DeviceModifySmartSwitchNameContract.Presenter> implements DeviceModifySmartSwitchNameContract.View {
    @BindView(R.id.et_switch_name)
    EditText etSwitchName;
    @BindView(R.id.ll_channel_names)
    LinearLayout llChannelNames;
    @BindView(R.id.bt_save)
    Button btSave;

    /**
     * One field per channel of the switch, in channel order.
     */
    private final List<EditText> channelNameList = new ArrayList<>();
    /**
     * Both numbers come from the intent and are -1 when the extra is missing; they are passed
     * unchanged to the presenter on save.
     */
    private int roomNumber;
    private int switchNumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_modify_smart_switch_name;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_add_switch));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        roomNumber = getIntent().getIntExtra("intent_room_info", -1);
        switchNumber = getIntent().getIntExtra("intent_room_switch_info", -1);
        InputCheckHelper.setEditTextInputFilter(etSwitchName, "[<>]", 20);
        // The query screen stored the switch info that found this switch on the device.
        QvDeviceSmartSwitchInfo.Switch switchInfo = device.getSmartSwitchInfo().getSwitch(roomNumber, switchNumber);
        // With no matching switch, no channel fields are added and the saved array then holds only
        // the switch name.
        if (switchInfo == null) return;
        etSwitchName.setText(switchInfo.getName());
        for (QvDeviceSmartSwitchInfo.SwitchChannel channel : switchInfo.getSwitchChannelList()) {
            // Channel fields are made in code, so each one gets the same filter arguments as the
            // switch name field.
            EditText editText = new EditText(this);
            InputCheckHelper.setEditTextInputFilter(editText, "[<>]", 20);
            editText.setText(channel.getName());
            llChannelNames.addView(editText);
            channelNameList.add(editText);
        }
    }

    @Override
    public DeviceModifySmartSwitchNameContract.Presenter createPresenter() {
        return new DeviceModifySmartSwitchNamePresenter(new DeviceModifySmartSwitchNameModel(), this);
    }

    @OnClick(R.id.bt_save)
    public void onViewClicked() {
        // Slot 0 holds the switch name and slot i+1 the name of channel i; a switch with three
        // channels gives four names.
        String[] names = new String[channelNameList.size() + 1];
        names[0] = etSwitchName.getText().toString().trim();
        for (int i = 0; i < channelNameList.size(); i++) {
            names[i + 1] = channelNameList.get(i).getText().toString().trim();
        }
        // One blank name, after trimming, stops the whole save, so no names are sent at all.
        for (String name : names) {
            if (name.isEmpty()) {
                showMessage(R.string.key_no_name_hint);
                return;
            }
        }
        hideSoftInput();
        getP().editName(roomNumber, switchNumber, names);
    }

    @Override
    public void showModifyNameSuccess() {
        showMessage(R.string.key_modify_name_success);
        finish();
    }
}
