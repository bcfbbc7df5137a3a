/*
 * Groups a flat list of channels into devices by channel uid and presents them through an
 * expandable list adapter. Each group is a device, and its children are its channels only when the
 * device has several. initData builds fresh Device copies rather than reusing each channel's own
 * device object, and setData rebuilds them and refreshes the list. Group and child rows share
 * setThumbnail, which loads each channel's snapshot from the thumbnail directory at the size last
 * measured by a child cover view.
 */
package com.taltalia.qvfun.preview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.util.NativeImageLoader;
import com.taltalia.qvfun.publico.widget.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：取景预览设备ExpandableListView的适配器
 **/

public class PreviewDeviceAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<Device> deviceList = new ArrayList<>();
    /**
     * Base directory for snapshots; setThumbnail appends each channel's file name to it.
     */
    private String thumbnailDir;//缩略图存储目录
    /**
     * Size last reported by any child cover image; starts at 0x0 and is passed to the image loader
     * as the target size.
     */
    private Point mPoint = new Point(0, 0);

    public PreviewDeviceAdapter(Context ctx, List<Channel> channelList) {
        this.mContext = ctx;
        thumbnailDir = QvOpenSDK.getInstance().getAddressThumbnailDir();
        initData(channelList);
    }

    /**
     * Each channel joins the device whose cid equals its uid. Otherwise it starts a new Device
     * holding copies of the origin's name, model, status and transparent data. Device order
     * follows the first appearance of each uid. Example: uids A, B, A give two devices, A with two
     * channels and B with one. Every device thus holds at least one channel, which
     * getChildrenCount and getGroupView rely on.
     */
    private void initData(List<Channel> channelList) {
        deviceList.clear();
        for (Channel channel : channelList) {
            boolean isFind = false;
            for (int i = 0; i < deviceList.size(); i++) {
                if (channel.getUid().equals(deviceList.get(i).getCid())) {
                    deviceList.get(i).getChannelList().add(channel);
                    isFind = true;
                }
            }

            if (!isFind) {
                Device device = new Device();
                Device originDevice = channel.getDevice();

                device.setCid(channel.getUid());
                device.setDeviceName(originDevice.getDeviceName());
                device.setDeviceModel(originDevice.getDeviceModel());
                // A device whose online state no query has answered yet has none to copy.
                if (originDevice.getStatus() != null) {
                    device.setStatus(originDevice.getStatus());
                }
                device.setTransparentBasedata(originDevice.getTransparentBasedata());//透明数据

                List<Channel> channels = new ArrayList<>();
                channels.add(channel);
                device.setChannelList(channels);

                deviceList.add(device);
            }
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return deviceList.get(groupPosition).getChannelList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolderChildren holder;
        if (convertView == null) {
            holder = new ViewHolderChildren();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_preview_device_children, parent, false);
            holder.iv_cover = convertView.findViewById(R.id.iv_cover);
            holder.tv_device_name = convertView.findViewById(R.id.tv_device_name);
            convertView.setTag(holder);
            // Set once per inflated row; every measure overwrites the shared mPoint used for all
            // later loads.
            holder.iv_cover.setOnMeasureListener((width, height) -> mPoint.set(width, height));
        } else {
            holder = (ViewHolderChildren) convertView.getTag();
        }
        Device device = deviceList.get(groupPosition);
        Channel channel = device.getChannelList().get(childPosition);
        setThumbnail(holder.iv_cover, channel);    //缩略图显示过程
        holder.tv_device_name.setText(channel.getName());
        // Child rows are colored by P2P online state, while group rows use isShowOnline.
        holder.tv_device_name.setTextColor(
                mContext.getResources().getColor(device.isP2pShowOnline() ? R.color.black : R.color.grey));
        return convertView;
    }

    /**
     * The view is tagged with the path it should show, so a late load callback can tell whether
     * the row has since been rebound to another channel and drop its result. A non-null return is
     * shown at once; otherwise the default cover shows until the callback supplies an image.
     */
    private void setThumbnail(ImageView imageView, Channel channel) {
        String snapPath = thumbnailDir + DeviceHelper.getInstance().getSnapThumbnailName(channel);
        imageView.setTag(R.id.iv_cover, snapPath);
        Bitmap bitmap = NativeImageLoader.getInstance(mContext.getApplicationContext())
                .loadNativeImage(0, snapPath, mPoint, true,
                        (bitmap1, path) -> {
                            if (!snapPath.equals(imageView.getTag(R.id.iv_cover))) {
                                return;
                            }
                            if (bitmap1 != null) {
                                imageView.setImageBitmap(bitmap1);
                            } else {
                                imageView.setImageResource(R.drawable.device_cover_default);
                            }
                        });
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.device_cover_default);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Single-channel devices report no children, so their groups open no rows. The first
        // channel always exists because initData creates each device with one.
        Channel channel = deviceList.get(groupPosition).getChannelList().get(0);
        boolean isMultiChannel = channel.getDevice().isHaveMultiChannel();
        return isMultiChannel ? deviceList.get(groupPosition).getChannelList().size() : 0;
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return deviceList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return deviceList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ViewHolderFather holder;
        if (convertView == null) {
            holder = new ViewHolderFather();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_preview_device_father,
                    parent, false);
            holder.tv_device_name = convertView.findViewById(R.id.tv_device_name);
            holder.iv_device_logo = convertView.findViewById(R.id.iv_device_logo);
            holder.iv_state = convertView.findViewById(R.id.iv_state);
            holder.iv_cover = convertView.findViewById(R.id.iv_cover);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderFather) convertView.getTag();
        }
        Device device = deviceList.get(groupPosition);
        holder.tv_device_name.setText(device.getDeviceName());
        holder.tv_device_name.setTextColor(mContext.getResources()
                .getColor(device.isShowOnline() ? R.color.black : R.color.grey));
        holder.iv_device_logo.setImageResource(
                DeviceHelper.getInstance().getCategoryImageRes(device));

        Channel channel = device.getChannelList().get(0);
        setThumbnail(holder.iv_cover, channel);

        // Multi-channel groups show the category logo and an expand arrow instead of the snapshot;
        // single-channel groups show only the snapshot.
        boolean haveMulti = channel.getDevice().isHaveMultiChannel();
        holder.iv_cover.setVisibility(haveMulti ? View.GONE : View.VISIBLE);
        holder.iv_device_logo.setVisibility(haveMulti ? View.VISIBLE : View.GONE);
        holder.iv_state.setVisibility(haveMulti ? View.VISIBLE : View.GONE);
        // The arrow points down while the group is expanded and right otherwise.
        holder.iv_state.setImageResource(
                isExpanded ? R.drawable.icon_arrow_downward : R.drawable.icon_arrow_rightward);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ViewHolderFather {
        TextView tv_device_name;
        ImageView iv_device_logo;
        ImageView iv_state;
        MyImageView iv_cover;
    }

    private class ViewHolderChildren {
        TextView tv_device_name;
        MyImageView iv_cover;
    }

    /**
     * Rebuilds every group from scratch out of the new channel list before the list redraws.
     */
    public void setData(List<Channel> channelList) {
        initData(channelList);
        notifyDataSetChanged();
    }
}
