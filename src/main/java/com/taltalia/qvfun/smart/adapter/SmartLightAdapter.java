/*
 * Binds a list of SmartController entries to grid cells, showing each entry's name, a status icon
 * and a delete icon. The mode field switches the name's border and the delete icon's visibility,
 * and setMode rebinds every cell so a switch takes effect at once. Cells are reused through a
 * ViewHolder kept as the view's tag. Taps on the delete icon are passed by position to the
 * listener set with setClickListener.
 */
package com.taltalia.qvfun.smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.bean.Mode;
import com.taltalia.qvfun.publico.entity.SmartController;

import java.util.List;

public class SmartLightAdapter extends BaseAdapter {
    /**
     * The caller's list is stored by reference, not copied, so the caller's changes appear once
     * notifyDataSetChanged runs.
     */
    private List<SmartController> controllerList;
    public interface OnItemClickListener {
        /**
         * Receives the adapter position of the cell whose delete icon was tapped.
         */
        void onClose(int post);
    }

    private Context context;
    private Mode mode = Mode.Normal;
    private OnItemClickListener clickListener;
    private LayoutInflater layoutInflater;
    public SmartLightAdapter(List<SmartController> list, Context context) {
        controllerList = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return controllerList.size();
    }

    @Override
    public Object getItem(int i) {
        return controllerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_smart_control, null);
            holder.tvName = view.findViewById(R.id.tv_name);
            holder.ivEnable = view.findViewById(R.id.iv_enable);
            holder.ivClose = view.findViewById(R.id.iv_close);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvName.setText(controllerList.get(i).getName());
        holder.tvName.setBackgroundResource(mode == Mode.Normal ? android.R.color.transparent : R.drawable.bg_view_stroke);
        // Types 10 and 11 get fixed room icons. Any other type shows the light's state: an offline
        // light gets the offline icon whatever its enable flag is, and an online light gets the
        // open or closed icon.
        switch (controllerList.get(i).getType()) {
            case 10:
                holder.ivEnable.setImageResource(R.drawable.smart_living_room);
                break;
            case 11:
                holder.ivEnable.setImageResource(R.drawable.smart_bed_room);
                break;
            default:
                if (controllerList.get(i).isOnline()) {
                    holder.ivEnable.setImageResource(controllerList.get(i).isEnable() ? R.drawable.smart_light_open : R.drawable.smart_light_close);
                } else {
                    holder.ivEnable.setImageResource(R.drawable.smart_light_offline);
                }
        }

        holder.ivClose.setVisibility(mode == Mode.Edit ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind because cells are recycled. A listener kept from
        // an earlier bind would report that bind's position.
        holder.ivClose.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClose(i);
            }
        });
        return view;
    }

    /**
     * Rebinds every visible cell so that the border and the delete icon follow the new mode.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private static class ViewHolder {
        TextView tvName;
        ImageView ivEnable;
        ImageView ivClose;
    }
}
