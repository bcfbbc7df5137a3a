/*
 * Lists the sub-devices of a device, each with a type icon, its name and an on/off switch image.
 * Switch taps and rename requests go to an OnItemClickListener. setData copies the sub-device list
 * from a DeviceAttachmentInfo and redraws all rows. Whether names can be edited is read once from
 * the device's abilities in the constructor, and that setting holds for every row.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceShortcutSettingAdapter extends RecyclerView.Adapter<DeviceShortcutSettingAdapter.ViewHolder> {
    private List<SubDevice> subDeviceList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Final, so either every row gets the arrow and the rename listeners or none does. A recycled
     * row therefore never keeps a rename listener the current setting would not give it.
     */
    private final boolean supportModifyName;

    public DeviceShortcutSettingAdapter(Device device) {
        supportModifyName = device.getDeviceAbility().isSupportModifyAttachmentName();
    }

    @Override
    public int getItemCount() {
        return subDeviceList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(DeviceAttachmentInfo info) {
        // Copies into the adapter's own list, so later structural changes to the source list don't
        // show until setData runs again.
        subDeviceList.clear();
        subDeviceList.addAll(info.getSubDeviceList());
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        SubDevice subDevice = subDeviceList.get(position);
        // Read once per bind; the click lambda below uses this captured value, so a status change
        // takes effect only after the row is bound again.
        boolean isOnline = subDevice.isEnable();

        viewHolder.ivIcon.setImageResource(DeviceAttachmentInfo.GetTypeIcon(subDevice));
        viewHolder.tvChannelName.setText(subDevice.getName());
        viewHolder.tvChannelName.setTextColor(viewHolder.tvChannelName.getContext().getResources().getColor(isOnline ? R.color.textcolor : R.color.common_sub_text));
        // An offline sub-device always shows the off image whatever its visibility flag; when
        // online, the image follows isVisibility.
        int resId = !isOnline ? R.drawable.btn_switch_off : (subDevice.isVisibility() ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
        viewHolder.ivSwitch.setImageResource(resId);
        viewHolder.ivSwitch.setOnClickListener(v -> {
            // Taps on an offline row's switch are dropped.
            if (onItemClickListener != null && isOnline) {
                onItemClickListener.onClick(subDevice);
            }
        });

        viewHolder.ivArrow.setVisibility(supportModifyName ? View.VISIBLE : View.GONE);

        if (supportModifyName) {
            // The name and the arrow both lead to the same rename callback.
            viewHolder.tvChannelName.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onModifyName(subDevice);
                }
            });
            viewHolder.ivArrow.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onModifyName(subDevice);
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_shortcut_setting, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        ImageView ivSwitch;
        ImageView ivArrow;
        TextView tvChannelName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivSwitch = itemView.findViewById(R.id.iv_switch);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
            tvChannelName = itemView.findViewById(R.id.tv_channel_name);
        }
    }

    public interface OnItemClickListener{
        void onClick(SubDevice subDevice);
        void onModifyName(SubDevice subDevice);
    }
}
