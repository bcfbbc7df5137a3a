/*
 * Lists Wi-Fi scan results through a BaseAdapter, strongest signal first. Each row shows the SSID
 * and one of four signal icons. The constructor and notifyData sort the caller's list in place, so
 * the caller's own order changes too. After updating the list, the caller should call notifyData
 * rather than notifyDataSetChanged to keep it sorted. Rows reuse inflated views through a
 * ViewHolder stored in each view's tag.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.qvfun.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiListAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<ScanResult> mDatas;
    private LayoutInflater inflater;
    public WifiListAdapter(Context mContext, List<ScanResult> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(mContext);
        // The cast requires the passed list to be an ArrayList; otherwise construction throws
        // ClassCastException.
        sortByLevel((ArrayList<ScanResult>) mDatas);
    }

    /**
     * Receives the absolute dBm value, so a larger number means a weaker signal: 45 gives wifi_4,
     * 65 gives wifi_2, and 80 gives wifi_1.
     */
    private void setLvSign(int level, ImageView toLevelView){
        if (level <=50){
            toLevelView.setImageResource(R.drawable.wifi_4);
        }else if (level <=60){
            toLevelView.setImageResource(R.drawable.wifi_3);
        }else if (level <=70){
            toLevelView.setImageResource(R.drawable.wifi_2);
        }else {
            toLevelView.setImageResource(R.drawable.wifi_1);
        }
    }

    private void sortByLevel(ArrayList<ScanResult> list) {
        // ScanResult levels are negative dBm values, so rhs minus lhs puts -40 ahead of -75,
        // placing the stronger network first.
        Collections.sort(list, (lhs, rhs) -> //按降序排列
                rhs.level - lhs.level);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View rootView;
        // convertView is null only when there is no view to recycle; otherwise the holder stored
        // in its tag saves the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            rootView = inflater.inflate(R.layout.item_wifi_info, parent, false);
            viewHolder.tvSSID = rootView.findViewById(R.id.tvSSID);
            viewHolder.tvSign = rootView.findViewById(R.id.tvSign);
            viewHolder.lvSign = rootView.findViewById(R.id.lvSign);
            rootView.setTag(viewHolder);
        } else {
            rootView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvSSID.setText(mDatas.get(position).SSID);
        setLvSign(Math.abs(mDatas.get(position).level), viewHolder.lvSign);

        return rootView;
    }

    public void notifyData() {
        sortByLevel((ArrayList<ScanResult>) mDatas);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tvSSID, tvSign;
        ImageView lvSign;
    }
}
