/*
 * Lists the sub-types of one device type and lets the user pick one to go on to device info entry.
 * processLogic reads the device uid and type from the intent and asks the presenter for data. The
 * presenter answers through showList with the items and through showRefresh to drive the
 * pull-to-refresh spinner, and pulling down repeats the same request. The adapter shares
 * extendList with the activity, so new data is written into that same list and announced with
 * notifyDataSetChanged. Tapping a row starts DeviceInfoInputActivity with the uid and the config
 * info looked up by the row's alias.
 */
package com.taltalia.qvfun.device.add.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.contract.DeviceAddDetailTypeSelectContract;
import com.taltalia.qvfun.device.add.model.DeviceAddDetailTypeSelectModel;
import com.taltalia.qvfun.device.add.presenter.DeviceAddDetailTypeSelectPresenter;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;
import com.taltalia.qvfun.publico.util.DeviceTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddDetailTypeSelectActivity
        extends BaseDeviceAddActivity<DeviceAddDetailTypeSelectContract.Presenter>
        implements DeviceAddDetailTypeSelectContract.View {

    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * The same instance is handed to the adapter, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<DeviceConfigListInfo.Model.Category.Type.Extend> extendList = new ArrayList<>();
    private ListAdapter adapter;
    /**
     * Null if the starting intent carried no uid; it is passed unchanged to the next screen.
     */
    private String uid;
    /**
     * Falls back to 0 when the intent lacks the extra, and the same value is reused for every
     * refresh.
     */
    private int deviceType;

    /**
     * RecyclerView.Adapter and RecyclerView.ViewHolder are used as the adapter and view holder base types.
     */
    private static class ListAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<DeviceConfigListInfo.Model.Category.Type.Extend> list;
        /**
         * Optional: rows do nothing when tapped until setListener installs it.
         */
        private OnItemClickListener clickListener;

        interface OnItemClickListener {
            void onItemClick(DeviceConfigListInfo.Model.Category.Type.Extend type);
        }

        void setClickListener(OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        ListAdapter(List<DeviceConfigListInfo.Model.Category.Type.Extend> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing attachToRoot as false lets the RecyclerView add the row itself while still
            // applying the parent's layout params.
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_extend_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final DeviceConfigListInfo.Model.Category.Type.Extend extend = list.get(position);
            holder.tvName.setText(extend.getAlias());
            // Each bind replaces the previous listener, so a recycled holder does not keep a
            // handler for an earlier row.
            holder.llBackground.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onItemClick(list.get(position));
            });
            // Glide loads the icon from the item's URL and shows the default device drawable until
            // it arrives; loading into the same ImageView replaces any earlier request from a
            // recycled row.
            Glide.with(holder.ivIcon)
                    .load(extend.getUrl())
                    .placeholder(R.drawable.main_btn_device)
                    .into(holder.ivIcon);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llBackground;
        ImageView ivIcon;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            llBackground = itemView.findViewById(R.id.ll_background);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_select_device_type));
        setRightBackBtn();
        // The adapter is created here, and setListener calls into it, so this method has to run
        // before setListener.
        adapter = new ListAdapter(extendList);
        rvList.setAdapter(adapter);
        // Rows are stacked vertically, one item per line.
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        uid = getIntent().getStringExtra("intent_device_uid");
        deviceType = getIntent().getIntExtra("device_type", 0);
        getP().getData(deviceType);
    }

    @Override
    public void setListener() {
        super.setListener();
        // The config info is resolved through DeviceTypeUtil from the tapped row's alias, not from
        // deviceType.
        adapter.setClickListener(extend -> startActivity(DeviceInfoInputActivity.class, intent -> {
            intent.putExtra("intent_device_uid", uid);
            intent.putExtra("device_config_info",
                    DeviceTypeUtil.getInstance().getDeviceConfigInfo(extend.getAlias()));
        }));
        // A pull-down sends the same request again, using the deviceType read in processLogic.
        srl.setOnRefreshListener(() -> getP().getData(deviceType));
    }

    @Override
    public void showList(List<DeviceConfigListInfo.Model.Category.Type.Extend> result) {
        // Clear followed by addAll keeps the adapter's list reference valid; an empty result
        // leaves the list empty.
        extendList.clear();
        extendList.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRefresh(boolean refreshing) {
        // The presenter calls this to start and stop the spinner around its request.
        srl.setRefreshing(refreshing);
    }

    @Override
    public DeviceAddDetailTypeSelectContract.Presenter createPresenter() {
        return new DeviceAddDetailTypeSelectPresenter(new DeviceAddDetailTypeSelectModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_detail_type_select;
    }
}
