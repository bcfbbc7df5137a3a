/*
 * Shows one row per visible, enabled sub-device of a device, each with an icon, a name, up to two
 * function buttons and a clickable background. setData filters the sub-devices into subDeviceList.
 * onBindViewHolder picks icons and click actions by sub-device type into a Config. dealWithCommon
 * then applies that Config to the row's views. Every tap is forwarded to the
 * SetOnIconClickListener as the tapped sub-device, a FUNCTION_ code and optional extra ints, and
 * the lambdas call that listener directly, so it must be set before the user taps a row.
 */
package com.taltalia.qvfun.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.entity.subDevices.SubLock;

import java.util.ArrayList;
import java.util.List;

public class DeviceAttachmentAdapter extends RecyclerView.Adapter<DeviceAttachmentAdapter.MyViewHolder> {
    /**
     * Function codes sent as the listener's second argument; FUNCTION_PREVIEW comes from a channel
     * row's background and FUNCTION_SMART_SWITCH from a type 4 row's background.
     */
    public static final int FUNCTION_UNLOCK = 0;
    public static final int FUNCTION_CALL_ELEVATOR = 1;
    public static final int FUNCTION_ALARM = 2;
    public static final int FUNCTION_LIGHT_OPEN = 3;
    public static final int FUNCTION_PREVIEW = 4;
    public static final int FUNCTION_SMART_SWITCH = 5;
    /**
     * Sent as the extra item for the two alarm buttons: 1 from the first button, 0 from the
     * second.
     */
    private static final int ON = 1;
    private static final int OFF = 0;

    private Context mContext;
    private String uid;

    private List<SubDevice> subDeviceList = new ArrayList<>();
    private SetOnIconClickListener onIconClickListener;

    public void setClickListener(SetOnIconClickListener onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }

    /**
     * The item varargs carry the extras: the channel id for a lock tap, 0 for a type 1 unlock, ON
     * or OFF for the alarm, and nothing for preview, elevator, light and smart switch.
     */
    interface SetOnIconClickListener {
        void onClick(SubDevice subDevice, int function, int... item);
    }

    public DeviceAttachmentAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Rebuilds the row list from the device's sub-devices; it does not call notifyDataSetChanged
     * itself, so the RecyclerView shows new rows only after the caller refreshes it.
     */
    public void setData(Device device, DeviceAttachmentInfo deviceAttachmentInfo) {
        uid = device.getCid();

        // Cleared first so that calling setData again replaces the rows instead of appending
        // duplicates.
        subDeviceList.clear();
        for (SubDevice subDevice : deviceAttachmentInfo.getSubDeviceList()) {
            // A sub-device becomes a row only if both flags are true; for example, a visible but
            // disabled one is left out.
            if (subDevice.isVisibility() && subDevice.isEnable()) {
                subDeviceList.add(subDevice);
            }
        }
    }

    @Override
    public int getItemCount() {
        return subDeviceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The sub-device type is the view type, but onCreateViewHolder inflates the same layout
        // for every type.
        return subDeviceList.get(position).getType();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_attachment_common, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SubDevice subDevice = subDeviceList.get(position);
        holder.ivIcon.setImageResource(DeviceAttachmentInfo.GetTypeIcon(subDevice));
        holder.tvName.setText(subDevice.getName());

        holder.clBackground.setVisibility(View.VISIBLE);
        // A null resource in the Config means dealWithCommon hides that button, so a type sets
        // only the buttons it needs.
        Config config = new Config();
        // Sub-device type
        switch (subDevice.getType()) {
            case 0:
                // Type 0 is a SubChannel and can show up to two lock buttons. Only the first two
                // locks are read, so with three locks the third gets no button. A lock that is not
                // enabled leaves its button hidden.
                SubChannel subChannel = (SubChannel) subDevice;
                if (subChannel.getSubLockList() == null || subChannel.getSubLockList().size() == 0) {
                    // 不支持门锁
                } else if (subChannel.getSubLockList().size() == 1) {
                    SubLock subLock = subChannel.getSubLockList().get(0);
                    if (subLock.isEnable()) {
                        config.function1Res = R.drawable.device_attachment_lock;
                        // A lock tap reports the lock itself rather than the channel, with code 0
                        // (FUNCTION_UNLOCK) and the channel id as the extra.
                        config.clickListener1 = v -> onIconClickListener.onClick(subLock, 0, subChannel.getId());
                    }
                } else {
                    SubLock subLock1 = subChannel.getSubLockList().get(0);
                    SubLock subLock2 = subChannel.getSubLockList().get(1);
                    if (subLock1.isEnable()) {
                        config.function1Res = R.drawable.device_attachment_lock;
                        config.clickListener1 = v -> onIconClickListener.onClick(subLock1, 0, subChannel.getId());
                    }

                    if (subLock2.isEnable()) {
                        config.function2Res = R.drawable.device_attachment_lock;
                        config.clickListener2 = v -> onIconClickListener.onClick(subLock2, 0, subChannel.getId());
                    }
                }
                // The channel's background opens a preview whatever its locks are.
                config.clickListenerBackground = v -> onIconClickListener.onClick(subChannel, FUNCTION_PREVIEW);
                break;
            case 1:
                config.function1Res = R.drawable.selector_btn_unlock_small;
                // Type 1 has a single unlock button with a fixed extra of 0.
                config.clickListener1 = v -> onIconClickListener.onClick(subDevice, FUNCTION_UNLOCK, 0);
                break;
            case 2:
                config.function1Res = R.drawable.device_attachment_elevator;
                config.clickListener1 = v -> onIconClickListener.onClick(subDevice, FUNCTION_CALL_ELEVATOR);
                break;
            case 3:
                // Type 3 has two alarm buttons that differ only in the ON/OFF extra they send.
                config.function1Res = R.drawable.device_attachment_alarm_on;
                config.function2Res = R.drawable.device_attachment_alarm_off;
                config.clickListener1 = v -> onIconClickListener.onClick(subDevice, FUNCTION_ALARM, ON);
                config.clickListener2 = v -> onIconClickListener.onClick(subDevice, FUNCTION_ALARM, OFF);
                break;
            case 4:
                // Type 4 shows no function buttons; only the background responds.
                config.clickListenerBackground = v -> onIconClickListener.onClick(subDevice, FUNCTION_SMART_SWITCH);
                break;
            case 5:
                config.function1Res = R.drawable.device_attachment_light;
                config.clickListener1 = v -> onIconClickListener.onClick(subDevice, FUNCTION_LIGHT_OPEN);
                break;
            default:
                // An unknown type hides the whole row and returns before dealWithCommon, so the
                // holder's buttons and listeners stay as they were from their last bind.
                holder.clBackground.setVisibility(View.GONE);
                return;
        }
        dealWithCommon(holder, config);
    }

    /**
     * Applies a Config to a holder. A button with a resource is shown with its image and listener.
     * A button without one is set to GONE and keeps whatever listener it had, which cannot fire
     * while it is gone.
     */
    private void dealWithCommon(MyViewHolder holder, Config config) {
        if (config.function1Res != null) {
            holder.ivFunction1.setVisibility(View.VISIBLE);
            holder.ivFunction1.setImageResource(config.function1Res);
            holder.ivFunction1.setOnClickListener(config.clickListener1);
        } else {
            holder.ivFunction1.setVisibility(View.GONE);
        }

        if (config.function2Res != null) {
            holder.ivFunction2.setVisibility(View.VISIBLE);
            holder.ivFunction2.setImageResource(config.function2Res);
            holder.ivFunction2.setOnClickListener(config.clickListener2);
        } else {
            holder.ivFunction2.setVisibility(View.GONE);
        }

        holder.clBackground.setVisibility(View.VISIBLE);
        // The background listener is assigned on every bind, so a null from the Config replaces
        // the listener from the holder's previous bind.
        holder.clBackground.setOnClickListener(config.clickListenerBackground);
    }

    private static class Config {
        private Integer function1Res = null;
        private Integer function2Res = null;
        private View.OnClickListener clickListener1 = null;
        private View.OnClickListener clickListener2 = null;
        private View.OnClickListener clickListenerBackground = null;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public ConstraintLayout clBackground;
        public ImageView ivFunction1;
        public ImageView ivFunction2;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            // The row's clickable background is the cl_channel layout.
            clBackground = itemView.findViewById(R.id.cl_channel);
            ivFunction1 = itemView.findViewById(R.id.iv_function1);
            ivFunction2 = itemView.findViewById(R.id.iv_function2);
        }
    }
}
