/*
 * Shows a list of rooms in a RecyclerView, each as a plain name or, in edit mode, as an editable
 * name field with a delete icon. setEditMode switches every row between the two forms and, when
 * entering edit mode, empties the rename records. Each bound row attaches a TextWatcher that
 * writes typed names straight into the shared room list and records the room number with its new
 * and previous name in two maps. getDeviceModifySmartSwitchName turns the new-name map into a
 * rename request, and getOldNameMap exposes the previous names. Taps and deletes reach an
 * ItemClickListener as room numbers.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceRoomAdapter extends RecyclerView.Adapter<DeviceRoomAdapter.ViewHolder> {
    private Context mContext;
    /**
     * True while rows show the edit field and delete icon; it is read at bind time and again
     * inside the click handlers.
     */
    private boolean mode;
    private List<QvDeviceSmartSwitchInfo.Room> roomList;
    /**
     * Maps a room number to the latest typed name and is filled only by the row watchers; there is
     * one entry per room, so later edits replace earlier ones.
     */
    private HashMap<Integer, String> nameMap = new HashMap<>();
    /**
     * Maps a room number to the name its row held when its watcher was created.
     */
    private HashMap<Integer, String> oldNameMap = new HashMap<>();
    private ItemClickListener itemClickListener;

    public DeviceRoomAdapter(Context c, List<QvDeviceSmartSwitchInfo.Room> list) {
        this.mContext = c;
        // The list is held by reference, so renames made in edit mode change the caller's room
        // objects too.
        this.roomList = list;
    }

    /**
     * Builds one rename per nameMap entry in HashMap iteration order, which is not fixed; an empty
     * map adds no entries to the request.
     */
    public QvDeviceModifySmartSwitchName getDeviceModifySmartSwitchName() {
        QvDeviceModifySmartSwitchName name = new QvDeviceModifySmartSwitchName();
        for (Map.Entry<Integer, String> entry : nameMap.entrySet()) {
            LogUtil.i("key:" + entry.getKey() + " value:" + entry.getValue());
            QvDeviceModifySmartSwitchName.Rename rename = new QvDeviceModifySmartSwitchName.Rename();
            rename.setRoomNumber(entry.getKey());
            rename.setName(entry.getValue());
            // Each entry carries only the room number, and type 1 marks it as a room rename; the
            // switch adapter sends type 2.
            rename.setType(1);
            name.getRenameList().add(rename);
        }

        return name;
    }


    @Override
    public int getItemCount() {
        return roomList.size();
    }

    public HashMap<Integer, String> getOldNameMap() {
        return oldNameMap;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setEditMode(boolean mode) {
        this.mode = mode;
        // Only entering edit mode clears the records, so the caller can still read the collected
        // renames after switching back out.
        if (mode) {
            nameMap.clear();
            oldNameMap.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.ivDelete.setVisibility(mode ? View.VISIBLE : View.GONE);
        holder.ivDelete.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onDelete(roomList.get(position).getNumber());
            }
        });
        holder.etName.setMode(true);
        holder.etName.setBackgroundColor(mContext.getResources().getColor(R.color.main_ui_color_white));

        holder.clBackground.setOnClickListener(v -> {
            // Row taps are reported only outside edit mode, where the plain text is shown instead
            // of the field.
            if (!mode) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(roomList.get(position).getNumber());
                }
            }
        });

        // The watcher from the previous bind must come off before setText below; otherwise it
        // would fire for this row's text and record a rename against the room the holder showed
        // before.
        if (holder.etName.getTag() != null && holder.etName.getTag() instanceof TextWatcher) {
            holder.etName.removeTextChangedListener((TextWatcher) holder.etName.getTag());
        }

        holder.etName.setText(roomList.get(position).getName());
        holder.tvName.setText(roomList.get(position).getName());

        holder.etName.setVisibility(mode ? View.VISIBLE : View.GONE);
        holder.tvName.setVisibility(mode ? View.GONE : View.VISIBLE);

        // Puts the cursor after the last character.
        holder.etName.setSelection(holder.etName.getText().length());
        TextWatcher watcher = new TextWatcher() {

            // Captured once per bind, so a row rebound after typing takes the already edited name
            // as its starting point.
            String oldName = roomList.get(position).getName();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.i("change name:" + oldName + "  " + position + "  newname:" + s.toString());
                // Typing back to the bound text records nothing new, but an earlier differing
                // entry for this room is updated to the current text.
                if (!oldName.equals(s.toString())) {
                    // For room 3 bound as "Hall", typing "Halls" stores 3 -> "Halls" in nameMap
                    // and 3 -> "Hall" in oldNameMap, and renames the room object itself.
                    nameMap.put(roomList.get(position).getNumber(), s.toString());
                    oldNameMap.put(roomList.get(position).getNumber(), oldName);
                    roomList.get(position).setName(s.toString());
                } else if (nameMap.containsKey(roomList.get(position).getNumber())) {
                    nameMap.put(roomList.get(position).getNumber(), s.toString());
                    roomList.get(position).setName(s.toString());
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
                R.layout.item_device_room, parent, false));
    }

    public interface ItemClickListener {
        void onDelete(int number);

        void onClick(int number);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private MyEditText etName;
        private ConstraintLayout clBackground;
        private ImageView ivDelete;
        private TextView tvName;

        public ViewHolder(@NonNull View view) {
            super(view);
            etName = view.findViewById(R.id.et_name);
            clBackground = view.findViewById(R.id.cl_background);
            ivDelete = view.findViewById(R.id.iv_delete);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
