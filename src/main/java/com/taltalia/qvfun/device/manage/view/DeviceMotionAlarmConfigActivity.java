/*
 * Runs the motion detection settings of a device: the main switch, a sensitivity seekbar, a second
 * detection switch and a weekly alarm schedule. processLogic asks the presenter for the device
 * state and the schedule. The presenter answers through the show methods, which set icons, hide
 * sections and hand over the schedule list. Tapping a day in the list opens a time dialog; its
 * result is written into that day's entry, and the whole list is sent back through the presenter.
 */
package com.taltalia.qvfun.device.manage.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.adapter.AlarmProgramAdapter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceMotionAlarmConfigContract;
import com.taltalia.qvfun.device.manage.model.DeviceMotionAlarmConfigModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceMotionAlarmConfigPresenter;
import com.taltalia.qvfun.publico.entity.MotionDetectionSensitivitySeekbar;
import com.taltalia.qvfun.publico.util.SystemUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//移动侦测
public class DeviceMotionAlarmConfigActivity extends BaseDeviceActivity<DeviceMotionAlarmConfigContract.Presenter> implements DeviceMotionAlarmConfigContract.View {

    @BindView(R.id.iv_motion_detection)
    ImageView ivMotionDetection;
    @BindView(R.id.ll_motion_detection_sensitivity)
    LinearLayout llMotionDetectionSensitivity;
    @BindView(R.id.sensitivitySeekbar)
    MotionDetectionSensitivitySeekbar customSeekBar;
    @BindView(R.id.ll_move_detection)
    LinearLayout llMoveDetection;
    @BindView(R.id.iv_move_detection)
    ImageView ivMoveDetection;
    @BindView(R.id.ll_motion_detection_alarm_program)
    LinearLayout llMotionDetectionAlarmProgram;
    @BindView(R.id.tv_timing_alarm)
    TextView tvTimingAlarm;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Built on the first showAlarmProgramView call and reused after, so later calls only redraw.
     */
    private AlarmProgramAdapter adapter;
    /**
     * The presenter's list, shared with the adapter; edits change it in place.
     */
    private List<QvDeviceAlarmProgramInfo> programList;
    /**
     * Times picked in the open dialog; reloaded from the tapped entry each time a dialog opens and
     * read when it is confirmed.
     */
    private int startHour = 0, startMinute = 0, endHour = 0, endMinute = 0;

    @Override
    public DeviceMotionAlarmConfigContract.Presenter createPresenter() {
        return new DeviceMotionAlarmConfigPresenter(new DeviceMotionAlarmConfigModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_motion_alarm_config;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_motion_detection));
        // Six labels (low, four blanks, high) give the seekbar six positions.
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.key_low));
        for (int i = 0; i < 4; i++) list.add("");
        list.add(getString(R.string.key_high));
        customSeekBar.initData(list);
        // Levels 1 to 6; the seekbar reports 1-based positions and takes 0-based progress.
        customSeekBar.setProgress(device.getMotionDetectionSensitivity() - 1);
        // The released position goes straight to the presenter; a success message shows only when
        // the presenter runs the callback.
        customSeekBar.setResponseOnTouch((currentPos, isTouch) ->
                getP().setMotionDetectionSensitivity(currentPos, () -> showMessage(R.string.key_save_success)));
    }

    @OnClick({R.id.iv_motion_detection, R.id.iv_move_detection, R.id.tv_timing_alarm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_motion_detection:
                getP().switchMotionDetectionSwitchState();
                break;
            case R.id.iv_move_detection:
                getP().switchMoveDetection();
                break;
            case R.id.tv_timing_alarm:
                // Shows or hides the week schedule, with the arrow turned to match.
                boolean show = !rvList.isShown();
                SystemUtil.setTextViewEndIcon(tvTimingAlarm, show ? R.drawable.icon_arrow_downward : R.drawable.icon_arrow_rightward);
                rvList.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Both queries are started here; their results come back through the show methods.
        getP().queryDeviceState();
        getP().getAlarmMotionDetectionProgramSchedule();
    }

    @Override
    public void showOrHideMoveDetection(boolean visible) {
        llMoveDetection.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOrHideMotionDetectionAlarm(boolean visible) {
        // The sensitivity and schedule sections always share one visibility.
        llMotionDetectionSensitivity.setVisibility(visible ? View.VISIBLE : View.GONE);
        llMotionDetectionAlarmProgram.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMotionDetectionSwitchState(boolean open) {
        ivMotionDetection.setImageResource(open ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
    }

    @Override
    public void showMoveDetectionState(boolean open) {
        ivMoveDetection.setImageResource(open ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
    }

    @Override
    public void showAlarmProgramView(List<QvDeviceAlarmProgramInfo> alarmProgramsList) {
        programList = alarmProgramsList;
        if (adapter == null) {
            adapter = new AlarmProgramAdapter(this, programList);
            rvList.setLayoutManager(new LinearLayoutManager(mContext));
            rvList.setAdapter(adapter);
            // A tapped row hands its entry to the dialog.
            adapter.setItemClickListener(this::showTimePickView);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Edits one day; the whole week is then sent. A day shown with its default times is added to
     * the list first.
     */
    private void showTimePickView(QvDeviceAlarmProgramInfo info) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_program, null);
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(view);
        // Times are read as colon-separated text with the hour first; "08:30:00" gives hour 8 and
        // minute 30, and text without a colon fails here.
        startHour = Integer.parseInt(info.getStartTime().split(":")[0]);
        startMinute = Integer.parseInt(info.getStartTime().split(":")[1]);
        endHour = Integer.parseInt(info.getEndTime().split(":")[0]);
        endMinute = Integer.parseInt(info.getEndTime().split(":")[1]);
        TimePicker tpStart = view.findViewById(R.id.tp_start);
        tpStart.setIs24HourView(true);
        tpStart.setCurrentHour(startHour);
        tpStart.setCurrentMinute(startMinute);
        // The pickers write straight into the fields, so confirm sees the last value scrolled to.
        tpStart.setOnTimeChangedListener((timePicker, hour, minute) -> {
            startHour = hour;
            startMinute = minute;
        });
        TimePicker tpEnd = view.findViewById(R.id.tp_end);
        tpEnd.setIs24HourView(true);
        tpEnd.setCurrentHour(endHour);
        tpEnd.setCurrentMinute(endMinute);
        tpEnd.setOnTimeChangedListener((timePicker, hour, minute) -> {
            endHour = hour;
            endMinute = minute;
        });
        // Clear saves the day as 00:00:00 to 00:00:00 through the same path, so the entry is also
        // marked enabled and sent with the week.
        view.findViewById(R.id.tv_clear).setOnClickListener(v -> {
            dialog.dismiss();
            saveProgram(info, "00:00:00", "00:00:00");
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // End before start is refused and the dialog stays open; 10:00 to 09:59 fails while
            // 10:00 to 10:00 passes.
            if (endHour < startHour || (endHour == startHour && endMinute < startMinute)) {
                showMessage(R.string.key_video_schedule_time_tip);
                return;
            }
            dialog.dismiss();
            // Seconds are always 00, and the English locale keeps ASCII digits; 8:05 becomes
            // "08:05:00".
            String start = String.format(Locale.ENGLISH, "%02d:%02d:00", startHour, startMinute);
            String end = String.format(Locale.ENGLISH, "%02d:%02d:00", endHour, endMinute);
            // 23:59 covers the last minute of the day.
            saveProgram(info, start, "23:59:00".equals(end) ? "23:59:59" : end);
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        // The width is set after show and spans the whole display width.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Changes the tapped entry in place, so the adapter sees the new times without a copy.
     */
    private void saveProgram(QvDeviceAlarmProgramInfo info, String start, String end) {
        info.setEnabled(true);
        info.setStartTime(start);
        info.setEndTime(end);
        // contains compares with equals; an entry not yet in the list is appended so it becomes
        // part of the week that is sent.
        if (!programList.contains(info)) programList.add(info);
        // The redraw comes before the request, so the new times show while the request is pending.
        adapter.notifyDataSetChanged();
        getP().setAlarmMotionDetectionProgramSchedule(programList);
    }
}
