/*
 * Shows the device's rooms in a two-column grid, lets the user add rooms through a name dialog,
 * and switches into an edit mode where rooms can be renamed or deleted. The activity forwards user
 * actions to the presenter. The presenter answers through showRooms, showDeleteSuccess and
 * showRefresh, which change roomList and redraw. roomList is the one list object handed to the
 * adapter, so it is changed in place and never replaced. The editMode flag, the title, the
 * right-button icon, the add button and swipe-to-refresh are kept in step by the title-bar toggle
 * and by showDeleteSuccess.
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
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceRoomContract;
import com.taltalia.qvfun.device.manage.model.DeviceRoomModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceRoomPresenter;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceRoomActivity extends BaseDeviceActivity<DeviceRoomContract.Presenter> implements DeviceRoomContract.View {

    @BindView(R.id.rv_room_list)
    RecyclerView rvRooms;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.tv_no_room_hint)
    TextView tvNoRoomHint;
    @BindView(R.id.iv_no_room)
    ImageView ivNoRoomHint;

    private DeviceRoomAdapter roomAdapter;
    /**
     * Filled in place by showRooms and trimmed by showDeleteSuccess. The adapter was constructed
     * with this same object, so reassigning the field would break the link to the object the
     * adapter received.
     */
    private List<QvDeviceSmartSwitchInfo.Room> roomList = new ArrayList<>();
    /**
     * True while rooms are being renamed. Only the title-bar button handler flips it, and
     * showDeleteSuccess resets it to false once the last room is gone.
     */
    private boolean editMode;

    @Override
    public DeviceRoomContract.Presenter createPresenter() {
        return new DeviceRoomPresenter(new DeviceRoomModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_room;
    }

    /**
     * Redraws the grid and shows the empty-state text and image only when roomList is empty;
     * refreshData redraws without touching the empty-state views.
     */
    private void refresh() {
        roomAdapter.notifyDataSetChanged();
        tvNoRoomHint.setVisibility(roomList.size() > 0 ? View.GONE : View.VISIBLE);
        ivNoRoomHint.setVisibility(roomList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_rooms));
        // The same button both enters edit mode and, when editMode is already true, saves. Renames
        // are sent first, and any blank name aborts with a hint while staying in edit mode.
        setRightBtn(R.drawable.main_selector_btn_file_mangement_edit, v -> {
            if (editMode) {
                QvDeviceModifySmartSwitchName deviceModifySmartSwitchName = roomAdapter.getDeviceModifySmartSwitchName();
                // Nothing is sent when no rename was recorded, but the mode still toggles below.
                if (deviceModifySmartSwitchName.getRenameList().size() > 0) {
                    boolean hasEmpty = false;
                    for (QvDeviceModifySmartSwitchName.Rename rename : deviceModifySmartSwitchName.getRenameList()) {
                        if (rename.getName().length() < 1) {
                            hasEmpty = true;
                            break;
                        }
                    }
                    if (hasEmpty){
                        showMessage(R.string.key_no_name_hint);
                        return;
                    }
                    getP().modifyDeviceRoomName(deviceModifySmartSwitchName, roomAdapter.getOldNameMap());
                }
            }
            hideSoftInput();
            roomAdapter.setEditMode(!editMode);
            // Runs before editMode flips, so it reads the old value. Entering edit mode (old value
            // false) disables pull-to-refresh, and leaving it (old value true) enables it again.
            swipeRefreshLayout.setEnabled(editMode);
            editMode = !editMode;
            btnAdd.setVisibility(editMode ? View.GONE : View.VISIBLE);
            setRightBtnDrawable(!editMode ? R.drawable.main_selector_btn_file_mangement_edit : R.drawable.selector_title_btn_save);
            setTitleName(getString(editMode ? R.string.key_room_settings : R.string.key_rooms));
        });
        // GridLayoutManager is a LinearLayoutManager, so the declared type fits; the 2 is the
        // column count.
        LinearLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvRooms.setLayoutManager(manager);
        roomAdapter = new DeviceRoomAdapter(this, roomList);
        rvRooms.setAdapter(roomAdapter);
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().getRoomsInfo();
    }

    @Override
    public void refreshData() {
        roomAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListener() {
        super.setListener();
        roomAdapter.setOnItemClickListener(new DeviceRoomAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                // Only the adapter position is passed in the extra, not the room object itself.
                startActivity(DeviceSmartSwitchActivity.class, intent -> intent.putExtra("intent_room_info", position));
            }

            @Override
            public void onDelete(int position) {
                getP().deleteRoom(position);
            }
        });
        // Pull-to-refresh reloads the rooms the same way processLogic does on start; the spinner
        // itself is driven by showRefresh.
        swipeRefreshLayout.setOnRefreshListener(() -> getP().getRoomsInfo());
    }

    @OnClick(R.id.btn_add)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                showEnterRoomName();
                break;
        }
    }

    private void showEnterRoomName() {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle(R.string.key_input_room_name);
        // Names are capped at 20 characters and trimmed. An empty result keeps the dialog open
        // with a hint, and the dialog is dismissed only after addRoom has been requested.
        dialog.setEtInputMaxLength(20);
        dialog.setEditHintText(R.string.key_input_room_name_hint);
        dialog.setEditTrim(true);
        dialog.setPositiveClickListener(R.string.key_ok, () -> {
            String name = dialog.getEditText();
            if (name.length() < 1) {
                showMessage(R.string.key_no_name_hint);
                return;
            }
            getP().addRoom(name);
            dialog.dismiss();
        });
        dialog.setNegativeClickListener(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    @Override
    public void showDeleteSuccess(int number) {
        showMessage(R.string.key_thumbnail_delete_success);
        // Removes the first room with the given number. The break ends the for-each right after
        // the removal, because continuing to iterate a list that was just modified could throw
        // ConcurrentModificationException.
        for (QvDeviceSmartSwitchInfo.Room room : roomList) {
            if (room.getNumber() == number) {
                roomList.remove(room);
                break;
            }
        }
        refresh();
        // Deleting the last room leaves edit mode and puts the add button, the icon and the title
        // back to their normal state.
        if (roomList.size() <= 0) {
            roomAdapter.setEditMode(false);
            btnAdd.setVisibility(View.VISIBLE);
            setRightBtnDrawable(R.drawable.main_selector_btn_file_mangement_edit);
            setTitleName(getString(R.string.key_rooms));
            editMode = false;
        }
    }

    @Override
    public void showRefresh(boolean refresh) {
        swipeRefreshLayout.setRefreshing(refresh);
    }

    @Override
    public void showRooms(QvDeviceSmartSwitchInfo qvDeviceSmartSwitchInfo) {
        LogUtil.i(qvDeviceSmartSwitchInfo.toString());
        // The contents are replaced rather than appended to, so reloading never duplicates rooms.
        roomList.clear();
        roomList.addAll(qvDeviceSmartSwitchInfo.getRoomList());
        refresh();
    }
}
