/*
 * Binds a list of LAN search results to recycler rows and forwards row taps to one registered
 * listener. Each row shows a category icon and two text lines. The type given at construction
 * picks the style of every row. Type 1 shows the IP, the name with the id in parentheses, an arrow
 * and an always-clickable row. Any other type shows the id, the name and an add button whose label
 * and enabled state follow the entry's added flag. Until setItemClickListener is called, taps do
 * nothing because of the null check.
 */
package com.taltalia.qvfun.device.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceLanSearchInfo;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

import java.util.List;

public class SearchDevicesAdapter extends RecyclerView.Adapter<SearchDevicesAdapter.ViewHolder> {
    private Context mContex;
    private List<DeviceLanSearchInfo> mlist;
    private OnItemClickListener itemClickListener;
    /**
     * Chooses the presentation for all rows: 1 selects the LAN search style and every other value
     * the add-button style.
     */
    private int type;

    public SearchDevicesAdapter(Context context, List<DeviceLanSearchInfo> list, int type) {
        this.mContex = context;
        this.mlist = list;
        this.type = type;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_device, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Device device = mlist.get(position).getDevice();
        boolean ifAdd = mlist.get(position).isAdded();
        // The icon comes from the device category through the helper and is set the same way in
        // both modes.
        holder.ivIcon.setImageResource(DeviceHelper.getInstance().getCategoryImageRes2(device));
        // type 1: LAN search list
        if (type != 1) {
            holder.tvName.setText(device.getCid());
            holder.tvSubName.setText(device.getDeviceName());
            holder.btAdd.setVisibility(View.VISIBLE);
            holder.btAdd.setText(ifAdd ? R.string.key_added : R.string.key_add);
            holder.ivArrow.setVisibility(View.GONE);
            holder.btAdd.setEnabled(!ifAdd);
            // For an entry already added, the row's click listener is cleared so a recycled row
            // that was once clickable stops reacting. An added device therefore shows the "added"
            // label, a disabled button and no tap handling.
            if (!ifAdd) {
                holder.clBackground.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(mlist.get(position));
                    }
                });
            } else {
                holder.clBackground.setOnClickListener(null);
            }
        } else {
            holder.tvName.setText(device.getIp());
            // A device named "Cam" with id "X1" shows the second line as "Cam (X1)".
            String name = device.getDeviceName()+" ("+device.getCid()+")";
            holder.tvSubName.setText(name);
            // INVISIBLE hides the button but keeps its space in the layout, unlike the GONE used
            // for the arrow in the other mode.
            holder.btAdd.setVisibility(View.INVISIBLE);
            holder.ivArrow.setVisibility(View.VISIBLE);
            holder.clBackground.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onClick(mlist.get(position));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    /**
     * One listener serves all rows. The click lambdas read this field when tapped, so replacing it
     * also affects rows that are already bound.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clBackground;
        ImageView ivIcon, ivArrow;
        TextView tvName, tvSubName;
        Button btAdd;

        public ViewHolder(View itemView) {
            super(itemView);

            clBackground = itemView.findViewById(R.id.cl_background);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSubName = itemView.findViewById(R.id.tv_sub_name);
            btAdd = itemView.findViewById(R.id.bt_add);

        }
    }

    /**
     * Receives the whole search entry, not only its device, so the handler can also see the added
     * flag.
     */
    public interface OnItemClickListener {
        void onClick(DeviceLanSearchInfo device);
    }
}
