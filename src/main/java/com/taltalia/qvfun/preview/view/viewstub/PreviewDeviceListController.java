/*
 * Stores the group and child click listeners, the adapter and the layout parameters for an
 * ExpandableListView inside a ViewStub, applying each at once when the list is bound and otherwise
 * holding it. initData calls all four setters with the stored fields, so values given before
 * onInflate reach the list once it exists.
 */
package com.taltalia.qvfun.preview.view.viewstub;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ExpandableListView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.preview.adapter.PreviewDeviceAdapter;
import com.taltalia.qvfun.publico.base.BaseViewStubController;

public class PreviewDeviceListController extends BaseViewStubController {

    ExpandableListView lvDevice;

    private PreviewDeviceAdapter mDeviceAdapter;
    private ExpandableListView.OnChildClickListener onChildClickListener;
    private ExpandableListView.OnGroupClickListener onGroupClickListener;
    private ViewGroup.LayoutParams layoutParams;

    public PreviewDeviceListController(ViewStub mViewStub) {
        super(mViewStub);
    }

    @Override
    public void onInflate(View mInflated) {
        // lvDevice stays null until inflation; the setters test it before each call.
        lvDevice = mInflated.findViewById(R.id.lv_device);
    }

    @Override
    public View getClickView(int id) {
        return null;
    }

    @Override
    public void initData() {
        // Listeners are attached before the adapter and the layout params; fields that are still
        // null are skipped by the setters' own null checks.
        setOnGroupClickListener(onGroupClickListener);
        setOnChildClickListener(onChildClickListener);
        setAdapter(mDeviceAdapter);
        setLayoutParams(layoutParams);
    }

    public void setAdapter(PreviewDeviceAdapter adapter) {
        // A null argument is ignored and keeps any earlier adapter; every setter here follows the
        // same rule, so none can be cleared by passing null.
        if (adapter == null)
            return;
        this.mDeviceAdapter = adapter;
        if (lvDevice != null)
            lvDevice.setAdapter(adapter);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params == null)
            return;
        layoutParams = params;
        if (lvDevice != null)
            lvDevice.setLayoutParams(params);
    }

    public void setOnChildClickListener(ExpandableListView.OnChildClickListener onChildClickListener) {
        if (onChildClickListener == null)
            return;
        this.onChildClickListener = onChildClickListener;
        if (lvDevice != null)
            lvDevice.setOnChildClickListener(onChildClickListener);
    }

    public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener onGroupClickListener) {
        if (onGroupClickListener == null)
            return;
        this.onGroupClickListener = onGroupClickListener;
        if (lvDevice != null)
            lvDevice.setOnGroupClickListener(onGroupClickListener);
    }

}
