/*
 * Flattens a list of devices into a list of channel rows and shows them in a RecyclerView with
 * three row kinds: a card for a device without multiple channels, a horizontal multi-channel
 * device whose channels sit in a nested horizontal list, and a vertical multi-channel device with
 * one row per channel. setChannelList builds channelList from mList, and item count, view type and
 * binding all index into it, so rows change only after myNotifyDataSetChanged. A scroll listener
 * set up in the constructor drives the floating titleLayout through the fragment. Taps leave
 * through OnItemClickListener and AttachmentClickListener.
 */
package com.taltalia.qvfun.main.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.view.MainDeviceListFragment;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.widget.MyImageView;
import com.taltalia.qvlib.util.QvClickFilter;
import com.taltalia.qvlib.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference to the caller's list, so its changes reach the rows only once
     * myNotifyDataSetChanged rebuilds channelList.
     */
    private List<Device> mList;
    private Context mContext;

    /**
     * View type codes produced by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int NORMAL_DEVICE_TYPE = 0;
    private static final int HORIZONTAL_XVR_DEVICE_TYPE = 1;
    private static final int VERTICAL_XVR_DEVICE_TYPE = 2;

    /**
     * Row model with one entry per list row; each Channel's getDevice leads a row back to its
     * device.
     */
    private List<Channel> channelList = new ArrayList<>();
    private AttachmentClickListener attachmentClickListener;
    private MainDeviceListFragment fragment;
    private RecyclerView recyclerView;
    private LinearLayout titleLayout;
    /**
     * Vertical multi-channel device whose header the floating title shows; null while the title is
     * hidden. It is compared by reference in onScrolled.
     */
    private Device mCurrentDevice = null;
    /**
     * Height of titleLayout, refreshed on each scroll-state change and used as the push-up
     * threshold in onScrolled.
     */
    private int mainTitleHeight;
    private String thumbnailDir;

    public DeviceAdapter(Context context, MainDeviceListFragment fragment, RecyclerView recyclerView, LinearLayout titleLayout, List<Device> deviceList) {
        mContext = context;
        this.fragment = fragment;
        mList = deviceList;
        // Built before the adapter is attached, since getItemCount reads channelList.
        setChannelList();

        thumbnailDir = QvOpenSDK.getInstance().getAddressThumbnailDir();

        this.recyclerView = recyclerView;
        this.titleLayout = titleLayout;
        // Called after recyclerView and titleLayout are assigned, because the listener reads both.
        addScrollListener();
    }

    /**
     * Binds a card for a device without multiple channels. Cover and name taps open a throttled
     * preview, and the settings icon opens the function menu. Cover, status icon and hint come
     * from DeviceAdapterHelper using the device's only channel. Every listener is replaced on each
     * bind, so a recycled holder never calls back with the device it showed before.
     */
    private void dealWithViewHolder1(RecyclerView.ViewHolder holder, Device device) {
        String deviceId = device.getCid();
        NormalDeviceViewHolder vh = (NormalDeviceViewHolder) holder;
        vh.ivCover.setOnClickListener(v -> {
            if (filterPreview.filter()) return;
            previewDevice(device);
        });
        vh.tvDeviceName.setOnClickListener(v -> {
            if (filterPreview.filter()) return;
            previewDevice(device);
        });
        DeviceAdapterHelper.showDeviceOnlineIcon(device, device.getOnlyChannel(), vh.ivP2pOnline, vh.ivCover, vh.ivCoverCover, vh.tvDeviceHint);
        vh.tvDeviceName.setText(device.getDeviceName());
        vh.ivSetting.setOnClickListener(v -> {
            onItemClickListener.onCallFunction(vh.ivSetting, device);
        });
        vh.ivIcon.setImageResource(DeviceHelper.getInstance().getCategoryImageRes(device));
        // The battery icon appears only for bound battery devices that have an icon resource.
        // Every other case hides it so a recycled row keeps no stale icon.
        if (device.isBindDevice() && device.isBatterDevice()) {
            Integer batterId = DeviceHelper.getInstance().getBatterIconRes(device);
            if(batterId != null) {
                vh.ivBatter.setImageResource(batterId);
                vh.ivBatter.setVisibility(View.VISIBLE);
            }else {
                vh.ivBatter.setVisibility(View.GONE);
            }
        } else {
            vh.ivBatter.setVisibility(View.GONE);
        }

        // The attachment list is shown only for bound devices that have attachment info and device
        // model 1.
        boolean showAttachment = device.isBindDevice() && device.getDeviceServiceAttachmentInfo() != null && device.getDeviceModel() == 1;
        vh.rvAttachmentList.setVisibility(showAttachment ? View.VISIBLE : View.GONE);
        vh.ivInner.setVisibility(device.getDeviceAbility().isSupportIndoorTalk() ? View.VISIBLE : View.GONE);
        vh.ivInner.setOnClickListener(v -> onItemClickListener.onCallInner(device));
        // When the list is hidden the method stops here and leaves the holder's attachment adapter
        // untouched.
        if (!showAttachment){
            return;
        }
        DeviceAttachmentAdapter adapter = vh.deviceAttachmentAdapter;
        // The nested adapter and layout manager are made once per holder and reused on later
        // binds; only the data and the click listener change per device.
        if(adapter == null){
            adapter = vh.deviceAttachmentAdapter = new DeviceAttachmentAdapter(mContext);
            vh.rvAttachmentList.setAdapter(adapter);
            vh.rvAttachmentList.setLayoutManager(new LinearLayoutManager(mContext));
        }
        adapter.setData(device, device.getDeviceServiceAttachmentInfo());
        adapter.notifyDataSetChanged();
        adapter.setClickListener((subDevice, func, pos) -> {
            if(attachmentClickListener != null){
                attachmentClickListener.onAttachmentClick(device, subDevice, func, pos);
            }
        });
    }

    /**
     * Binds a horizontal multi-channel device. Its channels go to the nested XvrDeviceAdapter made
     * in onCreateViewHolder, and a tap on the header strip previews the whole device without the
     * click throttle.
     */
    private void dealWithViewHolder2(RecyclerView.ViewHolder holder, Device device) {
        String deviceId = device.getCid();
        XvrHorizontalHolder vh = (XvrHorizontalHolder) holder;
        vh.xvrDeviceAdapter.setChannelList(device.getChannelList());
        vh.llChannelAll.setOnClickListener(v -> previewDevice(device));
        vh.tvDeviceName.setText(device.getDeviceName());
        vh.ivSetting.setOnClickListener(v -> {
            onItemClickListener.onCallFunction(vh.ivSetting, device);
        });
        vh.channelNum.setText(String.valueOf(device.getChannelNum()));
        vh.ivIcon.setImageResource(DeviceHelper.getInstance().getCategoryImageRes(device));
    }

    /**
     * Binds one channel row of a vertical multi-channel device. The device header is shown only on
     * the device's first channel and the bottom shadow only on its last, so the device's rows read
     * as one card. Both ends are matched with equals.
     */
    private void dealWithViewHolder3(RecyclerView.ViewHolder holder, Channel channel) {
        XvrVerticalViewHolder vh = (XvrVerticalViewHolder) holder;
        Device device = channel.getDevice();
        if (device.getChannelList().get(0).equals(channel)) {
            vh.llXvrDeviceTitle.setVisibility(View.VISIBLE);
            String deviceId = device.getCid();
            vh.llChannelAll.setOnClickListener(v -> previewDevice(channel.getDevice()));
            vh.tvDeviceName.setText(device.getDeviceName());
            vh.ivSetting.setOnClickListener(v -> {
                onItemClickListener.onCallFunction(vh.ivSetting, device);
            });
            vh.channelNum.setText(String.valueOf(device.getChannelNum()));
            vh.ivIcon.setImageResource(DeviceHelper.getInstance().getCategoryImageRes(device));
        } else {
            vh.llXvrDeviceTitle.setVisibility(View.GONE);
        }
        if (device.getChannelList().get(device.getChannelList().size() - 1).equals(channel)) {
            // On the last channel, the bottom padding and the shadow background close the card.
            // Other rows get a plain white background so a recycled row does not keep the shadow.
            // The padding values are in pixels.
            vh.llXvrDevice.setPadding(60, 0, 60, 10);
            vh.llXvrDevice.setBackgroundResource(R.drawable.xvr_device_vertical_bottom_bg_shadow);
        } else {
            vh.llXvrDevice.setPadding(60, 0, 60, 0);
            vh.llXvrDevice.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        channel.getUid();
        vh.tvChannelName.setText(channel.getName());
        // This tap previews only this channel, while the header strip previews the whole device.
        vh.ivCover.setOnClickListener(v -> {
            if (filterPreview.filter()) return;
            onItemClickListener.onPreviewChannel(channel);
        });
        DeviceAdapterHelper.showDeviceOnlineIcon(device, channel, vh.ivP2pOnline, vh.ivCover, vh.ivCoverCover, vh.tvDeviceHint);
    }

    /**
     * Rebuilds channelList from mList. Single-channel and horizontal devices add their first
     * channel as one row, and vertical devices add every channel. Example: device A (single), B
     * (horizontal, 8 channels) and C (vertical, 4 channels) give 1 + 1 + 4 = 6 rows. Each device
     * needs at least one channel, since get(0) is read.
     */
    private void setChannelList() {
        channelList.clear();

        for (Device device : mList) {
            if (device.isHaveMultiChannel()) {
                // 如果是水平XVR设备，只需要一个通道对象
                // 如果是垂直XVR设备，需要多个通道对象
                if (!device.isVerticalShowType()) {
                    channelList.add(device.getChannelList().get(0));
                } else {
                    channelList.addAll(device.getChannelList());
                }
            } else {
                channelList.add(device.getChannelList().get(0));
            }
        }
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the row's device, so all rows of one vertical device share
        // VERTICAL_XVR_DEVICE_TYPE.
        Device device = channelList.get(position).getDevice();
        if (device.isHaveMultiChannel()) {
            return device.isVerticalShowType() ? VERTICAL_XVR_DEVICE_TYPE : HORIZONTAL_XVR_DEVICE_TYPE;
        } else {
            return NORMAL_DEVICE_TYPE;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the row of the device's first channel, which is its header row in every row kind, or
     * -1 if that channel is not in channelList.
     */
    public int getPosition(Device device) {
        return channelList.indexOf(device.getChannelList().get(0));
    }

    /**
     * Use this in place of notifyDataSetChanged after the device list changes, so the row model is
     * rebuilt first.
     */
    public void myNotifyDataSetChanged() {
        setChannelList();
        notifyDataSetChanged();
    }

    public void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Cached once when the listener is made, so the RecyclerView must already have a
            // LinearLayoutManager.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Refreshed each time scrolling starts or stops, so onScrolled compares against
                // the current height.
                mainTitleHeight = titleLayout.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int position = linearLayoutManager.findFirstVisibleItemPosition();
                View firstChildView = linearLayoutManager.findViewByPosition(position);
                // 获取第一个可见View为空时，不做事
                if (firstChildView == null) {
                    return;
                }

                // When the top row is the first row and its top sits below the list edge, nothing
                // has scrolled under the title, so the title is hidden.
                if (position == 0 && firstChildView.getTop() > 0) {
                    titleLayout.setVisibility(View.GONE);
                    mCurrentDevice = null;
                    return;
                }

                Channel channel = channelList.get(position);
                Device device = channel.getDevice();

                // The floating title stays up only while the top row belongs to a vertical
                // multi-channel device. The fragment is asked to update it only when that device
                // changes by reference.
                if (device.isHaveMultiChannel() && device.isVerticalShowType()) {
                    if (mCurrentDevice == null || mCurrentDevice != device) {
                        mCurrentDevice = device;
                        fragment.updateSuspensionBar(mCurrentDevice);
                        titleLayout.setVisibility(View.VISIBLE);
                    }

                    View nextChildView = linearLayoutManager.findViewByPosition(position + 1);
                    if (nextChildView == null) {
                        return;
                    }

                    Device nextDevice = channelList.get(position + 1).getDevice();
                    // Push-up effect: once the next row's top enters the title height and that row
                    // belongs to another device, the title moves up by the overlap. Example:
                    // mainTitleHeight 120 and a next-row top of 80 give setY(-40). A next row of
                    // the same device leaves Y as it is, and once the next row is below the title
                    // again, Y goes back to 0.
                    if (nextChildView.getTop() <= mainTitleHeight) {
                        if (!nextDevice.equals(device)) {
                            titleLayout.setY(-(mainTitleHeight - nextChildView.getTop()));
                        }
                    } else if (titleLayout.getY() != 0) {
                        titleLayout.setY(0);
                    }
                } else {
                    // Any other top row hides the title and clears mCurrentDevice, so scrolling
                    // back to a vertical device updates the fragment again.
                    titleLayout.setVisibility(View.GONE);
                    mCurrentDevice = null;
                }
            }
        });
    }

    /**
     * Creates a holder per view type. The horizontal holder's nested channel list is set up here
     * once, so binding only swaps its data.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case NORMAL_DEVICE_TYPE: {
                View v1 = LayoutInflater.from(mContext).inflate(R.layout.item_device, parent, false);
                return new NormalDeviceViewHolder(v1);
            }
            case HORIZONTAL_XVR_DEVICE_TYPE: {
                // Inflated with a null parent, unlike the normal row, so the layout attributes on
                // the XML root are not applied.
                View v2 = LayoutInflater.from(mContext).inflate(R.layout.vsu_xvr_device, null);
                XvrHorizontalHolder xvrHorizontalHolder = new XvrHorizontalHolder(v2);
                // Each horizontal holder gets its own pool, keeping up to 16 recycled child views
                // of view type 0.
                RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
                viewPool.setMaxRecycledViews(0, 16);
                xvrHorizontalHolder.recyclerView.setRecycledViewPool(viewPool);
                // Spacing between channel items: 4dp on the inner side of the first and last
                // items, and 4dp on both sides of the rest. Example with 3 items: item 0 gets
                // right 4dp, item 1 left and right 4dp, item 2 left 4dp. A single item is treated
                // as the first.
                xvrHorizontalHolder.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.set(0, 0, ScreenUtil.dip2px(mContext, 4), 0);
                        } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                            outRect.set(ScreenUtil.dip2px(mContext, 4), 0, 0, 0);
                        } else {
                            outRect.set(ScreenUtil.dip2px(mContext, 4), 0, ScreenUtil.dip2px(mContext, 4), 0);
                        }
                    }
                });
                xvrHorizontalHolder.linearLayoutManager2 = new LinearLayoutManager(mContext);
                xvrHorizontalHolder.linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
                xvrHorizontalHolder.recyclerView.setLayoutManager(xvrHorizontalHolder.linearLayoutManager2);
                xvrHorizontalHolder.xvrDeviceAdapter = new XvrDeviceAdapter(mContext);
                xvrHorizontalHolder.recyclerView.setAdapter(xvrHorizontalHolder.xvrDeviceAdapter);
                return xvrHorizontalHolder;
            }
            case VERTICAL_XVR_DEVICE_TYPE: {
                View v3 = LayoutInflater.from(mContext).inflate(R.layout.vsu_xvr_device_vertical_item, null);
                XvrVerticalViewHolder xvrVerticalViewHolder = new XvrVerticalViewHolder(v3);
                return xvrVerticalViewHolder;
            }
            default:
                // getItemViewType returns only the three codes above.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Channel channel = channelList.get(position);
        Device device = channel.getDevice();
        if (device.isHaveMultiChannel()) {
            if (!device.isVerticalShowType()) {
                dealWithViewHolder2(holder, device);
            } else {
                dealWithViewHolder3(holder, channelList.get(position));
            }
        } else {
            dealWithViewHolder1(holder, device);
        }
    }

    public interface AttachmentClickListener{
        void onAttachmentClick(Device device, SubDevice subDevice, int func, int... subIds);
    }

    /**
     * Row actions; set this before any row can be tapped, because the click handlers call it
     * directly.
     */
    public interface OnItemClickListener{
        void onPreviewDevice(Device device);

        void onPreviewChannel(Channel device);

        void onCallFunction(View anchor, Device device);

        void onCallInner(Device device);
    }

    private OnItemClickListener onItemClickListener;
    /**
     * A single filter instance is shared by every throttled preview tap across all rows.
     */
    private QvClickFilter filterPreview = new QvClickFilter(1500);

    private void setShareFunction(ImageView ivSetting, Device device) {
        ivSetting.setVisibility(View.GONE);
    }
    public void previewDevice(Device device) {
        onItemClickListener.onPreviewDevice(device);
    }

    public void setAttachmentClickListener(AttachmentClickListener attachmentClickListener) {
        this.attachmentClickListener = attachmentClickListener;
    }

    /**
     * Lets the owner set or clear the device the floating title tracks; onScrolled refreshes the
     * title when the top device differs from it.
     */
    public void setCurrentDevice(Device device) {
        mCurrentDevice = device;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class NormalDeviceViewHolder extends RecyclerView.ViewHolder {

        MyImageView ivCover;
        ImageView ivCoverCover;
        TextView tvDeviceName;
        TextView tvDeviceHint;
        ImageView ivSetting;
        ImageView ivIcon;
        ImageView ivP2pOnline;
        RecyclerView rvAttachmentList;
        ImageView ivBatter;
        ImageView ivInner;
        DeviceAttachmentAdapter deviceAttachmentAdapter;

        public NormalDeviceViewHolder(View itemView) {
            super(itemView);

            ivCover = itemView.findViewById(R.id.iv_cover);
            ivCoverCover = itemView.findViewById(R.id.iv_cover_cover);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            ivSetting = itemView.findViewById(R.id.iv_setting);
            tvDeviceHint = itemView.findViewById(R.id.tv_hint);
            ivIcon = itemView.findViewById(R.id.iv_device_type);
            ivP2pOnline = itemView.findViewById(R.id.iv_online_p2p);
            rvAttachmentList = itemView.findViewById(R.id.rv_attachment_list);
            ivBatter = itemView.findViewById(R.id.iv_batter);
            ivInner = itemView.findViewById(R.id.iv_inner);
        }
    }

    static class XvrHorizontalHolder extends RecyclerView.ViewHolder {
        TextView tvDeviceName;
        ImageView ivSetting;
        ImageView ivIcon;
        TextView channelNum;
        RecyclerView recyclerView;
        LinearLayoutManager linearLayoutManager2;
        XvrDeviceAdapter xvrDeviceAdapter;
        LinearLayout llChannelAll;

        public XvrHorizontalHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.rv_xvr_list);
            tvDeviceName = view.findViewById(R.id.tv_device_name);
            ivSetting = view.findViewById(R.id.iv_setting);
            ivIcon = view.findViewById(R.id.iv_device_type);
            channelNum = view.findViewById(R.id.tv_channel_number);
            llChannelAll = view.findViewById(R.id.ll_channel_all);
        }
    }

    public static class XvrVerticalViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llXvrDeviceTitle;
        TextView tvDeviceName;
        ImageView ivSetting;
        ImageView ivIcon;
        TextView channelNum;
        LinearLayout llChannelAll;
        LinearLayout llXvrDevice;

        MyImageView ivCover;
        ImageView ivCoverCover;
        TextView tvDeviceHint;
        ImageView ivP2pOnline;

        TextView tvChannelName;

        public XvrVerticalViewHolder(View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            ivSetting = itemView.findViewById(R.id.iv_setting);
            ivIcon = itemView.findViewById(R.id.iv_device_type);
            channelNum = itemView.findViewById(R.id.tv_channel_number);
            llChannelAll = itemView.findViewById(R.id.ll_channel_all);
            llXvrDeviceTitle = itemView.findViewById(R.id.ll_xvr_device_title);

            ivCover = itemView.findViewById(R.id.iv_vsu_cover);
            ivCoverCover = itemView.findViewById(R.id.iv_vsu_cover_cover);
            tvDeviceHint = itemView.findViewById(R.id.tv_hint);
            tvChannelName = itemView.findViewById(R.id.xvr_device_name);
            ivP2pOnline = itemView.findViewById(R.id.iv_online_p2p);

            llXvrDevice = itemView.findViewById(R.id.ll_xvr_device);
        }
    }
}
