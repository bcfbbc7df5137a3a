/*
 * Shows a list of App entries as icon-and-label items in a RecyclerView and reports a tap on an
 * icon to the registered OnClickListener as the tapped position. The adapter holds the caller's
 * list by reference, so the caller must call the adapter's notify methods if the list changes
 * after binding.
 */
package com.taltalia.qvfun.publico.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.R;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<App> list;
    private OnClickListener onClickListener;

    public ShareAdapter(List<App> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.appIcon.setImageDrawable(list.get(position).getAppIcon());
        vh.appName.setText(list.get(position).getLoadLabel());
        vh.appIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the item layout params that suit the
        // RecyclerView, while the view is still returned unattached, as RecyclerView requires.
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_item, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView appIcon;
        private TextView appName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            appIcon = (ImageView) itemView.findViewById(R.id.iv_appIcon);
            appName = (TextView) itemView.findViewById(R.id.tv_appName);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int position);
    }
}
