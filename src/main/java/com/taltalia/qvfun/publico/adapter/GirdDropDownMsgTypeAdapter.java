/*
 * Supplies only the per-row binding for alarm messages; the base adapter owns the list and the
 * ViewHolder.
 */
package com.taltalia.qvfun.publico.adapter;

import android.content.Context;

import com.taltalia.qvfun.push.getui.AlarmMessage;

import java.util.List;

/**
 * Drop-down rows showing alarm event names.
 */
public class GirdDropDownMsgTypeAdapter extends GirdDropDownBaseAdapter<AlarmMessage> {

    public GirdDropDownMsgTypeAdapter(Context context, List<AlarmMessage> list) {
        super(context, list);
    }

    @Override
    public void convert(ViewHolder holder, AlarmMessage item) {
        // A null event name leaves the row's text empty, since TextView shows null as empty.
        holder.mText.setText(item.getAlarmEventName());
    }
}
