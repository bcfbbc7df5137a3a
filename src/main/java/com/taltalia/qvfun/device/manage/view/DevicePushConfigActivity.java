/*
 * Lets the user choose which of a device's channels send alarm push notifications. Setup lists
 * every channel name in a selection list, then asks the presenter for the device status, and asks
 * again on each pull-to-refresh. The presenter reports back per channel through
 * showAlarmConfigStatus and drives the refresh spinner through showRefresh. The select-all label
 * toggles every row, and Save hands the adapter's selected set to the presenter.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DevicePushConfigContract;
import com.taltalia.qvfun.device.manage.model.DevicePushConfigModel;
import com.taltalia.qvfun.device.manage.presenter.DevicePushConfigPresenter;
import com.taltalia.qvfun.publico.adapter.SelectAdapter;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class DevicePushConfigActivity extends BaseDeviceActivity<DevicePushConfigContract.Presenter>
                                implements DevicePushConfigContract.View {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;
    @BindView(R.id.tv_all)
    TextView tvAll;

    /**
     * Mirrors the adapter's own all-selected report, so the select-all label flips the rows to the
     * opposite of what the list currently shows.
     */
    private boolean mIsSelectAll;
    private SelectAdapter selectAdapter;

    @Override
    public DevicePushConfigContract.Presenter createPresenter() {
        return new DevicePushConfigPresenter(new DevicePushConfigModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_push_config;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_alarm_settings));
        // The channel count only sizes the list up front. The entries come from the channel list
        // itself, in its order, so row positions follow that order.
        List<String> strings = new ArrayList<>(device.getChannelNum());
        for (Channel channel : device.getChannelList()) {
            strings.add(channel.getName());
        }
        selectAdapter = new SelectAdapter(strings);
        rvList.setAdapter(selectAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @OnClick({R.id.tv_all, R.id.bt_save})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                selectAdapter.setItemSelectState(!mIsSelectAll);
                break;
            case R.id.bt_save:
                getP().save(selectAdapter.getSelectSet());
                break;
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().getDeviceStatus();
    }

    @Override
    public void setListener() {
        super.setListener();
        srlMain.setOnRefreshListener(() -> getP().getDeviceStatus());
        // Needs the adapter built in initView, so initView must run before this method.
        selectAdapter.setListener(isSelectAll -> {
            mIsSelectAll = isSelectAll;
            SystemUtil.setTextViewSwitchState(tvAll, isSelectAll);
        });
    }

    @Override
    public void showAlarmConfigStatus(int channel, boolean isAlarmEnable) {
        // The channel number is used directly as the row position, so it must match that channel's
        // index in the channel list.
        selectAdapter.setSelect(channel, isAlarmEnable);
        selectAdapter.notifyItemChanged(channel);
    }

    @Override
    public void showRefresh(boolean isRefreshing) {
        srlMain.setRefreshing(isRefreshing);
    }

    @Override
    public void showSaveSuccess() {
        showSnackBar(R.string.key_modify_success);
    }
}
