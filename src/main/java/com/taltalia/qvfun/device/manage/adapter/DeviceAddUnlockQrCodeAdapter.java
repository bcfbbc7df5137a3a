/*
 * Lists channels, each with up to two lock checkboxes, and records which locks are selected. Each
 * row hides both lock sub-rows, then shows and fills one for every lock in that channel's list
 * whose number is 1 or 2; other lock numbers are ignored. Checkbox clicks write the checked state
 * back into the Lock objects, so the caller reads the selections from the beans it passed in. The
 * enable flag, fixed at construction, decides whether the checkboxes accept changes.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.model.bean.AddUnlockQrCodeChannelBean;
import com.taltalia.qvlib.base.QvBaseApp;

import java.util.List;

public class DeviceAddUnlockQrCodeAdapter extends RecyclerView.Adapter<DeviceAddUnlockQrCodeAdapter.ViewHolder> {

    private List<AddUnlockQrCodeChannelBean> channelBeanList;
    /**
     * Applied to both checkboxes on every bind and never changed after construction.
     */
    private boolean enable;

    public DeviceAddUnlockQrCodeAdapter(List<AddUnlockQrCodeChannelBean> channelBeanList, boolean enable) {
        this.channelBeanList = channelBeanList;
        this.enable = enable;
    }

    @Override
    public int getItemCount() {
        return channelBeanList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int parentPosition) {
        AddUnlockQrCodeChannelBean channelBean = channelBeanList.get(parentPosition);

        //第几通道

        holder.tvChannelName.setText(channelBean.getChannelName());

        //通道的锁
        holder.llLock1.setVisibility(View.GONE);
        // Resetting both sub-rows first keeps a recycled row from showing a lock left over from
        // the channel it showed before.
        holder.llLock2.setVisibility(View.GONE);
        for(AddUnlockQrCodeChannelBean.Lock lock : channelBean.getLockList()){
            if(lock.getLockNum() == 1){
                //锁1
                holder.cbLock1.setEnabled(enable);
                // Lock rows are hidden before the loop and made visible here for each lock
                // present.
                holder.llLock1.setVisibility(View.VISIBLE);
                // The label is the lock text, a space and the channel number, so on channel 3 it
                // ends in " 3".
                holder.tvLock1.setText(QvBaseApp.getInstance().getString(R.string.key_unlock_qr_code_lock) + " " + channelBean.getChannelNum());
                holder.cbLock1.setChecked(lock.isSelected());
                // The listener runs after the click has toggled the box, so it stores the new
                // checked state. Replacing it on each bind makes a recycled row write to the
                // current channel's lock.
                holder.cbLock1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lock.setSelected(holder.cbLock1.isChecked());
                    }
                });

            }else if(lock.getLockNum() == 2){
                //锁2
                holder.cbLock2.setEnabled(enable);
                holder.llLock2.setVisibility(View.VISIBLE);
                // Built like the lock 1 label, from the same text and the channel number.
                holder.tvLock2.setText(QvBaseApp.getInstance().getString(R.string.key_unlock_qr_code_lock) + " " + channelBean.getChannelNum());

                holder.cbLock2.setChecked(lock.isSelected());
                // Stores the box's state into the lock after the click has toggled it, the same
                // way as for lock 1.
                holder.cbLock2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lock.setSelected(holder.cbLock2.isChecked());
                    }
                });

            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_add_unlock_qr_code, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Looks up the row's views once per inflated row, so each bind reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llChannel;
        LinearLayout llLock1;
        LinearLayout llLock2;
        TextView tvChannelName;
        TextView tvLock1;
        CheckBox cbLock1;
        TextView tvLock2;
        CheckBox cbLock2;

        public ViewHolder(View view) {
            super(view);

            llChannel = (LinearLayout) view.findViewById(R.id.ll_channel);
            llLock1 = (LinearLayout) view.findViewById(R.id.ll_lock1);
            llLock2 = (LinearLayout) view.findViewById(R.id.ll_lock2);
            tvChannelName = (TextView) view.findViewById(R.id.tv_channel);
            tvLock1 = (TextView) view.findViewById(R.id.tv_lock1);
            cbLock1 = (CheckBox) view.findViewById(R.id.cb_lock1);
            tvLock2 = (TextView) view.findViewById(R.id.tv_lock2);
            cbLock2 = (CheckBox) view.findViewById(R.id.cb_lock2);
        }
    }
}
