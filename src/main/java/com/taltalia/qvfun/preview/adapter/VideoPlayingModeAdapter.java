/*
 * Shows a list of drawable resource ids as icons, marking the entry at the index given at
 * construction as pressed to show it is selected; no method here changes that selection
 * afterwards.
 */
package com.taltalia.qvfun.preview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taltalia.qvfun.R;

public class VideoPlayingModeAdapter extends BaseAdapter {

    private Context context;
    private int[] datas;
    private int selectedPosition;
    private ViewHolder mHolder;

    public VideoPlayingModeAdapter(Context context, int[] datas, int selectedPosition) {
        super();
        this.context = context;
        this.datas = datas;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id, boxed.
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through the holder stored in the view tag, so inflation happens only
        // for new rows.
        mHolder = null;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.video_playing_mode_item, parent, false);
            mHolder = new ViewHolder();
            mHolder.icon = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder) convertView.getTag();
        }

        if(datas != null){
            // Each entry is a drawable resource id used as the icon background.
            mHolder.icon.setBackgroundDrawable(context.getResources().getDrawable(datas[position]));
        }

        // Pressed state is set both ways because a recycled row may still carry it from an earlier
        // position.
        if( selectedPosition == position){
            mHolder.icon.setPressed(true);
        }else{
            mHolder.icon.setPressed(false);
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView icon;
    }
}
