/*
 * Shows a fixed weekly alarm schedule of seven rows, Monday to Sunday, each with the day name and
 * that day's start and end time. Row positions map to day numbers where Sunday is 0 and Monday to
 * Saturday are 1 to 6. Each row looks up the entry with that day in mList and, when none exists,
 * builds one spanning 00:00:00 to 23:59:59. Tapping a row hands that entry, found or built, to the
 * optional click listener.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.R;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.List;

public class AlarmProgramAdapter extends RecyclerView.Adapter<AlarmProgramAdapter.ViewHolder> {
    /**
     * May hold fewer or more than seven entries, in any order, because rows find their entry only
     * by matching the day value.
     */
    private List<QvDeviceAlarmProgramInfo> mList;
    private Context mContext;
    private OnItemClickListener itemClickListener;


    public AlarmProgramAdapter(Context mContext, List<QvDeviceAlarmProgramInfo> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View vBackground;
        TextView tvDate;
        TextView tvStartTime;
        TextView tvEndTime;

        public ViewHolder(View vBackground) {
            super(vBackground);
            this.vBackground = vBackground;
            this.tvDate = vBackground.findViewById(R.id.tv_date);
            this.tvStartTime = vBackground.findViewById(R.id.tv_start_time);
            this.tvEndTime = vBackground.findViewById(R.id.tv_end_time);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_video_program, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions run from 0 for Monday to 6 for Sunday, and getItemCount keeps them in that
        // range.
        switch (position) {
            case 0:
                holder.tvDate.setText(R.string.key_monday);
                break;
            case 1:
                holder.tvDate.setText(R.string.key_tuesday);
                break;
            case 2:
                holder.tvDate.setText(R.string.key_wednesday);
                break;
            case 3:
                holder.tvDate.setText(R.string.key_thursday);
                break;
            case 4:
                holder.tvDate.setText(R.string.key_friday);
                break;
            case 5:
                holder.tvDate.setText(R.string.key_saturday);
                break;
            case 6:
                holder.tvDate.setText(R.string.key_sunday);
                break;
        }
        // 当前日期
        int curDate = position == 6 ? 0 : position + 1;

        QvDeviceAlarmProgramInfo curInfo = null;
        // The whole list is searched, so each row uses its matching day wherever it sits in the
        // list, and the default only when no entry matches.
        if (!mList.isEmpty()) {//当前数据有效
            for (QvDeviceAlarmProgramInfo info : mList) {
                // The first match wins, so a later entry for the same day is never shown.
                if (info.getDay() == curDate) {
                    curInfo = info;
                    break;
                }
            }
        }
        if (curInfo == null) {//无用信息，根据时间组装
            // The built entry is not added to mList, so each bind of that row builds a new one,
            // and the listener gets that new object.
            curInfo = new QvDeviceAlarmProgramInfo(true, curDate, "00:00:00", "23:59:59");
        }

        // Keeps the first five characters, which is HH:mm: "08:30:00" becomes "08:30". A string
        // shorter than five characters throws StringIndexOutOfBoundsException.
        String startTime = curInfo.getStartTime().substring(0, 5);
        String endTime = curInfo.getEndTime().substring(0, 5);
        holder.tvStartTime.setText(startTime);
        holder.tvEndTime.setText(endTime);
        // The lambda needs an effectively final reference, and curInfo is reassigned above.
        QvDeviceAlarmProgramInfo finalCurInfo = curInfo;
        holder.vBackground.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onClick(finalCurInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always seven rows, one per weekday, whatever mList holds.
        return 7;
    }

    public interface OnItemClickListener {
        void onClick(QvDeviceAlarmProgramInfo info);
    }
}
