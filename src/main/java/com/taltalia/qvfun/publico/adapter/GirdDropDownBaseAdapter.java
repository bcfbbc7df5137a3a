/*
 * Base adapter for a drop-down list of items of any type. Subclasses fill each row in convert, and
 * the base then styles the checked row. getView inflates item_list_drop_down only when no recycled
 * view is given and binds a ViewHolder to it through ButterKnife. fillValue then runs convert
 * followed by the check styling. setCheckItem moves the check and refreshes every row.
 */
package com.taltalia.qvfun.publico.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltalia.qvfun.R;

import java.util.List;

public abstract class GirdDropDownBaseAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list;       // 列表
    /**
     * Starts at 0, so the first row is checked until setCheckItem is called; -1 turns check
     * styling off entirely.
     */
    private int checkItemPosition = 0;

    public GirdDropDownBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 绑定视图
     */
    private void fillValue(int position, ViewHolder holder) {
        convert(holder, list.get(position));

        // With -1 neither branch runs, so rows keep whatever colour and drawables convert gave
        // them.
        if (this.checkItemPosition != -1) {
            if (this.checkItemPosition == position) {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
                Drawable img = context.getResources().getDrawable(
                        R.drawable.drop_down_checked);
                // The checkmark goes in the right compound-drawable slot at its own size; other
                // rows clear it because recycled views may still hold it.
                holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            } else {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
                holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        fillValue(position, viewHolder);
        return convertView;
    }

    public static class ViewHolder {
        @BindView(R.id.text)
        public TextView mText;

        /**
         * ButterKnife.bind fills mText from the row view through the matching binding class.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Refreshes all rows so the old checked row loses its colour and mark and the new one gains
     * them.
     */
    public void setCheckItem(int position) {
        this.checkItemPosition = position;
        notifyDataSetChanged();
    }
}
