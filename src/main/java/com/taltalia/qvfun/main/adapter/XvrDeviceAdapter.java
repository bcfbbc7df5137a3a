/*
 * Lists the channels of a recorder-type device as rows with a name, a cover image and an online
 * state. DeviceAdapterHelper sets the online icon, cover and hint for each channel. Tapping a
 * cover opens the preview activity for that channel's uid and channel number, passed as intent
 * extras. A single click filter for the whole adapter throttles those taps.
 */
package com.taltalia.qvfun.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.common.AppConfig;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.widget.MyImageView;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvClickFilter;

import java.util.List;

public class XvrDeviceAdapter extends RecyclerView.Adapter<XvrDeviceAdapter.XvrViewHolder> {
    private List<Channel> xvrList = null;
    /**
     * One filter is shared by all rows, so throttling spans different covers, not just repeated
     * taps on the same one.
     */
    private QvClickFilter filterPreview = new QvClickFilter(1500L);
    private Context mContext;
    private String thumbnailDir;

    public XvrDeviceAdapter(Context mContext) {
        this.mContext = mContext;
        thumbnailDir = QvOpenSDK.getInstance().getAddressThumbnailDir();
    }

    @Override
    public int getItemCount() {
        // xvrList starts as null, so setChannelList must be called before the RecyclerView asks
        // for the item count.
        return xvrList.size();
    }

    public void setChannelList(List<Channel> xvrList) {
        // Keeps the caller's list and redraws every row.
        this.xvrList = xvrList;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id follows the slot, not a particular channel.
        return position;
    }

    @Override
    public XvrViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vsu_xvr_device_horizontal_item, viewGroup, false);
        return new XvrViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final XvrViewHolder viewHolder, int i) {
        LogUtil.i("XvrDevice channel num:" + i);

        final Channel channel = xvrList.get(i);

        final String uid = channel.getUid();

        viewHolder.tvDeviceName.setText(channel.getName());

        // The listener is reassigned on each bind, so a recycled holder opens the channel now
        // bound to it rather than an earlier one.
        viewHolder.ivCover.setOnClickListener(v -> {
            // When filter() returns true, the tap is dropped and no activity starts.
            if (filterPreview.filter()) return;

            startTargetActivity(uid, channel.getChannelNum(), AppConfig.ACTIVITY_PREVIEW);
        });

        init(viewHolder);
        // Passes the channel's device and the channel together with the views, so the helper
        // decides the online icon, cover and hint text.
        DeviceAdapterHelper.showDeviceOnlineIcon(channel.getDevice(),xvrList.get(i),viewHolder.ivP2pOnline,viewHolder.ivCover,viewHolder.ivCoverCover,viewHolder.tvDeviceHint);
    }

    // Sizes the cover and its overlay from the item dimension resources
    private void init(final XvrViewHolder viewHolder) {
        // Runs on every bind and sets the cover and its overlay to the same width and height, so
        // the overlay lines up with the cover.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.ivCover.getLayoutParams();
        RelativeLayout.LayoutParams paramsCover = (RelativeLayout.LayoutParams) viewHolder.ivCoverCover.getLayoutParams();
        params.width = (int) mContext.getResources().getDimension(R.dimen.item_xvr_device_width);
        paramsCover.width = (int) mContext.getResources().getDimension(R.dimen.item_xvr_device_width);
        params.height = (int) mContext.getResources().getDimension(R.dimen.item_xvr_device_height);
        paramsCover.height = (int) mContext.getResources().getDimension(R.dimen.item_xvr_device_height);
        viewHolder.ivCover.setLayoutParams(params);
        viewHolder.ivCoverCover.setLayoutParams(paramsCover);
    }

    private void startTargetActivity(String uid, int channel, Class<?> target) {
        Intent intent = new Intent(mContext, target);
        // The target activity reads these two extra keys to find the device and the channel.
        intent.putExtra("intent_device_uid", uid);
        intent.putExtra("intent_device_channel_num", channel);
        mContext.startActivity(intent);
    }

    static class XvrViewHolder extends RecyclerView.ViewHolder {
        MyImageView ivCover;
        ImageView ivCoverCover;
        TextView tvDeviceHint;
        TextView tvDeviceName;
        ImageView ivP2pOnline;

        public XvrViewHolder(View view) {
            super(view);
            ivCover = view.findViewById(R.id.iv_vsu_cover);
            ivCoverCover = view.findViewById(R.id.iv_vsu_cover_cover);
            tvDeviceHint = view.findViewById(R.id.tv_hint);
            tvDeviceName = view.findViewById(R.id.xvr_device_name);
            ivP2pOnline = view.findViewById(R.id.iv_online_p2p);
        }
    }
}
