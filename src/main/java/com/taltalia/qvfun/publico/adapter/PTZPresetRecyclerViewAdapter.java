/*
 * Shows PTZ preset tiles with an image loaded from the preset's photo path and its name. In Normal
 * mode taps and long presses are passed to the listener. In Edit mode a tap toggles the preset in
 * mSelected and its check icon. Mode changes and select-all or select-none rewrite mSelected and
 * refresh every tile. Switching back to Normal clears the selection.
 */
package com.taltalia.qvfun.publico.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.bean.Mode;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.util.SystemUtil;
import com.taltalia.qvfun.publico.widget.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class PTZPresetRecyclerViewAdapter extends RecyclerView.Adapter<PTZPresetRecyclerViewAdapter.MyViewHolder> {
    private List<PTZPresetBean> mList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds references to beans from mList; contains and remove rely on PTZPresetBean's equals.
     */
    private List<PTZPresetBean> mSelected = new ArrayList<>();

    private Mode mode;

    public interface OnItemClickListener {
        void onClick(PTZPresetBean bean);
        void onLongClick(PTZPresetBean bean);
    }

    public PTZPresetRecyclerViewAdapter(List<PTZPresetBean> mList) {
        this.mList = mList;
        mode = Mode.Normal;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the internal list itself, so changes made by the caller change the selection.
     */
    public List<PTZPresetBean> getSelectedBean() {
        return mSelected;
    }

    public Mode getShowMode(){
        return mode;
    }

    /**
     * Compares counts only: 3 selected of 3 gives true, and an empty list with nothing selected
     * also gives true because 0 >= 0.
     */
    public boolean isSelectAll(){
        return mSelected.size() >= mList.size();
    }

    public void setClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setSelectAll() {
        mSelected.clear();
        mSelected.addAll(mList);
        notifyDataSetChanged();
    }

    public void setSelectNull() {
        mSelected.clear();
        notifyDataSetChanged();
    }

    /**
     * Entering Edit keeps the current selection; only Normal clears it.
     */
    public void setShowMode(Mode mode) {
        this.mode = mode;
        if (mode == Mode.Normal) {
            mSelected.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PTZPresetBean bean = mList.get(position);
        String path = bean.getPhotoPath();
        SystemUtil.SetImage(holder.image, R.drawable.playback_picture, path);
        holder.tv_name.setText(bean.getPresetName());

        // The mode is read when the tap happens, so a mode change routes taps correctly even
        // before the row is rebound.
        holder.rlBackground.setOnClickListener(v -> {
            if (mode == Mode.Edit) {
                // Only this holder's icon is updated directly; no notify call is made for the
                // toggle.
                if (mSelected.contains(bean)) {
                    holder.iv_item_select.setVisibility(View.GONE);
                    mSelected.remove(bean);
                } else {
                    mSelected.add(bean);
                    holder.iv_item_select.setVisibility(View.VISIBLE);
                }
            } else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(bean);
                }
            }
        });
        // Always returns true to consume the long press, including in Edit mode where nothing else
        // happens.
        holder.rlBackground.setOnLongClickListener(v -> {
            if (mode != Mode.Edit) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onLongClick(bean);
                }
            }
            return true;
        });

        // Visibility is set in every case because recycled holders may carry the icon state of
        // another preset.
        if (mode == Mode.Edit) {
            if (mSelected.contains(bean)){
                holder.iv_item_select.setVisibility(View.VISIBLE);
            }else{
                holder.iv_item_select.setVisibility(View.GONE);
            }
        }else{
            holder.iv_item_select.setVisibility(View.GONE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_ptz_preset, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        MyImageView image;
        ImageView iv_item_select;
        TextView tv_name;


        RelativeLayout rlBackground;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            iv_item_select = view.findViewById(R.id.iv_item_select);
            tv_name = view.findViewById(R.id.tv_name);
            rlBackground = view.findViewById(R.id.rl_background);
        }

    }
}
