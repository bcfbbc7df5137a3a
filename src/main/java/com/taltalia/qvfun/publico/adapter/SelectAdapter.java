/*
 * Lists named switches, keeping the selection as a set of row positions rather than the strings.
 * Each bind shows the on or off image depending on whether the position is in the set, and tapping
 * a switch flips it. After selection changes, the listener hears whether every row is selected.
 * setSelect(long) loads all rows at once from one packed value through DataUtil.getLongState.
 * mContext is captured when holders are created and is then used while binding.
 */
package com.taltalia.qvfun.publico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.R;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.ViewHolder> {
    /**
     * Stores positions, so a selection follows the row index, not the text shown at it.
     */
    private Set<Integer> selectSet = new HashSet<>();
    private List<String> list;
    private Context mContext;
    private Listener listener;
    private OnItemClickListener clickListener;

    public interface Listener {
        void onSelectAllChange(boolean selectAll);
    }

    public interface OnItemClickListener {
        void onClick(int position, boolean isSelected);
    }

    public SelectAdapter(List<String> list) {
        this.list = list;
    }

    /**
     * All rows count as selected when the set size equals the list size: 4 rows with {0,1,2,3}
     * gives true, and an empty list with an empty set also gives true.
     */
    public void checkItemSelectState() {
        if (listener == null) return;
        listener.onSelectAllChange(selectSet.size() == list.size());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public Set<Integer> getSelectSet() {
        return selectSet;
    }

    public boolean isSelect(int position) {
        return selectSet.contains(position);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Adds or removes every index and refreshes each row; the listener gets the requested flag
     * directly rather than a recount.
     */
    public void setItemSelectState(boolean selectAll) {
        for (int i = 0; i < list.size(); i++) {
            if (selectAll) {
                selectSet.add(i);
            } else {
                selectSet.remove(i);
            }
            notifyItemChanged(i);
        }
        if (listener != null) listener.onSelectAllChange(selectAll);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Updates the set and informs the listener but does not redraw the row; callers must notify,
     * as the click handler does.
     */
    public void setSelect(int position, boolean isEnable) {
        if (isEnable) {
            selectSet.add(position);
        } else {
            selectSet.remove(position);
        }
        checkItemSelectState();
    }

    /**
     * Each index i is selected when DataUtil.getLongState(state, i) is true, so the listener fires
     * once per row and once more at the end; the rows are not redrawn here.
     */
    public void setSelect(long state) {
        for (int i = 0; i < list.size(); i++) {
            setSelect(i, DataUtil.getLongState(state, i));
        }
        checkItemSelectState();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(list.get(position));
        if (isSelect(position)) {
            holder.ivSwitch.setImageDrawable(mContext.getResources().getDrawable(R.drawable.devicelist_btn_logforget_on));
        } else {
            holder.ivSwitch.setImageDrawable(mContext.getResources().getDrawable(R.drawable.devicelist_btn_logforget_off));
        }
        // The position is captured at bind time. setSelect already reports to the listener, so one
        // tap reports the select-all state twice.
        holder.ivSwitch.setOnClickListener(v -> {
            setSelect(position, !isSelect(position));
            notifyItemChanged(position);
            checkItemSelectState();
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which loads the switch drawables through it.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_select, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView ivSwitch;
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            ivSwitch = view.findViewById(R.id.iv_enable_state);
            rootView = view;
        }

    }

}
