/*
 * Shows the smart switches of one room in a two-column grid, with an edit mode for renaming and
 * deleting them and a button to add more. The room number comes from the intent. refreshData looks
 * the room up in the device's smart switch info and hands it to the adapter; it runs during
 * processLogic and on every resume. Pull to refresh, add, delete and rename requests go to the
 * presenter. The view methods showRefresh, notifyDataSetChange, showDeleteSuccess and showQuery
 * let the presenter update the screen. The title bar button switches edit mode, and when leaving
 * edit mode it saves any pending renames.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.adapter.DeviceRoomAdapter;
import com.taltalia.qvfun.device.manage.adapter.DeviceSmartSwitchAdapter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceSmartSwitchContract;
import com.taltalia.qvfun.device.manage.model.DeviceSmartSwitchModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceSmartSwitchPresenter;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

public class DeviceSmartSwitchActivity extends BaseDeviceActivity<DeviceSmartSwitchContract.Presenter> implements DeviceSmartSwitchContract.View {
    @BindView(R.id.rv_switch_list)
    RecyclerView rvSwitchList;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.iv_no_switch)
    ImageView ivNoSwitch;
    @BindView(R.id.tv_no_switch_hint)
    TextView tvNoSwitch;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The current room, read again by every refreshData. It stays null until a lookup succeeds,
     * and the click handlers read its number.
     */
    private QvDeviceSmartSwitchInfo.Room room;
    private DeviceSmartSwitchAdapter smartSwitchAdapter;
    /**
     * Set to -1 when the intent carries no room, which makes refreshData return at once.
     */
    private int roomNumber;
    /**
     * True while the grid is in rename and delete mode. It also decides the title bar icon and
     * whether the add button is shown.
     */
    private boolean editMode;

    @Override
    public void initView(Bundle savedInstanceState) {
        // GridLayoutManager extends LinearLayoutManager, so the VERTICAL constant applies here;
        // the grid has two columns.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSwitchList.setLayoutManager(linearLayoutManager);
        smartSwitchAdapter = new DeviceSmartSwitchAdapter(this);
        rvSwitchList.setAdapter(smartSwitchAdapter);
        setRightBtn(R.drawable.main_selector_btn_file_mangement_edit, view -> {
            //编辑模式下 点击保存
            if (editMode) {
                QvDeviceModifySmartSwitchName deviceModifySmartSwitchName = smartSwitchAdapter.getDeviceModifySmartSwitchName();
                // A save happens only if the rename list is not empty. Any entry with an empty
                // name blocks the save, shows a hint and returns before the mode change, so the
                // user stays in edit mode to correct it. Example: renames "Lamp" and "" stop at
                // the second entry.
                if (deviceModifySmartSwitchName.getRenameList().size() > 0) {
                    boolean flag = false;
                    for (QvDeviceModifySmartSwitchName.Rename rename : deviceModifySmartSwitchName.getRenameList()) {
                        if (rename.getName().length() < 1) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        showMessage(R.string.key_no_name_hint);
                        return;
                    }
                    // The old names are passed along with the new ones. Edit mode is switched off
                    // right after this call, without waiting for the result.
                    getP().modifyDeviceSmartSwitchName(deviceModifySmartSwitchName, smartSwitchAdapter.getOldNameMap());
                }
            }
            hideSoftInput();
            smartSwitchAdapter.setEditMode(!editMode);
            // This runs before editMode is flipped, so it reads the old value. Entering edit mode
            // (old value false) disables pull to refresh, and leaving it (old value true) enables
            // it again.
            swipeRefreshLayout.setEnabled(editMode);
            editMode = !editMode;
            btnAdd.setVisibility(editMode ? View.GONE : View.VISIBLE);
            setRightBtnDrawable(!editMode ? R.drawable.main_selector_btn_file_mangement_edit : R.drawable.selector_title_btn_save);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // The same extra key is passed on to the channel and query screens so that they open the
        // same room.
        this.roomNumber = getIntent().getIntExtra("intent_room_info", -1);
        refreshData();
        getP().getRoomsInfo();
    }

    @Override
    public void setListener() {
        super.setListener();
        smartSwitchAdapter.setOnItemClickListener(new DeviceRoomAdapter.ItemClickListener() {
            @Override
            public void onClick(int pos) {
                // pos is the switch's position in the adapter and is sent together with the room
                // number.
                startActivity(DeviceSmartSwitchChannelActivity.class, intent -> {
                    intent.putExtra("intent_room_info", room.getNumber());
                    intent.putExtra("intent_room_switch_info", pos);
                });
            }

            @Override
            public void onDelete(int pos) {
                getP().deleteSmartSwitch(room.getNumber(), pos);
            }
        });

        // A pull asks the presenter for all rooms again instead of calling refreshData directly.
        swipeRefreshLayout.setOnRefreshListener(() -> getP().getRoomsInfo());
    }

    @OnClick({R.id.btn_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                getP().addSmartSwitch(room.getNumber());
                break;
        }
    }

    @Override
    public void refreshData() {
        // With no room number it returns without changing the screen. If the device has no such
        // room, room becomes null and the screen stays as it was.
        if (roomNumber == -1) return;
        room = device.getSmartSwitchInfo().getRoom(roomNumber);
        if (room == null) return;
        setTitlebar(room.getName());
        smartSwitchAdapter.setData(room);
        // The empty-state image and hint are shown only when the room has no switches.
        tvNoSwitch.setVisibility(room.getSwitchList().size() > 0 ? View.GONE : View.VISIBLE);
        ivNoSwitch.setVisibility(room.getSwitchList().size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showDeleteSuccess(int switchNumber) {
        showMessage(R.string.key_thumbnail_delete_success);
        // Removes the first switch whose number matches and stops the loop at once, because
        // removing from the list while a for-each loop keeps going could throw
        // ConcurrentModificationException.
        for (QvDeviceSmartSwitchInfo.Switch v : room.getSwitchList()) {
            if (v.getNumber() == switchNumber) {
                room.getSwitchList().remove(v);
                break;
            }
        }
        refreshData();
        // When the last switch is gone, edit mode ends so the add button and the edit icon return.
        if (room.getSwitchList().size() <= 0) {
            smartSwitchAdapter.setEditMode(false);
            btnAdd.setVisibility(View.VISIBLE);
            setRightBtnDrawable(R.drawable.main_selector_btn_file_mangement_edit);
            editMode = false;
        }
    }

    @Override
    public void showQuery() {
        // Opens the query screen for this room, passing the room number from the intent.
        startActivity(DeviceAddSmartSwitchQueryActivity.class, intent -> intent.putExtra("intent_room_info", roomNumber));
    }

    @Override
    public void showRefresh(boolean refresh) {
        swipeRefreshLayout.setRefreshing(refresh);
    }

    @Override
    public void notifyDataSetChange() {
        smartSwitchAdapter.notifyDataSetChanged();
    }

    @Override
    public DeviceSmartSwitchContract.Presenter createPresenter() {
        return new DeviceSmartSwitchPresenter(new DeviceSmartSwitchModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_smart_switch;
    }
}
