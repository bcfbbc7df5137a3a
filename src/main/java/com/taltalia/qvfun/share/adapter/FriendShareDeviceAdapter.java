/*
 * Lists the users a device is shared with, one item_friend_device_share row per User, showing
 * account, memo name and share-status text. The row count is one more than the list, and the extra
 * last position is bound as an invisible row. Delete and edit taps go to an OnClickListener that
 * is read when the tap happens, so it may be set before or after binding.
 */
package com.taltalia.qvfun.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.sdk.ShareHelper;

import java.util.List;

public class FriendShareDeviceAdapter extends RecyclerView.Adapter<FriendShareDeviceAdapter.ViewHolder> {

    private Context context;
    private List<User> list;
    private OnClickListener listener;

    public FriendShareDeviceAdapter(Context context, List<User> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Adds one trailing placeholder: 3 users give 4 positions, and position 3 is hidden in
        // onBindViewHolder.
        return list.size() + 1;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions at or past the list size are placeholders. They are made INVISIBLE rather than
        // GONE, so they still take up their height. Real positions restore VISIBLE because holders
        // are reused.
        if (position >= list.size()) {
            holder.vBackground.setVisibility(View.INVISIBLE);
            return;
        } else holder.vBackground.setVisibility(View.VISIBLE);
        final User user = list.get(position);
        // A null account or memo name becomes empty text, so a reused row does not show the
        // previous user's values.
        holder.tvAccount.setText(user.getAccount() != null ? user.getAccount() : "");
        holder.tvRemark.setText(user.getMemoName() != null ? user.getMemoName() : "");
        holder.tvShareStatus.setText(
                ShareHelper.getShareStatus(user.getShareStatus()));
        holder.ivDelete.setOnClickListener(view -> {
            if (listener != null) listener.onItemDelete(user);
        });
        holder.ivEdit.setOnClickListener(view -> {
            if (listener != null) listener.onItemEdit(user);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_friend_device_share, parent, false);
        return new ViewHolder(view);
    }

    public interface OnClickListener {
        void onItemDelete(User user);
        void onItemEdit(User user);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View vBackground;
        ConstraintLayout clBackground;
        ImageView ivAvatar;
        TextView tvAccount;
        TextView tvRemark;
        TextView tvShareStatus;
        ImageView ivEdit;
        ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            // vBackground is the root view itself, so toggling its visibility hides the whole row.
            vBackground = itemView;
            clBackground = itemView.findViewById(R.id.cl_background);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvAccount = itemView.findViewById(R.id.tv_account);
            tvRemark = itemView.findViewById(R.id.tv_remark);
            tvShareStatus = itemView.findViewById(R.id.tv_share_status);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            ivDelete = itemView.findViewById(R.id.iv_arrow);
        }
    }
}
