/*
 * Lists unlock QR codes as cards showing the name, the remaining validity and the per-lock use
 * limits. An invisible card is added after the last code, and a tap on a card reports its QrCode.
 * The two static helpers build the validity and limit texts and are public, so other screens can
 * build the same strings from a Context and a QrCode.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.R;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo.QrCode;

import java.util.List;

public class DeviceUnlockQrCodeAdapter extends RecyclerView.Adapter<DeviceUnlockQrCodeAdapter.ViewHolder> {
    private Context mContext;
    private List<QrCode> qrCodeList;
    private SetClickListener listener;

    public DeviceUnlockQrCodeAdapter(Context c, List<QrCode> list) {
        this.mContext = c;
        this.qrCodeList = list;
    }

    /**
     * A times value of -1 means forever. Otherwise a validTime at or below zero is expired, one
     * above times is not yet active, and anything else is split into days, hours and minutes.
     */
    public static StringBuilder getUnlockQrCodeTime(Context context, QrCode qrCode) {
        StringBuilder time = new StringBuilder();
        if (qrCode.getTimes() == -1) {
            time.append(context.getString(R.string.key_forever));
            return time;
        }
        // validTime is counted in minutes
        long validTime = qrCode.getValidTime();
        if (validTime <= 0) {
            time.append(context.getString(R.string.key_expired));

        } else if (validTime > qrCode.getTimes()) {
            time.append(context.getString(R.string.key_not_active));
        } else {
            // Minutes per day. For a validTime of 1565: day = 1, hour = (1565 - 1440) / 60 = 2,
            // and minutes = 125 - 120 = 5, giving "1 day 2 hour 5 minute" with the localized unit
            // words.
            int minute = 60 * 24;
            int day = (int) validTime / minute;
            int hour = (int) (validTime - day * minute) / 60;
            int minutes = (int) (validTime - day * minute - hour * 60);
            LogUtil.i("startTime:" + qrCode.getStartTime() + ", time:" + validTime + " ,day:" + day + "hour:" + hour + "minute:" + minutes);
            // Parts equal to zero are skipped, so 60 minutes prints only the hour part; because
            // validTime is positive here, at least one part is printed.
            if (day > 0) {
                time.append(day).append(" ").append(context.getString(R.string.key_day)).append(" ");
            }
            if (hour > 0) {
                time.append(hour).append(" ").append(context.getString(R.string.key_hour_h)).append(" ");
            }
            if (minutes > 0) {
                time.append(minutes).append(" ").append(context.getString(R.string.key_minute));
            }
        }
        return time;
    }

    /**
     * Joins the use count of every lock across all channels with slashes, in channel order and
     * then lock order. A count of -1 appends the unlimited text to whatever was already built and
     * returns at once.
     */
    public static StringBuilder getUnlockQrCodeTimes(Context context, QrCode qrCode) {
        StringBuilder times = new StringBuilder();
        for (QvDeviceUnlockQrCodeInfo.Channel channel : qrCode.getChannelList()) {
            for (QvDeviceUnlockQrCodeInfo.Lock lock : channel.getLockList()) {
                if (lock.getNumbers() == -1) {
                    times.append(context.getString(R.string.key_unlimited));
                    return times;
                }
                times.append(lock.getNumbers()).append("/");
            }
        }
        // Replaces the trailing slash with a space and the times word, so counts 3 and 5 give "3/5
        // times"; with no locks the result stays empty.
        if (times.length() > 0) {
            times.replace(times.length() - 1, times.length(), " " + context.getString(R.string.key_times));
        }
        return times;
    }

    // One extra trailing item, shown invisible
    @Override
    public int getItemCount() {
        return qrCodeList.size() + 1;
    }

    public void setOnClickListener(SetClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // At the extra position the card is hidden but keeps its space, because INVISIBLE, unlike
        // GONE, still takes part in layout.
        if (position >= qrCodeList.size()) {
            holder.cvBackground.setVisibility(View.INVISIBLE);
            return;
        } else {
            holder.cvBackground.setVisibility(View.VISIBLE);
        }
        QrCode qrCode = qrCodeList.get(position);
        holder.tvQrCodeName.setText(qrCode.getQrCodeName());

        StringBuilder time = getUnlockQrCodeTime(mContext, qrCode);
        holder.tvQrCodeValidity.setText(time);

        StringBuilder limited = getUnlockQrCodeTimes(mContext, qrCode);
        holder.tvQrCodeLimited.setText(limited);

        // The lambda captures the QrCode from this bind, so the callback gets the object that sat
        // at this position when the row was bound.
        holder.clBackground.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClicked(qrCode);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_unlock_qr_code, parent, false);
        return new ViewHolder(view);
    }

    public interface SetClickListener {
        void onClicked(QvDeviceUnlockQrCodeInfo.QrCode qrCode);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout clBackground;
        private TextView tvQrCodeName;
        private TextView tvQrCodeValidity;
        private TextView tvQrCodeLimited;
        private CardView cvBackground;

        public ViewHolder(@NonNull View view) {
            super(view);
            clBackground = view.findViewById(R.id.cl_background);
            tvQrCodeName = view.findViewById(R.id.tv_qr_code_name);
            tvQrCodeValidity = view.findViewById(R.id.tv_time);
            tvQrCodeLimited = view.findViewById(R.id.tv_times);
            cvBackground = view.findViewById(R.id.cv_background);
        }
    }
}
