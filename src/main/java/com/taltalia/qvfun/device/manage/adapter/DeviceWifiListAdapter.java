/*
 * Shows a list of Wi-Fi networks reported by a device in a RecyclerView, one row per
 * QvDeviceWifiInfo. Each row shows the SSID, a signal icon that DeviceHelper picks from the RSSI,
 * and a lock icon for encrypted networks. The adapter reads the list it was given on every bind
 * and count, so the caller owns that list and must notify the adapter after changing it. A tap on
 * a row hands that row's entry to the registered listener.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.List;

public class DeviceWifiListAdapter extends RecyclerView.Adapter<DeviceWifiListAdapter.ViewHolder> {

    private List<QvDeviceWifiInfo> deviceWifiInfoList;
    /**
     * Read when a row is clicked, not when it is bound, so a listener set after rows are shown
     * still gets taps; while it is null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;
    private Context mContext;

    public DeviceWifiListAdapter(Context context, List<QvDeviceWifiInfo> list) {
        mContext = context;
        deviceWifiInfoList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View vBackground;
        TextView tvName;
        ImageView ivSign;
        ImageView ivLock;

        public ViewHolder(View view) {
            super(view);
            vBackground = view;
            tvName = view.findViewById(R.id.tv_name);
            ivSign = view.findViewById(R.id.iv_sign);
            ivLock = view.findViewById(R.id.iv_lock);
        }
    }


    @Override
    public DeviceWifiListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_wifi_info, parent, false);
        return new DeviceWifiListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final QvDeviceWifiInfo info = deviceWifiInfoList.get(position);

        // A null SSID is shown as an empty string, so a recycled row never keeps the previous
        // network's name.
        holder.tvName.setText(info.getSsid() != null ? info.getSsid() : "");
        DeviceHelper.getInstance().showDeviceSign(info.getRssi(), holder.ivSign);
        // INVISIBLE, rather than GONE, keeps the lock's space in the row layout whether or not the
        // network is encrypted.
        holder.ivLock.setVisibility(info.isEncrypt() ? View.VISIBLE : View.INVISIBLE);

        holder.vBackground.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(info);
            }
        });
    }


    @Override
    public int getItemCount() {
        return deviceWifiInfoList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(QvDeviceWifiInfo entity);
    }
}
