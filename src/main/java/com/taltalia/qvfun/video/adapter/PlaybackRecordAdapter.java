/*
 * Lists recorded media files for playback as rows. Each row shows a clock time taken from the file
 * name and a badge whose drawable depends on picture versus video, record type, selection and
 * fullscreen mode; videos also show a duration in seconds. A row is selected when its file name
 * equals selectName, and fullscreen changes the badge size and text color. Both flags are read
 * only while binding, so rows change only when they are rebound. Row clicks pass the bound
 * position to the ClickListener.
 */
package com.taltalia.qvfun.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.R;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlaybackRecordAdapter extends RecyclerView.Adapter<PlaybackRecordAdapter.ViewHolder> {
    private List<QvMediaFile> list;
    private boolean isFullscreen;
    private Context mContext;
    /**
     * Name of the selected file. Null matches no row, because a null file name is replaced by an
     * empty string before comparing.
     */
    private String selectName = null;
    /**
     * -1 means the color is not yet resolved; see onCreateViewHolder.
     */
    private int colorNormal = -1;
    private int colorSelect = -1;
    /**
     * The device format is parsed from the file name, and the show format keeps only its time of
     * day.
     */
    private SimpleDateFormat dateFormatDevice = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);
    private SimpleDateFormat dateFormatShow = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    private ClickListener listener;

    public PlaybackRecordAdapter(List<QvMediaFile> list, Context context) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tvTotalTime.getLayoutParams();
        // The badge is 50 by 50 dp in fullscreen and 70 by 70 dp otherwise, with 3 dp bottom
        // padding only outside fullscreen.
        layoutParams.width = ScreenUtils.dp2PxInt(mContext, isFullscreen ? 50 : 70);
        layoutParams.height = ScreenUtils.dp2PxInt(mContext, !isFullscreen ? 70 : 50);
        holder.tvTotalTime.setLayoutParams(layoutParams);
        holder.tvTotalTime.setPadding(0, 0, 0, ScreenUtils.dp2PxInt(mContext, isFullscreen ? 0 : 3));

        QvMediaFile mediaFile = list.get(position);

        // The listener is read at click time, so one set after binding still works. The position
        // is the one captured at bind.
        holder.llBackground.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(position);
            }
        });

        String fileName = mediaFile.getFileName();
        if (fileName == null) {
            fileName = "";
        }
        // The second underscore-separated segment is expected in yyyy-MM-dd-HH-mm-ss form and is
        // shown as HH:mm:ss. Names with no underscore are shown whole.
        String[] timeArr = fileName.split("_");
        if (timeArr.length >= 2) {
            try {
                Date date = dateFormatDevice.parse(timeArr[1]);
                timeArr[1] = dateFormatShow.format(date);
            } catch (Exception e) {
                // If parsing fails, the raw segment stays in timeArr[1] and is shown unchanged.
                LogUtil.e(e.toString());
            }
            holder.tvTime.setText(timeArr[1]);
        } else {
            holder.tvTime.setText(fileName);
        }

        // Pictures get one badge. Videos pick by record type 0, 1 or any other value, each in a
        // selected or plain variant, and with a separate set for fullscreen.
        if (isFullscreen) {
            if (!mediaFile.isVideo()) {
                holder.tvTotalTime.setBackground(mContext.getResources().getDrawable(fileName.equals(selectName) ? R.drawable.playback_picture_fullscreen_selected : R.drawable.playback_picture_fullscreen));
            } else {
                switch (mediaFile.getRecordType()) {
                    case 0:
                        holder.tvTotalTime.setBackground(mContext.getResources().getDrawable(fileName.equals(selectName) ? R.drawable.playback_timer_video_fullscreen_selected : R.drawable.playback_timer_video_fullscreen));
                        break;
                    case 1:
                        holder.tvTotalTime.setBackground(mContext.getResources().getDrawable(fileName.equals(selectName) ? R.drawable.playback_manual_video_fullscreen_selected : R.drawable.playback_manual_video_fullscreen));
                        break;
                    default:
                        holder.tvTotalTime.setBackground(mContext.getResources().getDrawable(fileName.equals(selectName) ? R.drawable.playback_motion_video_fullscreen_selected : R.drawable.playback_motion_video_fullscreen));
                        break;
                }
            }
        } else {
            if (!mediaFile.isVideo()) {
                holder.tvTotalTime.setBackground(mContext.getResources().getDrawable(fileName.equals(selectName) ? R.drawable.playback_picture_selected : R.drawable.playback_picture));
            } else {
                switch (mediaFile.getRecordType()) {
                    case 0:
                        holder.tvTotalTime.setBackground(mContext.getResources().getDrawable(fileName.equals(selectName) ? R.drawable.playback_timer_video_selected : R.drawable.playback_timer_video));
                        break;
                    case 1:
                        holder.tvTotalTime.setBackground(mContext.getResources().getDrawable(fileName.equals(selectName) ? R.drawable.playback_manual_video_selected : R.drawable.playback_manual_video));
                        break;
                    default:
                        holder.tvTotalTime.setBackground(mContext.getResources().getDrawable(fileName.equals(selectName) ? R.drawable.playback_motion_video_selected : R.drawable.playback_motion_video));
                        break;
                }
            }
        }
        // Text is always colorSelect in fullscreen; otherwise it is colorSelect only for the
        // selected row.
        holder.tvTotalTime.setTextColor(isFullscreen || fileName.equals(selectName) ? colorSelect : colorNormal);
        // The span is divided by 1000 and then reduced by one, so an end 61000 after the start
        // gives "60s". Pictures show no text.
        String time = ((mediaFile.getEndTime().parseTime() - mediaFile.getStartTime().parseTime()) / 1000 - 1) + "s";
        holder.tvTotalTime.setText(mediaFile.isVideo() ? time : "");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Colors are resolved from the parent's resources on the first row created and then reused
        // for all later rows.
        if (colorNormal == -1) {
            colorNormal = parent.getContext().getResources().getColor(R.color.textColorGray);
        }
        if (colorSelect == -1) {
            colorSelect = parent.getContext().getResources().getColor(R.color.white);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playback_record, parent, false);
        return new ViewHolder(view);
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llBackground;
        TextView tvTotalTime;
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            llBackground = view.findViewById(R.id.ll_background);
            tvTotalTime = view.findViewById(R.id.tv_total_time);
            tvTime = view.findViewById(R.id.tv_time);
        }
    }

    public interface ClickListener {
        void onClick(int position);
    }
}
