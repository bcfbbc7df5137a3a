/*
 * Shows whether a switch was added to one room of the device's smart switch. It reads the room
 * number from the intent and asks the presenter to query that room. The presenter then drives the
 * screen through a countdown, an already-bound message, a retry state, or a found switch, which
 * opens the rename screen.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceAddSmartSwitchQueryContract;
import com.taltalia.qvfun.device.manage.model.DeviceAddSmartSwitchQueryModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceAddSmartSwitchQueryPresenter;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

public class DeviceAddSmartSwitchQueryActivity extends BaseDeviceActivity<DeviceAddSmartSwitchQueryContract.Presenter> implements DeviceAddSmartSwitchQueryContract.View {

    @BindView(R.id.rl_query_state)
    RelativeLayout rlQueryState;
    @BindView(R.id.tv_time)
    TextView tvQueryTime;
    @BindView(R.id.iv_query_icon)
    ImageView ivQueryIcon;
    @BindView(R.id.tv_query_hint)
    TextView tvQueryHint;

    private QvDeviceSmartSwitchInfo.Room room;
    /**
     * -1 means the intent carried no room number; processLogic then returns without a title or a
     * query.
     */
    private int roomNumber = -1;

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void processLogic() {
        roomNumber = getIntent().getIntExtra("intent_room_info", -1);
        if (roomNumber == -1) {
            return;
        }
        // device comes from BaseDeviceActivity. A null room also leaves the screen with no title
        // and no query.
        room = device.getSmartSwitchInfo().getRoom(roomNumber);
        if (room == null) {
            return;
        }
        setTitlebar(getString(R.string.key_add_switch));
        getP().queryAddState(room);
    }

    @Override
    public void showAddLoading(int time) {
        ivQueryIcon.setImageResource(R.drawable.add_switch);
        tvQueryHint.setText(R.string.key_query_add_switch_hint);
        // The time text is disabled while counting down, so it cannot be tapped. It shows the
        // seconds with an "s" suffix, e.g. 30 becomes "30s".
        tvQueryTime.setEnabled(false);
        tvQueryTime.setText(time + "s");
    }

    @Override
    public void showDeviceAdded() {
        ivQueryIcon.setImageResource(R.drawable.add_switch_failed);
        tvQueryHint.setText(R.string.key_sdk_device_bind_by_others);
        tvQueryTime.setEnabled(true);
        tvQueryTime.setText(R.string.key_confirm);
        // The same text view that showed the countdown becomes a confirm button that closes the
        // screen.
        tvQueryTime.setOnClickListener(view -> finish());
    }

    @Override
    public void showFoundSwitch(int position) {
        // Passes the room number and the found switch position to the rename screen. The activity
        // then finishes, so going back skips this screen.
        startActivity(DeviceModifySmartSwitchNameActivity.class, intent -> {
            intent.putExtra("intent_room_info", room.getNumber());
            intent.putExtra("intent_room_switch_info", position);
        });
        finish();
    }

    @Override
    public void showNoFoundSwitch() {
        ivQueryIcon.setImageResource(R.drawable.add_switch_failed);
        tvQueryHint.setText(R.string.key_add_switch_failed);
        tvQueryTime.setEnabled(true);
        tvQueryTime.setText(R.string.key_retry);
        // Retry runs the same query again for the same room.
        tvQueryTime.setOnClickListener(view -> getP().queryAddState(room));
    }

    @Override
    public DeviceAddSmartSwitchQueryContract.Presenter createPresenter() {
        return new DeviceAddSmartSwitchQueryPresenter(new DeviceAddSmartSwitchQueryModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_smart_switch_query;
    }
}
