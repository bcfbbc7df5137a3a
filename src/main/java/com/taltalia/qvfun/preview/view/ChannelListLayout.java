/*
 * Shows a device's enabled sub-channels in a grid of up to four columns and reports taps to a
 * listener. setChannelInfo rebuilds the item list, which the layout and its adapter share as one
 * list instance, and sets which channel id the adapter draws as current. The grid redraws from
 * that list when update() calls notifyDataSetChanged. A tap looks up the tapped position in the
 * same list and passes its SubChannel to the CustomViewListener, if one is set.
 */
package com.taltalia.qvfun.preview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

import java.util.ArrayList;
import java.util.List;

public class ChannelListLayout extends FrameLayout {
    private CustomViewListener customViewListener;
    private ItemAdapter itemAdapter;
    /**
     * The same list object is handed to ItemAdapter in init, so clearing or adding here changes
     * what the adapter reports without any copying.
     */
    private List<Item> itemList = new ArrayList<>();
    private GridView gvList;

    public ChannelListLayout(Context context) {
        super(context);
        init();
    }

    public ChannelListLayout(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    private void init() {
        // Inflates channel_list and attaches it to this layout so that gv_list can be found on the
        // next line; both constructors go through here.
        LayoutInflater.from(getContext()).inflate(R.layout.channel_list, this, true);
        gvList = findViewById(R.id.gv_list);
        itemAdapter = new ItemAdapter(itemList);
        gvList.setAdapter(itemAdapter);
        // The grid position indexes itemList directly, because the adapter draws position n from
        // element n of the same list.
        gvList.setOnItemClickListener((parent, view, position, id) -> {
            // With no listener set, taps are ignored.
            if (customViewListener != null) {
                Item item = itemList.get(position);
                customViewListener.onChannelSelect(item.getChannel());
            }
        });
    }

    /**
     * Keeps only enabled channels and highlights the one whose id equals showChannel, the
     * channel the window shows. When the attachment info or its channel list is null, the
     * old items and highlight are kept.
     */
    public void setChannelInfo(Device device, int showChannel) {
        // device must be non-null, or this call throws a NullPointerException.
        DeviceAttachmentInfo useDeviceAttachmentInfo = device.getUseDeviceAttachmentInfo();
        if (useDeviceAttachmentInfo != null && useDeviceAttachmentInfo.getChannelList() != null) {
            // Old items are dropped only once a channel list is present, which is how the fallback
            // in the javadoc keeps them.
            itemList.clear();
            int itemCount = 0;
            for (SubChannel subChannel : useDeviceAttachmentInfo.getChannelList()) {
                if (!subChannel.isEnable()) continue;
                itemList.add(new Item(subChannel));
                itemCount++;
            }
            // Example: 6 enabled channels give 4 columns and 2 enabled channels give 2, so with
            // fewer than four channels each one gets a column of its own.
            gvList.setNumColumns(Math.min(itemCount, 4)); // at most 4 columns
            // The new list and highlight are not drawn here; update() must be called afterwards to
            // refresh the grid.
            itemAdapter.setCurrent(showChannel);
        } else {
            LogUtil.i("attachment is null");
        }
    }

    public void setCustomViewListener(CustomViewListener customViewListener) {
        this.customViewListener = customViewListener;
    }

    public void update() {
        itemAdapter.notifyDataSetChanged();
    }

    public interface CustomViewListener {
        void onChannelSelect(SubChannel channel);
    }

    /**
     * Reads from the list it was given at construction, so its count and items follow every change
     * setChannelInfo makes to that list.
     */
    private static class ItemAdapter extends BaseAdapter {

        private List<Item> itemList;
        /**
         * Channel id to highlight, compared with getId() of each row's channel in getView; it is 0
         * until setCurrent is first called.
         */
        private int current;

        public void setCurrent(int current) {
            this.current = current;
        }

        public ItemAdapter(List<Item> list) {
            this.itemList = list;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an item's id changes whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as a tag, so the id lookups run only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_list, parent, false);
                holder = new ViewHolder();
                holder.tvName = convertView.findViewById(R.id.tv_channel);
                holder.ivIcon = convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Item item = itemList.get(position);
            SubDevice channel = item.getChannel();
            // Example: with current 3, the row whose channel id is 3 gets colorPrimary text and a
            // _press icon, and every other row gets textcolor and the plain icon.
            boolean isCurrent = channel.getId() == current;
            holder.tvName.setText(channel.getName());
            holder.tvName.setTextColor(parent.getResources().getColor(isCurrent ? R.color.colorPrimary : R.color.textcolor));
            // sub type 1 is shown with the CCTV icon
            if (channel.getSubType() != 1) {
                holder.ivIcon.setImageResource(isCurrent ? R.drawable.icon_item_cam_press : R.drawable.icon_item_cam);
            } else {
                holder.ivIcon.setImageResource(isCurrent ? R.drawable.icon_item_cctv_press : R.drawable.icon_item_cctv);
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }

    /**
     * Wraps one SubChannel per grid row; getView reads it as a SubDevice.
     */
    private static class Item {
        private SubChannel channel;

        public Item(SubChannel channel) {
            this.channel = channel;
        }

        public SubChannel getChannel() {
            return channel;
        }

        public void setChannel(SubChannel channel) {
            this.channel = channel;
        }
    }
}
