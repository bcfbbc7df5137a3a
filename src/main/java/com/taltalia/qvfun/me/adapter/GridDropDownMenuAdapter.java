/*
 * Adapter for drop-down grid rows: convert sets each string of the list, unchanged, into the
 * holder's text view.
 */
package com.taltalia.qvfun.me.adapter;

import android.content.Context;

import com.taltalia.qvfun.publico.adapter.GirdDropDownBaseAdapter;

import java.util.List;

/**
 * Drop-down rows showing plain texts.
 */
public class GridDropDownMenuAdapter extends GirdDropDownBaseAdapter<String> {

    public GridDropDownMenuAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public void convert(ViewHolder holder, String item) {
        holder.mText.setText(item);
    }
}
