/*
 * Lists devices found on the local network and acts on a tapped one in one of two modes, chosen by
 * the "intent_search_mode" extra. initView reads the mode and builds the adapter over mList, and
 * processLogic gives the mode to the presenter and starts the first search. Pull-to-refresh and
 * the retry button repeat the search. The presenter answers through the contract methods:
 * setRefreshing drives the spinner, showView refills the list, showAuthCodeDialog asks for a
 * password, and showLanCheckSuccess opens the preview screen.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.adapter.SearchDevicesAdapter;
import com.taltalia.qvfun.device.add.contract.DeviceSearchContract;
import com.taltalia.qvfun.device.add.presenter.DeviceSearchPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.AppConfig;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.entity.DeviceLanSearchInfo;
import com.taltalia.qvfun.publico.widget.MyDialog2;

import java.util.ArrayList;
import java.util.List;

public class DeviceSearchActivity extends TitlebarBaseActivity<DeviceSearchPresenter> implements DeviceSearchContract.View {

    @BindView(R.id.rv_list) RecyclerView rvList;
    @BindView(R.id.srl) SwipeRefreshLayout srl;
    @BindView(R.id.cl_no_device) ConstraintLayout clNoDevice;

    @BindView(R.id.bt_retry) Button btRetry;

    /**
     * The adapter is built over this list instance, and showView clears and refills the same
     * instance instead of replacing it.
     */
    private List<DeviceLanSearchInfo> mList = new ArrayList<>();
    private SearchDevicesAdapter adapter;
    private MyDialog2 myDialogEnterNewPassword;
    /**
     * Read once in initView and shared with both the adapter and the presenter.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_lan_search));
        setRightBackBtn();
        // Falls back to 0 when the extra is absent, so by default a tap leads to the add path.
        type = getIntent().getIntExtra("intent_search_mode", 0);
        adapter = new SearchDevicesAdapter(mContext, mList, type);
        rvList.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvList.setLayoutManager(manager);
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // The mode is given to the presenter before the first search is started.
        getP().setType(type);
        getP().getDevices();
    }

    @Override
    public void setListener() {
        srl.setOnRefreshListener(() -> {
            getP().getDevices();
        });
        adapter.setItemClickListener(result -> {
            Device device = result.getDevice();
            // mode 0: search devices to add
            if (type == 0) {
                // Devices already added are ignored in this mode, so tapping them does nothing.
                if (!result.isAdded()) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("intent_device_uid", device.getCid());
                    // Both branches open the same screen with the device UID, and the config info
                    // is attached only when the search result carries one.
                    DeviceConfigInfo configInfo = result.getDeviceConfigInfo();
                    if (configInfo != null) {
                        intent1.setClass(mContext, DeviceInfoInputActivity.class);
                        intent1.putExtra("device_config_info", configInfo);
                        startActivity(intent1);
                    } else {
                        intent1.setClass(mContext, DeviceInfoInputActivity.class);
                        startActivity(intent1);
                    }
                }
            } else {
                // Every mode other than 0 hands the device to the presenter to check, whether or
                // not it has been added.
                getP().checkDevice(device);
            }
        });

        btRetry.setOnClickListener(v -> {
            // The list is shown again before the new search starts, and showView then sets both
            // visibilities from the result.
            clNoDevice.setVisibility(View.GONE);
            srl.setVisibility(View.VISIBLE);
            getP().getDevices();
        });
    }

    @Override
    public DeviceSearchPresenter createPresenter() {
        return new DeviceSearchPresenter(this);
    }

    @Override
    public void setRefreshing(boolean show) {
        srl.setRefreshing(show);
    }

    @Override
    public void showAuthCodeDialog(Device device) {
        // Returns early while a dialog is already open, so repeated calls never stack a second
        // one.
        if (myDialogEnterNewPassword != null && myDialogEnterNewPassword.isShowing()) {
            return;
        }
        myDialogEnterNewPassword = new MyDialog2(mContext);
        myDialogEnterNewPassword.setTitle(getString(R.string.key_enter_password));
        myDialogEnterNewPassword.setShowOrHideEdit(true);
        myDialogEnterNewPassword.setEtInputLimit(16, "[<>]");
        myDialogEnterNewPassword.setEditHintText(getString(R.string.key_password_length_hint));
        myDialogEnterNewPassword.setPositiveClickListener(getString(R.string.key_dialog_confirm), () -> {
            String newPassword = myDialogEnterNewPassword.getEditText();
            // Null input or input shorter than 4 characters leaves the dialog open and does
            // nothing: "abc" is ignored, while "abcd" goes on.
            if (newPassword == null || newPassword.length() < 4) {
                return;
            }
            // The code is stored on the device before the dialog closes and the presenter fetches
            // the device info with it.
            device.setAuthCode(newPassword);
            myDialogEnterNewPassword.dismiss();
            getP().getDevicesInfo(device);
        });
        myDialogEnterNewPassword.show();
    }

    @Override
    public void showLanCheckSuccess(Device lanDevice) {
        lanDevice.setAddType(3);
        // The device reaches the preview screen through the static AppVariates.lanDevice, not
        // through the intent, and only the connect mode 1 goes in the intent.
        AppVariates.lanDevice = lanDevice;
        Intent intent = new Intent(mContext, AppConfig.ACTIVITY_PREVIEW);
        intent.putExtra("intent_device_connect_mode", 1);
        startActivity(intent);
    }

    @Override
    public void showView(List<DeviceLanSearchInfo> list) {
        // An empty result hides the list and shows the no-device panel, and a non-empty one does
        // the reverse.
        srl.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        clNoDevice.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // Clearing and refilling in place, then notifying, keeps the adapter's rows matched to
        // mList.
        mList.clear();
        mList.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
