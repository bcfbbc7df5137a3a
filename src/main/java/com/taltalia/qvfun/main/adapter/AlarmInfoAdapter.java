/*
 * Feeds a sticky-header list of alarm messages and tracks which messages are selected. Rows are
 * grouped by each item's section, and headers show the part of the time before the first space. In
 * Normal mode a tap on a row reports its position to the listener. In any other mode taps toggle
 * selection, which is kept twice, as ids in selectedSet and as items in selectedMsgs, and every
 * change reports the selected count to the optional listener. setData replaces the data and
 * removes selections whose items are no longer present.
 */
package com.taltalia.qvfun.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.bean.Mode;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.AlarmHelper;
import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyListHeadersAdapter;
import com.taltalia.qvlib.util.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlarmInfoAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private QvAlarmMsg alarmList = new QvAlarmMsg();
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Used for fast membership checks in getView and itemClick; every path that edits selectedMsgs
     * also edits this set, keeping the two in step.
     */
    private Set<String> selectedSet = new HashSet<>();
    private List<QvAlarmMsgItem> selectedMsgs = new ArrayList<>();
    /**
     * Starts as true, which is why isAllSelected() also requires a non-empty list before reporting
     * everything as selected.
     */
    private boolean isAllSelected = true;
    private Mode mode;

    public AlarmInfoAdapter(Context context, Mode mode) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        HeaderViewHolder holder;
        if (view == null) {
            holder = new HeaderViewHolder();
            view = mInflater.inflate(R.layout.item_alarm_header, parent, false);
            holder.text = view.findViewById(R.id.header);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }

        String headerText = getItem(position).getTime();
        // For a time string "D T" the header shows D, while getView shows T on the row itself.
        holder.text.setText(headerText.split(" ")[0]);
        return view;
    }

    /**
     * Called after new data arrives: it keeps only the selected items that still exist, rebuilds
     * the id set from them, and recomputes the all-selected flag. For example, with {a, b}
     * selected and a new list holding a and c, the result is [a], {a}, and the flag is false
     * because 2 ≠ 1.
     */
    private void checkSelect() {
        selectedMsgs.clear();
        if (alarmList.getList() == null) {
            LogUtil.e("alarm list is null!");
            // Returns before notifying the listener, so the selection items are emptied but the id
            // set keeps its old ids.
            return;
        }
        for (QvAlarmMsgItem msg : alarmList.getList()) {
            if (selectedSet.contains(msg.getId())) {
                selectedMsgs.add(msg);
            }
        }

        //去除重复数据
        selectedSet.clear();
        for (QvAlarmMsgItem msg : selectedMsgs) {
            selectedSet.add(msg.getId());
        }

        // An empty list gives 0 == 0 and sets the flag to true, which the public isAllSelected()
        // then masks.
        isAllSelected = alarmList.getList().size() == selectedMsgs.size() ? true : false;
        if (mOnItemGetAlarmInfoListener != null) {
            mOnItemGetAlarmInfoListener.onItemSelectStateChangeListener(selectedMsgs.size());
        }
    }

    /**
     * The checkbox image is set at once for immediate feedback, and notifyDataSetChanged redraws
     * all rows from selectedSet anyway.
     */
    private void itemClick(ViewHolder holder, int position, QvAlarmMsgItem item) {
        if (selectedSet.contains(item.getId())) {
            setSelect(item, false);
            holder.iv_selected.setBackgroundResource(R.drawable.devicelist_btn_logforget_off);
        } else {
            setSelect(item, true);
            holder.iv_selected.setBackgroundResource(R.drawable.devicelist_btn_logforget_on);
        }
        isAllSelected = alarmList.getList() != null
                && alarmList.getList().size() == selectedMsgs.size() ? true : false;

        if (mOnItemGetAlarmInfoListener != null) {
            mOnItemGetAlarmInfoListener.onItemSelectStateChangeListener(selectedMsgs.size());
        }

        notifyDataSetChanged();
    }

    private void setSelect(QvAlarmMsgItem msg, boolean isCheck) {
        if (isCheck) {
            selectedMsgs.add(msg);
            selectedSet.add(msg.getId());
        } else {
            // List.remove relies on QvAlarmMsgItem equality to find the item, while the set is
            // keyed by id.
            selectedMsgs.remove(msg);
            selectedSet.remove(msg.getId());
        }
    }

    /**
     * Does not redraw the list; setMode calls notifyDataSetChanged right after calling this
     * method.
     */
    public void clear() {
        isAllSelected = false;
        selectedSet.clear();
        selectedMsgs.clear();
        if (mOnItemGetAlarmInfoListener != null) {
            mOnItemGetAlarmInfoListener.onItemSelectStateChangeListener(selectedMsgs.size());
        }
    }

    public QvAlarmMsg getAlarmList() {
        return alarmList;
    }

    @Override
    public int getCount() {
        if (alarmList.getList() == null)
            return 0;
        else
            return alarmList.getList().size();
    }

    @Override
    public QvAlarmMsgItem getItem(int position) {
        return alarmList.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // Positions past the end fall back to section 0 instead of throwing.
        if (position < getCount()) {
            return getItem(position).getSection();
        }

        return 0;
    }

    public Mode getMode() {
        return mode;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < getCount()) {
            return getItem(position).getSection();
        }

        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public List<QvAlarmMsgItem> getSelectedMsg() {
        return selectedMsgs;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QvAlarmMsgItem item;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // A recycled view reuses its holder, so every field below must be set on each bind to
            // avoid showing a previous row's state.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);

            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.tvReadStatus = convertView.findViewById(R.id.tv_read_status);
            holder.cl_right = convertView.findViewById(R.id.cl_right);
            holder.ivIcon = convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        item = getItem(position);
        holder.tv_type.setText(AlarmHelper.getInstance().getAlarmEventName(
                mContext, item.getEvent(), item.getAlarmState(), item.getSourceName(), item.getAlarmInfo()));
        holder.tv_time.setText(item.getTime().split(" ")[1]);
        holder.tv_type.setVisibility(View.VISIBLE);
        holder.tv_device_name.setText(AlarmHelper.getInstance().getAlarmDeviceName(item.getEvent(),
                item.getSensorChannel(), item.getChName(), item.getSourceName(), item.getAlarmInfo()));
        Device device = DeviceList.getDevice(item.getDevId());
        DeviceAbility deviceAbility = device != null ? device.getDeviceAbility() : null;
        // Shows the record arrow only if the device is in DeviceList, supports recording, and the
        // event is not 48.
        boolean hasRecord = deviceAbility != null
                && deviceAbility.isSupportRecord()
                && (item.getEvent() != 48);

        switch (item.getEvent()) {
            case 23:
                holder.ivIcon.setImageResource(R.drawable.icon_humanoid_detection);
                break;
            case 6:
                holder.ivIcon.setImageResource(R.drawable.icon_pir);
                break;
            case 19:
                // Events 19, 38, 45 and 47 share this rule, where msgState 10 or 11 picks the
                // accept icon and anything else picks the refuse icon.
                boolean isCallSuccess = item.getMsgState() == 10 || item.getMsgState() == 11;
                holder.ivIcon.setImageResource(isCallSuccess ? R.drawable.icon_call_accept : R.drawable.icon_call_refuse);
                break;
            case 38:
                isCallSuccess = item.getMsgState() == 10 || item.getMsgState() == 11;
                holder.ivIcon.setImageResource(isCallSuccess ? R.drawable.icon_call_accept : R.drawable.icon_call_refuse);
                break;
            case 45:
                isCallSuccess = item.getMsgState() == 10 || item.getMsgState() == 11;
                holder.ivIcon.setImageResource(isCallSuccess ? R.drawable.icon_call_accept : R.drawable.icon_call_refuse);
                break;
            case 47:
                isCallSuccess = item.getMsgState() == 10 || item.getMsgState() == 11;
                holder.ivIcon.setImageResource(isCallSuccess ? R.drawable.icon_call_accept : R.drawable.icon_call_refuse);
                break;
            case 16:
                holder.ivIcon.setImageResource(R.drawable.icon_door_mangentic);
                break;
            case 34:
                holder.ivIcon.setImageResource(R.drawable.icon_gas_alarm);
                break;
            case 35:
                holder.ivIcon.setImageResource(R.drawable.icon_smoke_alarm);
                break;
            case 36:
                holder.ivIcon.setImageResource(R.drawable.icon_water_alarm);
                break;
            case 37:
                holder.ivIcon.setImageResource(R.drawable.icon_custom_alarm);
                break;
            case 48:
                holder.ivIcon.setImageResource(R.drawable.icon_low_power);
                break;
            case 21:
                holder.ivIcon.setImageResource(R.drawable.icon_cry_detection);
                break;
            case 18:
                holder.ivIcon.setImageResource(R.drawable.icon_tamper);
                break;
            // Any event code not listed here falls back to the motion-detection icon.
            default:
                holder.ivIcon.setImageResource(R.drawable.icon_motion_detection);
                break;
        }

        // msgState 0 and 10 count as unread; every other state is shown as read.
        if (item.getMsgState() == 0 || item.getMsgState() == 10) {
            holder.tvReadStatus.setText(R.string.key_unread);
            holder.tvReadStatus.setTextColor(holder.tvReadStatus.getContext().getResources().getColor(R.color.message_unread));
        } else {
            holder.tvReadStatus.setText(R.string.key_read);
            holder.tvReadStatus.setTextColor(holder.tvReadStatus.getContext().getResources().getColor(R.color.message_read));
        }

        if (mode == Mode.Normal) {
            // INVISIBLE keeps the checkbox's space, so the row layout does not shift between
            // modes.
            holder.iv_selected.setVisibility(View.INVISIBLE);
            holder.iv_arrow.setVisibility(hasRecord ? View.VISIBLE : View.GONE);
            // Listeners are attached on every bind because views are recycled, and each one
            // captures this row's position and item.
            holder.cl_right.setOnClickListener(v -> {
                if (mOnItemGetAlarmInfoListener != null) {
                    mOnItemGetAlarmInfoListener.onListener(position);
                }
            });
        } else {
            holder.iv_arrow.setVisibility(View.GONE);
            holder.iv_selected.setVisibility(View.VISIBLE);
            // The row area and the checkbox share one toggle listener, so a tap on either one
            // flips the selection.
            View.OnClickListener listener = v -> itemClick(holder, position, item);
            holder.cl_right.setOnClickListener(listener);
            holder.iv_selected.setOnClickListener(listener);
            holder.iv_selected.setBackgroundResource(
                    selectedSet.contains(item.getId()) ? R.drawable.devicelist_btn_logforget_on
                            : R.drawable.devicelist_btn_logforget_off);
        }
        return convertView;
    }

    public boolean isAllSelected() {
        // An empty or null list never counts as all selected, even when the stored flag is true.
        return isAllSelected && alarmList.getList() != null && alarmList.getList().size() > 0;
    }

    /**
     * Toggles on the stored flag: if it is set, all selections are cleared, and otherwise every
     * current item and its id are selected.
     */
    public void selectAll() {
        List<QvAlarmMsgItem> msgList = alarmList.getList();
        selectedMsgs.clear();
        selectedSet.clear();

        if (isAllSelected) {
            isAllSelected = false;
        } else {
            isAllSelected = true;
            selectedMsgs.addAll(msgList);
            for (int i = 0; i < msgList.size(); i++) {
                selectedSet.add(msgList.get(i).getId());
            }
        }

        if (mOnItemGetAlarmInfoListener != null) {
            mOnItemGetAlarmInfoListener.onItemSelectStateChangeListener(selectedMsgs.size());
        }

        notifyDataSetChanged();
    }

    public void setData(QvAlarmMsg alarmList) {
        this.alarmList = alarmList;
        // Selections are pruned before the redraw, so the rows do not show ids that are no longer
        // present.
        checkSelect();
        notifyDataSetChanged();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        // Switching modes always drops the current selection and reports a count of 0.
        this.clear();
        notifyDataSetChanged();
    }

    public void setOnItemInfoListener(OnItemGetAlarmInfoListener mOnItemGetAlarmInfoListener) {
        this.mOnItemGetAlarmInfoListener = mOnItemGetAlarmInfoListener;
    }

    static class HeaderViewHolder {
        TextView text;
    }

    static class ViewHolder {
        TextView tv_date;
        TextView tv_type;
        TextView tv_device_name;
        TextView tv_time;
        ImageView iv_selected;
        ImageView iv_arrow;
        TextView tvReadStatus;
        ConstraintLayout cl_right;
        ImageView ivIcon;
    }

    public interface OnItemGetAlarmInfoListener {
        void onListener(int position);

        void onItemSelectStateChangeListener(int selectedCount);
    }

    /**
     * Optional, and every call site checks it for null before calling it.
     */
    private OnItemGetAlarmInfoListener mOnItemGetAlarmInfoListener;
}
