/*
 * Lists the switches of one room. Each row has an icon chosen by channel count and online state,
 * and a name that becomes an editable field with a delete icon in edit mode. setData must run
 * first: it stores the room, whose number every rename request carries, and copies the room's
 * switches. Row watchers write typed names into the switch objects and track, per switch number,
 * the new name and the name from before the first edit, dropping the pair when the text is typed
 * back. getDeviceModifySmartSwitchName builds the request from those records, and taps and deletes
 * go to a listener typed as the room adapter's ItemClickListener.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.widget.MyEditText;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceSmartSwitchAdapter extends RecyclerView.Adapter<DeviceSmartSwitchAdapter.ViewHolder> {
    private Context mContext;
    private boolean mode;
    private List<QvDeviceSmartSwitchInfo.Switch> switchList = new ArrayList<>();
    /**
     * Set by setData; getDeviceModifySmartSwitchName reads its number for every entry.
     */
    private QvDeviceSmartSwitchInfo.Room room;
    /**
     * Maps a switch number to its pending new name, and holds only switches whose text differs
     * from the name they had before editing.
     */
    private HashMap<Integer, String> nameMap = new HashMap<>();
    /**
     * Maps a switch number to the name it had before its first edit in this edit session.
     */
    private HashMap<Integer, String> oldNameMap = new HashMap<>();
    /**
     * Typed with the room adapter's interface, so callers pass the same listener type to both
     * adapters.
     */
    private DeviceRoomAdapter.ItemClickListener itemClickListener;

    public DeviceSmartSwitchAdapter(Context context) {
        this.mContext = context;
    }

    public QvDeviceModifySmartSwitchName getDeviceModifySmartSwitchName() {
        QvDeviceModifySmartSwitchName name = new QvDeviceModifySmartSwitchName();
        for (Map.Entry<Integer, String> entry : nameMap.entrySet()) {
            LogUtil.i("key:" + entry.getKey() + " value:" + entry.getValue());
            QvDeviceModifySmartSwitchName.Rename rename = new QvDeviceModifySmartSwitchName.Rename();
            // Each entry carries the current room's number plus the switch number. Type 2 marks it
            // as a switch rename rather than a room rename.
            rename.setRoomNumber(room.getNumber());
            rename.setSwitchNumber(entry.getKey());
            rename.setName(entry.getValue());
            rename.setType(2);
            name.getRenameList().add(rename);
        }

        return name;
    }


    @Override
    public int getItemCount() {
        return switchList.size();
    }

    public HashMap<Integer, String> getOldNameMap() {
        return oldNameMap;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(QvDeviceSmartSwitchInfo.Room room) {
        this.room = room;
        switchList.clear();
        // Copies the switch references, so the Switch objects are shared with the room and edits
        // made through setName show there too.
        switchList.addAll(this.room.getSwitchList());
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setEditMode(boolean mode) {
        this.mode = mode;
        // Only entering edit mode clears the records, so they stay readable after leaving it.
        if (mode) {
            nameMap.clear();
            oldNameMap.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(DeviceRoomAdapter.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        QvDeviceSmartSwitchInfo.Switch ss = switchList.get(position);
        // Channel totals 2 and 4 have their own icons, and any other total uses the one-channel
        // icon.
        holder.ivIcon.setImageResource(getIcon(ss.getSwitchChannelTotal(), ss.isOnline()));

        holder.ivDelete.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onDelete(switchList.get(position).getNumber());
            }
        });
        holder.ivDelete.setVisibility(mode ? View.VISIBLE : View.GONE);

        holder.etName.setMode(true);
        holder.etName.setBackgroundColor(mContext.getResources().getColor(R.color.main_ui_color_white));

        holder.clBackground.setOnClickListener(v -> {
            if (!mode) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(switchList.get(position).getNumber());
                }
            }
        });

        // Detaches the watcher from the previous bind; left attached, it would see the setText
        // below and record this switch's name against the switch the holder showed before.
        if (holder.etName.getTag() != null && holder.etName.getTag() instanceof TextWatcher) {
            holder.etName.removeTextChangedListener((TextWatcher) holder.etName.getTag());
        }

        holder.etName.setText(ss.getName());
        holder.tvName.setText(ss.getName());

        holder.etName.setVisibility(mode ? View.VISIBLE : View.GONE);
        holder.tvName.setVisibility(mode ? View.GONE : View.VISIBLE);

        // Puts the cursor after the last character.
        holder.etName.setSelection(holder.etName.getText().length());
        TextWatcher watcher = new TextWatcher() {

            // Name at bind time, used only when this switch has no record yet in oldNameMap.
            String oldName = ss.getName();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.i("change name:" + oldName + "  " + position + "  newname:" + s.toString());
                // Keyed by switch number; repeated edits overwrite, keeping the name from before
                // the first edit.
                String original = oldNameMap.containsKey(ss.getNumber()) ? oldNameMap.get(ss.getNumber()) : oldName;
                // For switch 5 named "Lamp", typing "Lamps" records 5 -> "Lamps" and 5 -> "Lamp".
                // Deleting the "s" brings the text back to "Lamp", which removes both entries, so
                // no rename is sent for it.
                if (original.equals(s.toString())) {
                    nameMap.remove(ss.getNumber());
                    oldNameMap.remove(ss.getNumber());
                    ss.setName(original);
                } else {
                    nameMap.put(ss.getNumber(), s.toString());
                    oldNameMap.put(ss.getNumber(), original);
                    ss.setName(s.toString());
                }
            }
        };
        holder.etName.addTextChangedListener(watcher);
        // Kept on the view so the watcher can be removed when the holder is rebound
        holder.etName.setTag(watcher);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_device_smart_switch, parent, false));
    }

    /**
     * Returns the icon for a channel total; 2 and 4 have their own images, and every other value,
     * 0 or 3 included, falls to the one-channel image, each with an offline variant.
     */
    private int getIcon(int total, boolean online) {
        switch (total) {
            case 2:
                return online ? R.drawable.smart_switch_two : R.drawable.smart_switch_two_offline;
            case 4:
                return online ? R.drawable.smart_switch_four : R.drawable.smart_switch_four_offline;
            default:
                return online ? R.drawable.smart_switch_one : R.drawable.smart_switch_one_offline;
        }
    }

    public interface ItemClickListener {
        void onDelete(int number);

        void onClick(int number);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private MyEditText etName;
        private ImageView ivDelete;
        private ConstraintLayout clBackground;
        private ImageView ivIcon;
        private TextView tvName;

        public ViewHolder(@NonNull View view) {
            super(view);
            etName = view.findViewById(R.id.et_name);
            ivDelete = view.findViewById(R.id.iv_delete);
            clBackground = view.findViewById(R.id.cl_background);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
