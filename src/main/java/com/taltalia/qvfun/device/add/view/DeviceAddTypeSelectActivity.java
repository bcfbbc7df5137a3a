/*
 * Lets the user pick a device type from a grid and opens the info-input screen for it.
 * processLogic fills three parallel lists (icon, name and category) with one entry per type that
 * checkCategory finds supported. The types are checked in the order iot, ipc, ids, xvr, and ipc
 * and xvr are skipped when isOnlyConfigWifi() is true. The adapter holds the same icon and name
 * list objects, so notifyDataSetChanged is enough to show new entries, and a tap uses the grid
 * position to index categoryList.
 */
package com.taltalia.qvfun.device.add.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.contract.DeviceAddTypeSelectContract;
import com.taltalia.qvfun.device.add.model.DeviceAddTypeSelectModel;
import com.taltalia.qvfun.device.add.presenter.DeviceAddTypeSelectPresenter;
import com.taltalia.qvfun.publico.common.AppConfig;
import com.taltalia.qvfun.publico.util.DeviceTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddTypeSelectActivity extends BaseDeviceAddActivity<DeviceAddTypeSelectContract.Presenter> implements DeviceAddTypeSelectContract.View {

    @BindView(R.id.gv_main) GridView gvMain;

    private ItemAdapter adapter;
    /**
     * The same index across these three lists describes one grid item, so they must be appended
     * together, as checkCategory does.
     */
    private List<Integer> iconList = new ArrayList<>();
    private List<Integer> nameList = new ArrayList<>();
    private List<Integer> categoryList = new ArrayList<>();
    private String uid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_type_select;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_select_device_type));
        setRightBackBtn();
        adapter = new ItemAdapter(iconList, nameList);
        gvMain.setAdapter(adapter);
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // The uid from the start intent is passed on unchanged to the next screen.
        uid = getIntent().getStringExtra("intent_device_uid");
        //获取支持列表
        checkCategory(R.drawable.device_add_type_iot, R.string.key_device_type_pt, 0, 0, 1, 3, 4);
        if (!isOnlyConfigWifi()) {
            checkCategory(R.drawable.device_add_type_ipc, R.string.key_device_type_ipc, 6, 6, 7, 8, 9, 10);
        }
        // The category stored for this item, -100, is not among the values checked, so the item
        // appears only if 2 or 12 is supported.
        checkCategory(R.drawable.device_add_type_ids, R.string.key_device_type_ids, -100, 2, 12);
        if (!isOnlyConfigWifi()) {
            checkCategory(R.drawable.device_add_type_xvr, R.string.key_device_type_xvr, 5, 5, 11);
        }
        //更新适配器
        adapter.notifyDataSetChanged();
    }

    /**
     * 只要任一类别在应用支持的配置列表中，就添加该类型项。
     */
    private void checkCategory(int iconRes, int nameRes, int category, int... wbsCategroys) {
        // Returns after the first match, so one call adds at most one item. For example, with
        // support for 3 and 4, the iot call matches at 3 and adds a single item with category 0.
        // With no match, nothing is added.
        for (int wbsCategroy : wbsCategroys) {
            for (int i : AppConfig.APP_DEVICE_CONFIG_SUPPORT) {
                if (wbsCategroy == i) {
                    iconList.add(iconRes);
                    nameList.add(nameRes);
                    categoryList.add(category);
                    return;
                }
            }
        }
    }

    @Override
    public void setListener() {
        gvMain.setOnItemClickListener((parent, v, position, id) ->
                startActivity(DeviceInfoInputActivity.class, intent -> {
                    // The position indexes categoryList, which lines up with the adapter's lists
                    // because all three are filled in step. DeviceTypeUtil turns the stored
                    // category into the config info extra.
                    intent.putExtra("device_config_info", DeviceTypeUtil.getInstance().getDeviceConfigInfo(categoryList.get(position)));
                    intent.putExtra("intent_device_uid", uid);
                }));
    }

    @Override
    public DeviceAddTypeSelectPresenter createPresenter() {
        return new DeviceAddTypeSelectPresenter(new DeviceAddTypeSelectModel(), this);
    }

    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }

    /**
     * Reads iconList and nameList by position, and getCount follows iconList's size, so nameList
     * must be at least as long.
     */
    private static class ItemAdapter extends BaseAdapter {

        private List<Integer> iconList;
        private List<Integer> nameList;

        ItemAdapter(List<Integer> iconList, List<Integer> nameList){
            this.iconList = iconList;
            this.nameList = nameList;
        }

        @Override
        public int getCount() {
            return iconList.size();
        }

        @Override
        public Object getItem(int position) {
            return iconList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Only a new row inflates its layout and caches the two child views in a tag; recycled
            // rows reuse the cached holder.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.item_device_category, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvName = convertView.findViewById(R.id.tv_name);
                viewHolder.ivIcon = convertView.findViewById(R.id.iv_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.ivIcon.setImageResource(iconList.get(position));
            viewHolder.tvName.setText(nameList.get(position));
            return convertView;
        }
    }
}
