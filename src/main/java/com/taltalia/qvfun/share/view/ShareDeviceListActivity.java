/*
 * Lists the devices from the global DeviceList.mList that may be shared, and starts sharing when
 * the user taps one. initView builds the adapter around the activity's own deviceList.
 * processLogic then fills that list in place, and setListener sends taps to
 * DeviceHelper.shareDevice with the device's cid. No presenter is involved. setListener and
 * getDeviceList both use the adapter, so initView must have run before either is called, or the
 * adapter is still null.
 */
package com.taltalia.qvfun.share.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceListActivity extends TitlebarBaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * The adapter holds this exact list instance, so it must be refilled in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<Device> deviceList = new ArrayList<>();
    private ShareDeviceListAdapter shareDeviceListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_device_list;
    }

    @Override
    public IPresenter createPresenter() {
        // Returns no presenter, because the screen reads device data directly from DeviceList and
        // DeviceHelper.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_share_device));
        shareDeviceListAdapter = new ShareDeviceListAdapter(deviceList);
        rvList.setAdapter(shareDeviceListAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getDeviceList();
    }

    @Override
    public void setListener() {
        super.setListener();
        // The listener passes this activity and only the tapped device's cid to shareDevice.
        shareDeviceListAdapter.setItemClickListener(device -> DeviceHelper.getInstance().shareDevice(ShareDeviceListActivity.this, device.getCid()));
    }

    /**
     * A device is kept only when all three checks pass: it is not itself a shared device,
     * isBingToSever is true, and ShareHelper.isCanShare accepts it. An empty source gives an empty
     * list and an empty screen.
     */
    private void getDeviceList() {
        // Clearing first keeps repeated calls from adding each device twice.
        deviceList.clear();
        for (Device device : DeviceList.mList) {
            if (!device.isShareDevice()
                    && device.isBingToSever()
                    && ShareHelper.isCanShare(device)
            ) {
                deviceList.add(device);
            }
        }
        // The whole list may have changed, so a full refresh is used instead of per-item
        // notifications.
        shareDeviceListAdapter.notifyDataSetChanged();
    }

    public static class ShareDeviceListAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<Device> deviceList;
        private OnItemClickListener itemClickListener;

        public ShareDeviceListAdapter(List<Device> deviceList) {
            this.deviceList = deviceList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_share_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The captured device is final, so each row's click reports the device it was last
            // bound to. The click listener is set again on every bind because row views are
            // recycled.
            final Device device = deviceList.get(position);
            holder.ivIcon.setImageResource(DeviceHelper.getInstance().getCategoryImageRes(device));
            holder.tvName.setText(device.getDeviceName());
            holder.llBackground.setOnClickListener(view -> {
                // The listener is read at click time, so one set after binding still applies. Taps
                // before any listener is set are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(device);
                }
            });
        }

        @Override
        public int getItemCount() {
            return deviceList.size();
        }

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(Device device);
        }
    }

    /**
     * Looks up the icon, name and clickable background once per inflated row, so binding does not
     * search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        LinearLayout llBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            llBackground = itemView.findViewById(R.id.ll_background);
        }
    }
}
