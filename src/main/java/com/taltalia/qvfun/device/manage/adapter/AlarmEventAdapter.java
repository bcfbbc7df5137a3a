/*
 * Shows alarm event types, each with a name and an on/off icon, and lets the user switch them one
 * at a time or all at once. Rows edit the QvAlarmEvent objects of the constructor's list in place.
 * After each change the optional Listener is told whether every item is now on.
 * checkItemSelectState computes that answer from the list, while setItemSelectState sets every
 * item to one value and reports that value directly.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.R;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;

import java.util.List;

public class AlarmEventAdapter extends RecyclerView.Adapter<AlarmEventAdapter.ViewHolder> {
    /**
     * Changes made by row clicks and setItemSelectState land in these caller-supplied objects, so
     * the caller reads the result from its own list.
     */
    private List<QvAlarmEvent> qvAlarmEventList;
    private Context mContext;
    /**
     * Optional; while it is null, neither select method reports anything.
     */
    private Listener listener;

    public AlarmEventAdapter(Context mContext, List<QvAlarmEvent> qvAlarmEventList) {
        this.qvAlarmEventList = qvAlarmEventList;
        this.mContext = mContext;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivSwitch;
        View rootView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.tvName = rootView.findViewById(R.id.alarm_tv_event_name);
            this.ivSwitch = rootView.findViewById(R.id.alarm_iv_enable_state);
            this.rootView = rootView;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_item_alarm_type, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Reports true only when the list is non-empty and every item is enabled. For example, three
     * events with one disabled report false, and an empty list also reports false.
     */
    public void checkItemSelectState() {
        if (listener == null) {
            return;
        }
        int size = qvAlarmEventList.size();
        if(size == 0){
            listener.onSelectAllChange(false);
            return;
        }
        boolean selectAll = true;
        for (QvAlarmEvent item: qvAlarmEventList){
            if (!item.isEnable()){
                selectAll = false;
                break;
            }
        }
        listener.onSelectAllChange(selectAll);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QvAlarmEvent bean = qvAlarmEventList.get(position);
        // key_unknown stays as the marker when the event type falls outside 0 to 18, and the check
        // after the switch tests for it.
        int stringId = R.string.key_unknown;
        switch (bean.getEventType()) {
            case 0:
                stringId = R.string.key_motion_detection;
                break;
            case 1:
                stringId = R.string.key_video_loss;
                break;
            case 2:
                stringId = R.string.key_video_occlusion;
                break;
            case 3:
                stringId = R.string.key_cross_line_detection;
                break;
            case 4:
                stringId = R.string.key_regional_invasion;
                break;
            case 5:
                stringId = R.string.key_regional_entry;
                break;
            case 6:
                stringId = R.string.key_regional_leave;
                break;
            case 7:
                stringId = R.string.key_move_quickly;
                break;
            case 8:
                stringId = R.string.key_item_left;
                break;
            case 9:
                stringId = R.string.key_item_picking;
                break;
            case 10:
                stringId = R.string.key_face_detection;
                break;
            case 11:
                stringId = R.string.key_people_gather;
                break;
            case 12:
                stringId = R.string.key_parking_detection;
                break;
            case 13:
                stringId = R.string.key_excurse_detection;
                break;
            case 14:
                stringId = R.string.key_virtual_focus_detection;
                break;
            case 15:
                stringId = R.string.key_scene_change;
                break;
            case 16:
                stringId = R.string.key_audio_input_is_abnormal;
                break;
            case 17:
                stringId = R.string.key_sound_intensity_rises;
                break;
            case 18:
                stringId = R.string.key_sound_intensity_reduce;
                break;
        }
        if (stringId != R.string.key_unknown) {
            holder.tvName.setText(stringId);
        } else {
            // An unmatched type shows the key_unknown text followed by the number, so type 25
            // reads as that text plus " : 25".
            String typeName = mContext.getString(R.string.key_unknown) + " : " + bean.getEventType();
            holder.tvName.setText(typeName);
        }
        if (bean.isEnable()) {
            holder.ivSwitch.setImageDrawable(mContext.getResources().getDrawable(R.drawable.device_select_focus));
        } else {
            holder.ivSwitch.setImageDrawable(mContext.getResources().getDrawable(R.drawable.device_select_normal));
        }

        // The click flips the bean bound to this row, rebinds the row so the icon follows, then
        // recomputes the select-all state.
        holder.rootView.setOnClickListener(v -> {
            bean.setEnable(!bean.isEnable());
            notifyItemChanged(position);
            checkItemSelectState();
        });
    }

    @Override
    public int getItemCount() {
        return qvAlarmEventList.size();
    }

    /**
     * Only items whose state differs are changed and notified. The listener always gets the
     * requested value, so selecting all on an empty list reports true, while checkItemSelectState
     * would report false.
     */
    public void setItemSelectState (boolean select){
        for (int i = 0; i < qvAlarmEventList.size(); i++) {
            QvAlarmEvent bean = qvAlarmEventList.get(i);
            if(bean.isEnable() != select){
                bean.setEnable(select);
                notifyItemChanged(i);
            }
        }
        if(listener != null){
            listener.onSelectAllChange(select);
        }
    }

    /**
     * Callback that receives the select-all state after changes.
     */
    public interface Listener{
        void onSelectAllChange(boolean selectAll);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

}
