/*
 * Shows a device's share keys, one item_device_share row per DeviceShareInfo, followed by two
 * invisible placeholder rows. Each row gets a name and a status chosen from the key's count, share
 * code and expiry time. That status decides which of the edit and share icons are shown and wired.
 * Close, edit and share taps go to the OnClickListener given to the constructor. Every bound row
 * calls it without a null check, so it must be non-null.
 */
package com.taltalia.qvfun.share.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvlib.util.QvDateUtil;

import java.util.List;

public class ShareDeviceAdapter extends RecyclerView.Adapter<ShareDeviceAdapter.ViewHolder> {
    private Device device;
    private Context context;
    private List<DeviceShareInfo> list;
    private OnClickListener listener;

    public ShareDeviceAdapter(Context context, List<DeviceShareInfo> list, Device device, OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.device = device;
        this.listener = onClickListener;
    }

    @Override
    public int getItemCount() {
        // Adds two trailing placeholders: 4 keys give 6 positions, and positions 4 and 5 are
        // hidden in onBindViewHolder.
        return list.size() + 2;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position >= list.size()) {
            holder.vBackground.setVisibility(View.INVISIBLE);
            return;
        } else holder.vBackground.setVisibility(View.VISIBLE);
        device.getDeviceAbility();
        final DeviceShareInfo info = list.get(position);
        holder.tvName.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
        holder.ivClose.setOnClickListener(view -> listener.onCloseClick(info));
        // A key counts as used unless its count is zero or below and it has a non-empty share
        // code. For example, count 0 with a code goes on to the expiry check. Count 1, or count 0
        // with an empty code, is shown as used with only the edit icon.
        boolean isUsed = !(info.getCount() <= 0 && !TextUtils.isEmpty(info.getShareCode()));
        if (isUsed) {
            holder.tvStatus.setText(R.string.key_used);
            holder.ivEdit.setOnClickListener(view -> listener.onEditClick(info));
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.ivShare.setVisibility(View.GONE);
        } else {
            // The expire time string is parsed to UTC milliseconds. A negative difference from the
            // current time means the key has expired, and the row gets no edit or share action.
            boolean isExpire = QvDateUtil.getStringToUtcDate(info.getExpireTime())
                    - System.currentTimeMillis() < 0;
            if (isExpire) {
                holder.tvStatus.setText(R.string.key_expired);
                holder.ivEdit.setVisibility(View.INVISIBLE);
                holder.ivShare.setVisibility(View.GONE);
            } else {
                // Only an unused, unexpired key shows the share icon, which reports through
                // onItemClick.
                holder.tvStatus.setText(R.string.key_usable);
                holder.ivEdit.setOnClickListener(view -> listener.onEditClick(info));
                holder.ivEdit.setVisibility(View.VISIBLE);
                holder.ivShare.setVisibility(View.VISIBLE);
                holder.ivShare.setOnClickListener(view -> listener.onItemClick(info));
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_share, parent, false);
        return new ViewHolder(view);
    }

    public interface OnClickListener {
        void onItemClick(DeviceShareInfo info);
        void onCloseClick(DeviceShareInfo info);
        void onEditClick(DeviceShareInfo info);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View vBackground;
        TextView tvName;
        TextView tvStatus;
        ImageView ivClose;
        ImageView ivEdit;
        ImageView ivShare;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvStatus = itemView.findViewById(R.id.tv_status);
            ivClose = itemView.findViewById(R.id.iv_close);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            ivShare = itemView.findViewById(R.id.iv_share);
            // The root view is kept so placeholder positions can hide the whole row.
            vBackground = itemView;
        }
    }
}
