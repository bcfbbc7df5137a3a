/*
 * Lists the device's sub-devices as shortcuts and lets the user toggle each one's visibility and
 * rename it. Row taps go from the adapter's listener to the presenter through switchVisibility and
 * modifyName. The presenter reports back through showAttachmentInfo, which loads the adapter, and
 * showDataChange, which redraws it. It also uses snack-bar messages for the limit, success and
 * unsupported-encoding cases. initView builds the list, and loading starts afterwards in
 * processLogic.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.adapter.DeviceShortcutSettingAdapter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceShortcutSettingContract;
import com.taltalia.qvfun.device.manage.model.DeviceShortcutSettingModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceShortcutSettingPresenter;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.widget.MyDialog2;

public class DeviceShortcutSettingActivity extends BaseDeviceActivity<DeviceShortcutSettingContract.Presenter> implements DeviceShortcutSettingContract.View{

    @BindView(R.id.rv_shortcut_list)
    RecyclerView rvList;

    private DeviceShortcutSettingAdapter shortcutSettingAdapter;

    @Override
    public DeviceShortcutSettingContract.Presenter createPresenter() {
        return new DeviceShortcutSettingPresenter(new DeviceShortcutSettingModel(),this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_shortcut_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_shortcut));
        // The adapter is created from the device field held by the base activity, before any
        // attachment data has arrived.
        shortcutSettingAdapter = new DeviceShortcutSettingAdapter(device);
        shortcutSettingAdapter.setOnItemClickListener(new DeviceShortcutSettingAdapter.OnItemClickListener() {
            @Override
            public void onClick(SubDevice subDevice) {
                // The row only forwards its sub-device; whether visibility actually changes is
                // left to the presenter.
                getP().switchVisibility(subDevice);
            }

            @Override
            public void onModifyName(SubDevice subDevice) {
                MyDialog2 myDialog2 = new MyDialog2(mContext);
                myDialog2.setTitle(R.string.key_device_manager_modify_name);
                myDialog2.setEditHintText(R.string.key_device_name);
                // Input is limited with a length of 60 and the pattern "[<>]". The field starts
                // out holding the sub-device's current name.
                myDialog2.setEtInputLimit(60,"[<>]");
                myDialog2.setEtMessage(subDevice.getName());
                myDialog2.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
                    // If the trimmed input is empty, the dialog stays open without any message.
                    // Otherwise the dialog closes first and then the rename is requested with the
                    // trimmed text.
                    String inputText = myDialog2.getEditText().trim();
                    if (TextUtils.isEmpty(inputText)) return;
                    myDialog2.dismiss();
                    getP().modifyName(subDevice,inputText);
                });
                myDialog2.setNegativeClickListener(R.string.key_cancel,myDialog2::dismiss);
                myDialog2.show();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(shortcutSettingAdapter);
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().initData();
    }

    @Override
    public void showAttachmentInfo(DeviceAttachmentInfo attachmentInfo) {
        // Hands a new data object to the adapter. Later changes to that same data only need
        // showDataChange.
        shortcutSettingAdapter.setData(attachmentInfo);
    }

    @Override
    public void showDataChange() {
        // Full redraw, for when the data the adapter already holds has changed.
        shortcutSettingAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEnableLimit() {
        showSnackBar(R.string.key_show_max_hint);
    }

    @Override
    public void showModifySuccess() {
        showSnackBar(R.string.key_modify_success);
    }

    @Override
    public void showEncodeNotSupport() {
        showSnackBar(R.string.key_encode_not_support);
    }
}
