/*
 * Supplies the rows of a bottom dialog list from either a text array or an icon-resource array,
 * fixed by the constructor used. getCount and getItem read whichever array is set. getView
 * inflates a row once per recycled view and caches its child views in a ViewHolder tag. It then
 * fills in the text or the left icon and shows the right-hand mark only on selectedPosition. The
 * selection can be set through the public field or the setter, and neither redraws rows by itself.
 */
package com.taltalia.qvfun.publico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.qvfun.R;

public class BottomDialogAdapter extends BaseAdapter {

    private Context context;
    private String[] itemsName;
    private int[] itemsIcon;

    /**
     * Row index whose right-hand mark is shown; there is no range check, so a value such as -1
     * marks no row.
     */
    public int selectedPosition;

    private ViewHolder mHolder;

    public BottomDialogAdapter(Context context, String[] itemsName, int selectedPosition) {
        this.context = context;
        this.itemsName = itemsName;
        this.selectedPosition = selectedPosition;
    }

    public BottomDialogAdapter(Context context, int[] icon, int selectedPosition) {
        this.context = context;
        this.itemsIcon = icon;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Names take precedence over icons; with neither array set the list is empty.
     */
    public int getCount() {
        if (itemsName != null)
            return itemsName.length;
        else if (itemsIcon != null)
            return itemsIcon.length;
        else
            return 0;
    }

    /**
     * In icon mode every index yields ""; in text mode the array is indexed directly, so an
     * out-of-range index throws.
     */
    public String getItem(int arg0) {
        return itemsName == null ? "" : itemsName[arg0];
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The field only ever holds the holder of the row being bound right now.
        mHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.publico_dialog_bottom_item, parent, false);
            mHolder = new ViewHolder();
            mHolder.name = (TextView) convertView.findViewById(R.id.tv_left);
            mHolder.icon = (ImageView) convertView.findViewById(R.id.iv_right);
            mHolder.ivLeft = (ImageView) convertView.findViewById(R.id.iv_left);
            mHolder.view = convertView.findViewById(R.id.view);
            // The tag lets a recycled view reuse its holder and skip the findViewById lookups.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Icon mode hides the text and shows the left icon and the extra view; text mode only sets
        // the text, because the mode never changes after construction.
        if (itemsName == null && itemsIcon != null) {
            mHolder.name.setVisibility(View.GONE);
            mHolder.ivLeft.setVisibility(View.VISIBLE);
            mHolder.view.setVisibility(View.VISIBLE);
            mHolder.ivLeft.setImageResource(itemsIcon[position]);
        } else {
            mHolder.name.setText(itemsName != null ? itemsName[position] : null);
        }
        // Both branches are needed because a recycled row may still carry the mark from the
        // position it showed before.
        if (selectedPosition == position) {
            mHolder.icon.setVisibility(View.VISIBLE);
        } else {
            mHolder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Tells the ListView that not every row is enabled; per-row isEnabled is not overridden here.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged for visible rows to move
     * the mark.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;

    }

    private class ViewHolder {

        private TextView name;
        private ImageView icon;
        private ImageView ivLeft;
        private View view;
    }
}
