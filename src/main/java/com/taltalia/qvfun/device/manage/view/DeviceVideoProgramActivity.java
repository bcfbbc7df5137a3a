/*
 * Lets the user pick a device recording mode (type 0, 1 or 2) and save it through the presenter.
 * processLogic asks the presenter for the current setting, which comes back through showVideoType
 * and showTimeSelectView. Type 2 shows a list of per-day entries held in infoList. Tapping an
 * entry opens a bottom dialog with start and end time pickers; their values are staged in four
 * hour/minute fields and written back as zero-padded HH:mm strings. Save sends infoList for types
 * 0 and 2, and for type 1 it sends seven whole-day entries.
 */
package com.taltalia.qvfun.device.manage.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.adapter.VideoProgramAdapter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceVideoProgramContract;
import com.taltalia.qvfun.device.manage.model.DeviceVideoProgramModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceVideoProgramPresenter;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 视频录制
 */

public class DeviceVideoProgramActivity extends BaseDeviceActivity<DeviceVideoProgramContract.Presenter> implements DeviceVideoProgramContract.View {

    @BindView(R.id.ov_all_day)
    MyOptionView ovAllDay;
    @BindView(R.id.ov_alarm)
    MyOptionView ovAlarm;
    @BindView(R.id.ov_timing)
    MyOptionView ovTiming;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.bt_save)
    Button btSave;

    /**
     * Staging values for the time dialog. They are loaded from the tapped entry, updated by the
     * pickers and read by the confirm handler.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;

    private VideoProgramAdapter adapter;
    /**
     * Built on the first type-1 save and reused after that.
     */
    private List<QvDeviceVideoProgramInfo> alarmList;
    /**
     * Shared with the adapter by reference, so it is refilled in place and never replaced.
     */
    private List<QvDeviceVideoProgramInfo> infoList=new ArrayList<>();
    /**
     * Stays -1 until a mode is clicked or reported; while it is -1, save sends nothing.
     */
    private int type=-1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_video_program;
    }

    @Override
    public void initView(Bundle bundle) {
        setTitlebar(getString(R.string.key_video_schedule_video_program));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {
        getP().getVideoProgram();
    }

    @Override
    public DeviceVideoProgramPresenter createPresenter() {
        return new DeviceVideoProgramPresenter(new DeviceVideoProgramModel(), this);
    }

    @OnClick({R.id.ov_all_day, R.id.ov_alarm, R.id.ov_timing, R.id.bt_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ov_all_day:
                type = 0;
                showVideoType(type);
                break;
            case R.id.ov_alarm:
                type = 1;
                showVideoType(type);
                break;
            case R.id.ov_timing:
                type = 2;
                showVideoType(type);
                break;
            case R.id.bt_save:
                if (type == 0) {
                    getP().setVideoProgramType(0, infoList);
                } else if (type == 1) {

                    if (alarmList == null) {
                        alarmList = new ArrayList<>();
                        for (int i = 0; i < 7; i++) {
                            // One entry for each day from 1 to 7, each of type 1 and covering
                            // 00:00 to 23:59.
                            QvDeviceVideoProgramInfo info = new QvDeviceVideoProgramInfo(1, i + 1, "00:00", "23:59");
                            alarmList.add(info);
                        }
                    }

                    getP().setVideoProgramType(1, alarmList);

                } else if (type == 2) {
                    getP().setVideoProgramType(2, infoList);
                }
                break;
        }
    }

    @Override
    public void showVideoType(int type) {
        this.type = type;
        if (type == 0) {
            ovAllDay.setEndIcon(R.drawable.device_select_focus);
            ovAlarm.setEndIcon(R.drawable.device_select_normal);
            ovTiming.setEndIcon(R.drawable.device_select_normal);
            rvList.setVisibility(View.GONE);
        } else if (type == 1) {
            ovAllDay.setEndIcon(R.drawable.device_select_normal);
            ovAlarm.setEndIcon(R.drawable.device_select_focus);
            ovTiming.setEndIcon(R.drawable.device_select_normal);
            rvList.setVisibility(View.GONE);
        } else if (type == 2) {
            ovAllDay.setEndIcon(R.drawable.device_select_normal);
            ovAlarm.setEndIcon(R.drawable.device_select_normal);
            ovTiming.setEndIcon(R.drawable.device_select_focus);
            rvList.setVisibility(View.VISIBLE);
        } else {
            ovAllDay.setEndIcon(R.drawable.device_select_focus);
            ovAlarm.setEndIcon(R.drawable.device_select_normal);
            ovTiming.setEndIcon(R.drawable.device_select_normal);
            rvList.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideTimeSelectView() {
        rvList.setVisibility(View.GONE);
    }


    @Override
    public void showTimeSelectView(final List<QvDeviceVideoProgramInfo> infoList) {
        // Copies into the existing list because the adapter holds a reference to this.infoList.
        this.infoList.clear();
        this.infoList.addAll(infoList);

        //适配显示时间
        if (adapter == null) {
            adapter = new VideoProgramAdapter(this, this.infoList);
            rvList.setAdapter(adapter);
            rvList.setLayoutManager(new LinearLayoutManager(mContext));
            // Item taps pass their list position to showTimePickView.
            adapter.setItemClickListener(this::showTimePickView);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void showTimePickView(final int position) {

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_video_program, null);
        final Dialog dialog = new Dialog(this,R.style.MyDialog);
        dialog.setContentView(layout);

        // Each time is split on ':', so "08:30" gives hour 8 and minute 30. For a null entry, the
        // pickers open with the values left from the previous dialog.
        QvDeviceVideoProgramInfo info = infoList.get(position);
        if (info != null) {
            String start = info.getStartTime();
            startHour = Integer.parseInt(start.split(":")[0]);
            startMinute = Integer.parseInt(start.split(":")[1]);

            String end = info.getEndTime();
            endHour = Integer.parseInt(end.split(":")[0]);
            endMinute = Integer.parseInt(end.split(":")[1]);
        }

        TimePicker startTime = (TimePicker) layout.findViewById(R.id.tp_start);
        startTime.setCurrentHour(startHour);
        startTime.setCurrentMinute(startMinute);
        startTime.setIs24HourView(true); //设置24小时制
        startTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                startHour = hourOfDay;
                startMinute = minute;
            }
        });

        TimePicker endTime = (TimePicker) layout.findViewById(R.id.tp_end );
        endTime.setCurrentHour(endHour);
        endTime.setCurrentMinute(endMinute);
        endTime.setIs24HourView(true);
        endTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                endHour = hourOfDay;
                endMinute = minute;
            }
        });

        // Clear resets the entry to 00:00–00:00 and leaves the staged picker values as they are.
        TextView clear = (TextView) layout.findViewById(R.id.tv_clear);
        clear.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QvDeviceVideoProgramInfo info = infoList.get(position);
                if (info != null) {
                    info.setType(2);
                    info.setDay(position + 1);
                    info.setStartTime("00:00");
                    info.setEndTime("00:00");
                }
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        TextView confirm = (TextView) layout.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rejects an end earlier than the start, while equal times pass. For example,
                // 09:30–09:30 is accepted, but 10:00–09:59 shows a toast and keeps the dialog
                // open.
                if (endHour < startHour || (endHour == startHour && endMinute < startMinute)) {
                    Toast.makeText(DeviceVideoProgramActivity.this, getString(R.string.key_video_schedule_time_tip), Toast.LENGTH_SHORT).show();
                } else {
                    QvDeviceVideoProgramInfo info = infoList.get(position);
                    if (info == null) {
                        info = new QvDeviceVideoProgramInfo();
                    }
                    info.setType(2);
                    info.setDay(position + 1);
                    // Zero-padded with an English locale so the digits stay ASCII; hour 7 and
                    // minute 5 give "07:05".
                    info.setStartTime(String.format(Locale.ENGLISH, "%02d", startHour) + ":" + String.format(Locale.ENGLISH, "%02d", startMinute));
                    info.setEndTime(String.format(Locale.ENGLISH, "%02d", endHour) + ":" + String.format(Locale.ENGLISH, "%02d", endMinute));
                    // Writes the entry back, which matters when a new object replaced a null
                    // entry.
                    infoList.set(position, info);

                    dialog.dismiss();
                    adapter.notifyDataSetChanged();

                }
            }
        });

        // Anchors the dialog to the bottom of the screen and gives it the bottom-dialog animation.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();

        setDialogWidth(dialog);
    }

    /**
     * Sets the dialog width to the default display's current width in pixels.
     */
    public void setDialogWidth(Dialog dialog) {
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕的宽度
        dialog.getWindow().setAttributes(p);
    }
}
