/*
 * Supplies a list widget with one text row per string in the array given to the constructor. The
 * array length sets the row count, each row shows its own string, and item ids are just positions.
 * A row is inflated only when no recycled row is handed in; its text view is then kept in a holder
 * on the row's tag, so reused rows skip the lookup.
 */
package com.taltalia.qvfun.device.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.qvfun.R;

public class DeviceDetailTypeSelectAdapter extends BaseAdapter {
    private Context mContext;
    private String[] data;

    /**
     * Holds the row's text view and is stored as the row's tag, so a recycled row can be rebound
     * without another findViewById.
     */
    class ViewHolder {
        TextView type;

    }

    public DeviceDetailTypeSelectAdapter(Context context, String[] data) {
        mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View mview, ViewGroup parent) {
        ViewHolder holder = null;
        View view = mview;

        // A null view means nothing is recycled, so a row is inflated and its holder attached.
        // Otherwise the holder is read back from the recycled view's tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_device_detail_type_select, null);
            holder.type = (TextView) view.findViewById(R.id.tv_type);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) mview.getTag();
        }
        holder.type.setText(data[position]);
        return view;
    }
}
