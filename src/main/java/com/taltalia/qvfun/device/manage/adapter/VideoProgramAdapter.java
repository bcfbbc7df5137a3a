/*
 * Shows seven rows, Monday to Sunday, each with the start and end time of that day's video
 * program. Each row takes the list entry at its own index, so the list must be in day order
 * starting with Monday. Rows beyond the end of the list show 00:00 to 00:00. A tap on any row
 * reports its day index to the listener, whether or not that day has an entry.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.R;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.List;

public class VideoProgramAdapter extends RecyclerView.Adapter<VideoProgramAdapter.ViewHolder> {

    private List<QvDeviceVideoProgramInfo> mList;
    private Context mContext;
    private VideoProgramAdapter.OnItemClickListener itemClickListener;

    public VideoProgramAdapter(Context context, List<QvDeviceVideoProgramInfo> list) {
        this.mList = list;
        this.mContext = context;
    }

    public void setItemClickListener(VideoProgramAdapter.OnItemClickListener listener) {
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
    public VideoProgramAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_video_program, parent, false);
        return new VideoProgramAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoProgramAdapter.ViewHolder holder, int position) {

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

        QvDeviceVideoProgramInfo info = null;
        // A list shorter than seven, for example three entries, fills Monday to Wednesday and
        // leaves Thursday to Sunday at the placeholder times.
        if (position < mList.size()) {
            info = mList.get(position);
        }

        if (info == null) {
            holder.tvStartTime.setText("00:00");
            holder.tvEndTime.setText("00:00");
        } else {
            // The first five characters are kept, so "22:00:00" shows as "22:00"; each time string
            // must be at least five characters long or substring throws.
            String start = info.getStartTime().substring(0, 5);
            String end = info.getEndTime().substring(0, 5);
            holder.tvStartTime.setText(start);
            holder.tvEndTime.setText(end);
        }
        // The day index is sent even for a row with no entry, so the listener must handle days
        // beyond the end of the list.
        holder.vBackground.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at seven, independent of the list size.
        return 7;
    }

    public interface OnItemClickListener {
        void onClick(int day);
    }
}
