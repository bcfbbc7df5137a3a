/*
 * Shows the channels of one smart switch as a list of rows with switches; the switch is found by
 * room and switch number in the device's cached smart switch info. refreshData rebuilds the rows
 * from that cache and is called after every change the presenter reports. The presenter fetches
 * fresh info on start and on pull-to-refresh, switches a channel on tap, renames it on long press,
 * and deletes the switch after a confirm dialog. A rename is shown at once, and the old names are
 * kept in oldNameMap so showQuerying can put them back.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceSmartSwitchChannelContract;
import com.taltalia.qvfun.device.manage.model.DeviceSmartSwitchChannelModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceSmartSwitchChannelPresenter;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import java.util.HashMap;

/**
 * The channels of one smart switch: tap a channel to switch it, hold it to rename it.
 */
public class DeviceSmartSwitchChannelActivity extends BaseDeviceActivity<DeviceSmartSwitchChannelContract.Presenter> implements DeviceSmartSwitchChannelContract.View {
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;
    @BindView(R.id.ll_channel_list)
    LinearLayout llChannelList;
    @BindView(R.id.bt_delete)
    Button btDelete;

    /**
     * Both numbers come from the intent, are -1 when missing, and select the switch on every
     * lookup.
     */
    private int roomNumber;
    private int switchNumber;
    /**
     * Names before the last rename, by channel number; put back if the rename was not sent.
     */
    private HashMap<Integer, String> oldNameMap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_smart_switch_channel;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        roomNumber = getIntent().getIntExtra("intent_room_info", -1);
        switchNumber = getIntent().getIntExtra("intent_room_switch_info", -1);
    }

    @Override
    public void setListener() {
        super.setListener();
        // A pull fetches the info again; showRefresh drives the spinner.
        srlMain.setOnRefreshListener(() -> getP().getRoomsInfo());
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // The cached info shows first; the fetch then refreshes it.
        refreshData();
        getP().getRoomsInfo();
    }

    @Override
    public DeviceSmartSwitchChannelContract.Presenter createPresenter() {
        return new DeviceSmartSwitchChannelPresenter(new DeviceSmartSwitchChannelModel(), this);
    }

    @OnClick(R.id.bt_delete)
    public void onViewClicked() {
        // The delete request is sent only after the user confirms.
        MyDialog2.Builder.ShowCommonDialog(this, R.string.key_delete_hint, () -> getP().deleteSmartSwitch(roomNumber, switchNumber));
    }

    /**
     * Looked up on each call, so a list replaced by a fetch is seen; null when no switch matches.
     */
    private QvDeviceSmartSwitchInfo.Switch getSwitch() {
        return device.getSmartSwitchInfo().getSwitch(roomNumber, switchNumber);
    }

    @Override
    public void refreshData() {
        QvDeviceSmartSwitchInfo.Switch switchInfo = getSwitch();
        // No matching switch leaves the rows and the title as they were.
        if (switchInfo == null) return;
        setTitlebar(switchInfo.getName());
        // Old rows are removed first so a rebuild does not add a second copy.
        llChannelList.removeAllViews();
        for (QvDeviceSmartSwitchInfo.SwitchChannel channel : switchInfo.getSwitchChannelList()) {
            MyOptionView optionView = new MyOptionView(this);
            optionView.setName(channel.getName());
            optionView.setShowSwitch(true);
            optionView.setSwitchStatus(channel.isState());
            // The channel object itself goes to the presenter along with the room and switch
            // numbers.
            optionView.setOnClickListener(v -> getP().setSwitchChannelState(roomNumber, switchNumber, channel));
            optionView.setOnLongClickListener(v -> {
                showRenameDialog(channel);
                // Returning true consumes the long press, so the row's click, which would switch
                // the channel, does not also fire.
                return true;
            });
            llChannelList.addView(optionView);
        }
    }

    private void showRenameDialog(QvDeviceSmartSwitchInfo.SwitchChannel channel) {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle(R.string.key_no_name_hint);
        dialog.setShowOrHideEdit(true);
        dialog.setEtInputLimit(20, "[<>]");
        dialog.setEtMessage(channel.getName());
        dialog.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
            // A blank name keeps the dialog open and shows a hint.
            String name = dialog.getEditText().trim();
            if (name.isEmpty()) {
                showMessage(R.string.key_no_name_hint);
                return;
            }
            dialog.dismiss();
            QvDeviceModifySmartSwitchName param = new QvDeviceModifySmartSwitchName();
            QvDeviceModifySmartSwitchName.Rename rename = new QvDeviceModifySmartSwitchName.Rename();
            rename.setType(3);
            rename.setRoomNumber(roomNumber);
            rename.setSwitchNumber(switchNumber);
            rename.setSwitchChannelNumber(channel.getNumber());
            rename.setName(name);
            param.getRenameList().add(rename);
            // The new name shows at once; the presenter puts the old one back if the device refuses.
            oldNameMap = new HashMap<>();
            oldNameMap.put(channel.getNumber(), channel.getName());
            channel.setName(name);
            refreshData();
            getP().modifySwitchChannelName(param, oldNameMap);
        });
        dialog.setNegativeClickListener(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    @Override
    public void setRefreshNameState() {
        refreshData();
    }

    @Override
    public void showDeleteSuccess(int switchNumber) {
        showMessage(R.string.key_thumbnail_delete_success);
        QvDeviceSmartSwitchInfo.Room room = device.getSmartSwitchInfo().getRoom(roomNumber);
        // The switch is removed from the cached room so screens that read the cache no longer list
        // it; if no room is found, only the screen closes.
        if (room != null) room.getSwitchList().remove(getSwitch());
        finish();
    }

    @Override
    public void showOperateSuccess() {
        refreshData();
    }

    @Override
    public void showQuerying() {
        // An edit came before the first fetch ended and was not sent: a rename shown already is
        // taken back.
        if (oldNameMap != null) {
            for (QvDeviceSmartSwitchInfo.SwitchChannel channel : getSwitch().getSwitchChannelList()) {
                if (oldNameMap.containsKey(channel.getNumber())) channel.setName(oldNameMap.get(channel.getNumber()));
            }
            // Cleared so a later call does not restore the same names again.
            oldNameMap = null;
            refreshData();
        }
        showMessage(R.string.key_refreshing);
    }

    @Override
    public void showRefresh(boolean refresh) {
        srlMain.setRefreshing(refresh);
    }
}
