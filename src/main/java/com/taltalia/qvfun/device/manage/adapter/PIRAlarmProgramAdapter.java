/*
 * Shows a fixed week of seven rows, Monday to Sunday, each with the start and end time of that
 * day's PIR alarm schedule. A row's position is its day index, and the matching Schedule is found
 * by its week value, so the supplied list may be partial or in any order. Days without a schedule
 * show 00:00 to 00:00 and ignore taps. A tap on a day that has a schedule passes that Schedule to
 * the listener.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.R;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

import java.util.List;

public class PIRAlarmProgramAdapter extends RecyclerView.Adapter<PIRAlarmProgramAdapter.ViewHolder> {

    private List<QvDevicePIRConfigInfo.Schedule> mList;
    private Context mContext;
    private PIRAlarmProgramAdapter.OnItemClickListener itemClickListener;

    public PIRAlarmProgramAdapter(Context context, List<QvDevicePIRConfigInfo.Schedule> list) {
        this.mList = list;
        this.mContext = context;
    }

    public void setItemClickListener(PIRAlarmProgramAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View vBackground;
        TextView tvDate;
        TextView tvStartTime;
        TextView tvEndTime;

        public ViewHolder(View view) {
            super(view);
            vBackground = view;
            tvDate = view.findViewById(R.id.tv_date);
            tvStartTime = view.findViewById(R.id.tv_start_time);
            tvEndTime = view.findViewById(R.id.tv_end_time);
        }
    }


    @Override
    public PIRAlarmProgramAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_video_program, parent, false);
        return new PIRAlarmProgramAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PIRAlarmProgramAdapter.ViewHolder holder, int position) {

        // Position 0 is Monday, up to 6 for Sunday; any other position leaves the date label
        // unchanged, but getItemCount never produces one.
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
            default:
                break;
        }

        QvDevicePIRConfigInfo.Schedule info = null;
        // The list is searched by week value rather than indexed, so entries may come in any
        // order; every day is searched for whatever the list size, so a short list still finds
        // the days it holds.
        if (!mList.isEmpty()) {
            for (QvDevicePIRConfigInfo.Schedule scheduleInfo : mList) {
                if (scheduleInfo.getWeek() == position) {
                    info = scheduleInfo;
                    break;
                }
            }
        }

        // This branch runs when no Schedule's week equals the position. For example, with a list
        // holding only week 3, every row but Thursday lands here and shows placeholder times.
        if (info == null) {
            LogUtil.e("info is null!");
            holder.tvStartTime.setText("00:00");
            holder.tvEndTime.setText("00:00");
        } else {
            // Keeps the first five characters, so "08:30:00" shows as "08:30"; start and end must
            // each hold at least five characters or substring throws.
            String start = info.getStart().substring(0, 5);
            String end = info.getEnd().substring(0, 5);
            holder.tvStartTime.setText(start);
            holder.tvEndTime.setText(end);
        }
        // info is assigned more than once, so the lambda cannot capture it directly; this copy is
        // effectively final.
        QvDevicePIRConfigInfo.Schedule finalInfo = info;
        holder.vBackground.setOnClickListener(v -> {
            if (itemClickListener != null && finalInfo != null) {
                itemClickListener.onClick(finalInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is always seven, one per weekday, whatever the size of the list.
        return 7;
    }

    public interface OnItemClickListener {
        void onClick(QvDevicePIRConfigInfo.Schedule info);
    }
}
