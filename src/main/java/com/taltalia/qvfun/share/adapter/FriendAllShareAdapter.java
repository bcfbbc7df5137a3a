/*
 * Turns a list of ShareInfo entries, each pairing a User with a Device, into rows of the
 * item_all_device_share layout. The isManager flag is fixed at construction. In onBindViewHolder
 * it decides whether the status text and color come from the user's share status or the device's,
 * and whether a row gets edit/delete clicks or a whole-row share click. Clicks go to an
 * OnClickListener passed through setListener. It must be set before rows are bound, or no click
 * handling or icon visibility is applied.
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
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.ShareHelper;
import com.taltalia.qvfun.share.entity.ShareInfo;

import java.util.List;

public class FriendAllShareAdapter extends RecyclerView.Adapter<FriendAllShareAdapter.ViewHolder> {
    private Context context;
    private List<ShareInfo> list;
    private OnClickListener listener;
    /**
     * Fixed for the adapter's life. True uses the user's share status and always shows
     * edit/delete. False uses the device's share status and lets that value decide the row's
     * actions.
     */
    private boolean isManager;

    public FriendAllShareAdapter(Context context, List<ShareInfo> list, boolean isManager) {
        this.context = context;
        this.list = list;
        this.isManager = isManager;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getUser() and getDevice() are dereferenced below without checks, so every entry needs a
        // non-null user and device.
        final ShareInfo shareInfo = list.get(position);
        User user = shareInfo.getUser();
        Device device = shareInfo.getDevice();

        holder.ivAvatar.setImageResource(DeviceHelper.getInstance().getCategoryImageRes2(device));
        holder.tvDeviceName.setText(device.getDeviceName());

        // A null account hides the field with GONE, so a reused row does not keep the previous
        // entry's text on screen.
        if (user.getAccount() != null) {
            holder.tvAccount.setText(user.getAccount());
            holder.tvAccount.setVisibility(View.VISIBLE);
        } else
            holder.tvAccount.setVisibility(View.GONE);

        if (user.getAccount() != null) {
            holder.tvRemark.setText(user.getMemoName());
            holder.tvRemark.setVisibility(View.VISIBLE);
        } else
            holder.tvRemark.setVisibility(View.GONE);

        // Manager lists map the user's share status through getShareStatus and
        // getShareStatusColor. Other lists map the device's status through the getShared variants.
        // Text and color read the same source, so they always match, and the color is resolved
        // from the resource id the helper returns.
        holder.tvShareStatus.setText(isManager
                ? ShareHelper.getShareStatus(user.getShareStatus())
                : ShareHelper.getSharedStatus(device.getShareStatus()));
        holder.tvShareStatus.setTextColor(
                context.getResources().getColor(
                        isManager
                                ? ShareHelper.getShareStatusColor(user.getShareStatus())
                                : ShareHelper.getSharedStatusColor(device.getShareStatus())));

        // Without a listener the method stops here. No click handlers are attached, and the edit,
        // delete and arrow icons keep whatever visibility the row already had.
        if (listener == null) return;

        if (isManager) {
            // Passing any listener to setOnClickListener, even null, makes a View clickable.
            // setClickable(false) must come after it so the row does not react to taps.
            holder.clBackground.setOnClickListener(null);
            holder.clBackground.setClickable(false);
            holder.ivEdit.setOnClickListener(view -> listener.onEdit(shareInfo));
            holder.ivDelete.setOnClickListener(view -> listener.onDelete(shareInfo));
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivArrow.setVisibility(View.INVISIBLE);
        } else {
            // Device share status 0 or 2 makes the whole row a share action: the arrow is shown
            // and edit/delete are hidden and unwired. Any other value gets the same edit/delete
            // layout as manager rows.
            if (device.getShareStatus() == 0
                    || device.getShareStatus() == 2) {
                holder.clBackground.setOnClickListener(view -> listener.onShare(shareInfo));
                holder.ivEdit.setOnClickListener(null);
                holder.ivDelete.setOnClickListener(null);
                holder.ivEdit.setVisibility(View.INVISIBLE);
                holder.ivDelete.setVisibility(View.INVISIBLE);
                holder.ivArrow.setVisibility(View.VISIBLE);
            } else {
                holder.clBackground.setOnClickListener(null);
                holder.clBackground.setClickable(false);
                holder.ivEdit.setOnClickListener(view -> listener.onEdit(shareInfo));
                holder.ivDelete.setOnClickListener(view -> listener.onDelete(shareInfo));
                holder.ivEdit.setVisibility(View.VISIBLE);
                holder.ivDelete.setVisibility(View.VISIBLE);
                holder.ivArrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_all_device_share, parent, false);
        return new ViewHolder(view);
    }

    public interface OnClickListener {
        void onDelete(ShareInfo shareInfo);

        void onEdit(ShareInfo shareInfo);

        void onShare(ShareInfo shareInfo);
    }

    /**
     * Looks up each child view once when a row is inflated, so binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clBackground;
        ImageView ivAvatar;
        TextView tvAccount;
        TextView tvRemark;
        TextView tvShareStatus;
        TextView tvDeviceName;
        ImageView ivEdit;
        ImageView ivDelete, ivArrow;

        ViewHolder(View itemView) {
            super(itemView);
            clBackground = itemView.findViewById(R.id.cl_background);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvAccount = itemView.findViewById(R.id.tv_account);
            tvRemark = itemView.findViewById(R.id.tv_remark);
            tvShareStatus = itemView.findViewById(R.id.tv_share_status);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
        }
    }
}
