/*
 * Shows and edits a device's PIR motion alarm settings: an on/off switch, a six-stop sensitivity
 * bar and a list of alarm time windows. Once setup is done, the presenter is asked for the device
 * state, and it calls back into showPIREnable, showSensitivity and showSchedule to fill the
 * screen. The schedule list handed to showSchedule is kept in configInfo and shared with the
 * adapter. Until that list arrives, clicks and the time dialog do nothing. Edits made in the time
 * dialog change a Schedule object in place, then ask the presenter to save and the adapter to
 * redraw.
 */
package com.taltalia.qvfun.device.manage.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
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
import com.taltalia.qvfun.device.manage.adapter.PIRAlarmProgramAdapter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DevicePIRAlarmConfigContract;
import com.taltalia.qvfun.device.manage.model.DevicePIRAlarmConfigModel;
import com.taltalia.qvfun.device.manage.presenter.DevicePIRAlarmConfigPresenter;
import com.taltalia.qvfun.publico.entity.MotionDetectionSensitivitySeekbar;
import com.taltalia.qvfun.publico.util.SystemUtil;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DevicePIRAlarmConfigActivity extends BaseDeviceActivity<DevicePIRAlarmConfigContract.Presenter> implements DevicePIRAlarmConfigContract.View {

    @BindView(R.id.iv_motion_detection)
    ImageView ivMotionDetection;
    @BindView(R.id.ll_motion_detection)
    LinearLayout llMotionDetection;
    @BindView(R.id.ll_motion_detection_sensitivity)
    LinearLayout llMotionDetectionSensitivity;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ll_motion_detection_alarm_program)
    LinearLayout llMotionDetectionAlarmProgram;

    @BindView(R.id.sensitivitySeekbar)
    MotionDetectionSensitivitySeekbar customSeekBar;
    @BindView(R.id.tv_timing_alarm)
    TextView tvTimingAlarm;

    private PIRAlarmProgramAdapter adapter;
    /**
     * Set by showSchedule. Null means the device state has not arrived yet, and both onClick and
     * showTimePickView check for that before doing anything.
     */
    private List<QvDevicePIRConfigInfo.Schedule> configInfo;
    /**
     * Scratch time values for the open time dialog. They are filled from the tapped schedule,
     * overwritten by the pickers' listeners and read when Confirm is pressed.
     */
    private int startHour = 0, startMinute = 0, endHour = 0, endMinute = 0;

    @Override
    public DevicePIRAlarmConfigContract.Presenter createPresenter() {
        return new DevicePIRAlarmConfigPresenter(new DevicePIRAlarmConfigModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_pir_alarm_config;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_pir_alarm));
        // Builds six labels for the bar: the low label, four blank stops and the high label.
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.key_low));
        for (int i = 0; i < 4; i++) list.add("");
        list.add(getString(R.string.key_high));
        customSeekBar.initData(list);
        // Maps the touched stop to a sensitivity and sends it straight to the presenter.
        // currentPos 2 gives 20, 3 gives 40, and so on up to 6, which gives 100; any other
        // position leaves it at 0. For example, currentPos 4 makes the switch value 3, so 60 is
        // sent.
        customSeekBar.setResponseOnTouch((currentPos, canScrollHorizontally) -> {
            int sensitivity = 0;
            switch (currentPos - 1) {
                case 1:
                    sensitivity = 20;
                    break;
                case 2:
                    sensitivity = 40;
                    break;
                case 3:
                    sensitivity = 60;
                    break;
                case 4:
                    sensitivity = 80;
                    break;
                case 5:
                    sensitivity = 100;
                    break;
            }
            getP().setDetectionSensitivity(sensitivity);
        });
    }

    @OnClick({R.id.iv_motion_detection, R.id.tv_timing_alarm})
    public void onClick(View view) {
        // Both controls are ignored until a schedule list has been received.
        if (configInfo == null) return;
        switch (view.getId()) {
            case R.id.iv_motion_detection:
                getP().switchPIRDetection();
                break;
            case R.id.tv_timing_alarm:
                // Toggles the schedule list and swaps the arrow icon, so it points down while the
                // list is open and right while it is closed.
                if (rvList.isShown()) {
                    SystemUtil.setTextViewEndIcon(tvTimingAlarm, R.drawable.icon_arrow_rightward);
                    rvList.setVisibility(View.GONE);
                } else {
                    SystemUtil.setTextViewEndIcon(tvTimingAlarm, R.drawable.icon_arrow_downward);
                    rvList.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().queryDeviceState();
    }

    /**
     * Stretches the dialog's window to the full display width. showTimePickView calls this after
     * the dialog is already shown.
     */
    public void setDialogWidth(Dialog dialog) {
        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
    }

    @Override
    public void showPIREnable(boolean isEnable) {
        // The sensitivity and schedule sections are shown only while detection is on.
        if (isEnable) {
            ivMotionDetection.setImageResource(R.drawable.btn_switch_on);
            llMotionDetectionAlarmProgram.setVisibility(View.VISIBLE);
            llMotionDetectionSensitivity.setVisibility(View.VISIBLE);
        } else {
            ivMotionDetection.setImageResource(R.drawable.btn_switch_off);
            llMotionDetectionAlarmProgram.setVisibility(View.GONE);
            llMotionDetectionSensitivity.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSaveSuccess() {
        showMessage(R.string.key_save_success);
    }

    @Override
    public void showSchedule(List<QvDevicePIRConfigInfo.Schedule> configInfo) {
        // The first call creates the adapter on this list and wires row taps to the time dialog.
        // Later calls keep the existing adapter and only ask it to redraw.
        this.configInfo = configInfo;
        if (adapter == null) {
            adapter = new PIRAlarmProgramAdapter(this, configInfo);
            rvList.setAdapter(adapter);
            rvList.setLayoutManager(new LinearLayoutManager(mContext));
            adapter.setItemClickListener(this::showTimePickView);
        } else adapter.notifyDataSetChanged();

    }

    @Override
    public void showSensitivity(int sensitivity) {
        // Turns a stored sensitivity into a bar position by rounding down to the nearest step of
        // 20. For example, 100 or more gives 5, 65 gives 3, and anything under 20 gives 0.
        int progress = 0;
        if (sensitivity >= 100)
            progress = 5;
        else if (sensitivity >= 80)
            progress = 4;
        else if (sensitivity >= 60)
            progress = 3;
        else if (sensitivity >= 40)
            progress = 2;
        else if (sensitivity >= 20)
            progress = 1;
        customSeekBar.setProgress(progress);
    }

    public void showTimePickView(QvDevicePIRConfigInfo.Schedule schedule) {
        // Does nothing until a schedule list has been received.
        if (configInfo == null) return;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_program, null);
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(view);
        String start = schedule.getStart();
        // Times are read as colon-separated text with the hour first and the minute second, so
        // "08:30:00" gives hour 8 and minute 30. Text without two numeric parts throws.
        this.startHour = Integer.parseInt(start.split(":")[0]);
        this.startMinute = Integer.parseInt(start.split(":")[1]);
        String end = schedule.getEnd();
        this.endHour = Integer.parseInt(end.split(":")[0]);
        this.endMinute = Integer.parseInt(end.split(":")[1]);
        //start
        TimePicker tpStart = view.findViewById(R.id.tp_start);
        tpStart.setCurrentHour(this.startHour);
        tpStart.setCurrentMinute(this.startMinute);
        tpStart.setIs24HourView(true);
        // The listeners write straight into the shared fields, so Confirm sees whatever the
        // pickers last showed.
        tpStart.setOnTimeChangedListener((timePicker, hour, minute) -> {
            this.startHour = hour;
            this.startMinute = minute;
        });
        //end
        TimePicker tpEnd = view.findViewById(R.id.tp_end);
        tpEnd.setCurrentHour(this.endHour);
        tpEnd.setCurrentMinute(this.endMinute);
        tpEnd.setIs24HourView(true);
        tpEnd.setOnTimeChangedListener((timePicker, hour, minute) -> {
            this.endHour = hour;
            this.endMinute = minute;
        });
        //bottom
        TextView tvClear = view.findViewById(R.id.tv_clear);
        // Clear keeps the entry enabled but resets both ends to midnight. It then saves and
        // redraws the list before closing the dialog.
        tvClear.setOnClickListener(v -> {
            schedule.setEnable(true);
            schedule.setStart("00:00:00");
            schedule.setEnd("00:00:00");
            getP().setPIRScheduleConfig();
            adapter.notifyDataSetChanged();
            dialog.dismiss();
        });
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(v -> {
            // Rejects an end time earlier than the start, comparing hours first and then minutes;
            // equal times pass. For example, start 10:15 with end 10:10 shows the tip and leaves
            // the dialog open.
            if (this.endHour < this.startHour || (this.endHour == this.startHour && this.endMinute < startMinute)) {
                showMessage(R.string.key_video_schedule_time_tip);
            } else {
                dialog.dismiss();
                schedule.setEnable(true);

                // Rebuilds each time as a two-digit hour and minute with zero seconds, so 9:05
                // becomes "09:05:00". The English locale keeps the digits ASCII.
                String startTime = String.format(Locale.ENGLISH, "%02d", this.startHour) + ":" +
                        String.format(Locale.ENGLISH, "%02d", startMinute) + ":00";
                schedule.setStart(startTime);
                String endTime = String.format(Locale.ENGLISH, "%02d", this.endHour) + ":" +
                        String.format(Locale.ENGLISH, "%02d", endMinute) + ":00";
                // The picker cannot choose seconds, so an end of 23:59 is stretched to the last
                // second of the day.
                if (endTime.equals("23:59:00"))
                    endTime = "23:59:59";
                schedule.setEnd(endTime);
                // The presenter call is passed no data; the Schedule object above is updated
                // first.
                getP().setPIRScheduleConfig();
                adapter.notifyDataSetChanged();
            }
        });

        // Slides the dialog in at the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        setDialogWidth(dialog);
    }
}
