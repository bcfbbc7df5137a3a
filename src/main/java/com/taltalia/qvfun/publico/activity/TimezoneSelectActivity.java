/*
 * Shows a list of time zones and marks the one passed in the "time_zone" extra. setListener
 * creates timeZoneAdapter and attaches it to the list. processLogic then calls initData, which
 * finds the matching entry's index and adds the data to the adapter. initData uses
 * timeZoneAdapter, so setListener must already have run.
 */
package com.taltalia.qvfun.publico.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.adapter.TimeZoneAdapter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.TimeZone;

import java.util.ArrayList;
import java.util.List;

public class TimezoneSelectActivity extends TitlebarBaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rvTimeZone;
    private List<TimeZone> timeZoneList = new ArrayList<>();
    private TimeZoneAdapter timeZoneAdapter;
    /**
     * getStringExtra gives null when the extra is absent. Either null or empty skips the selection
     * loop, and no row is marked.
     */
    private String selectedTimeZone = "";

    private void initData() {
        if (getIntent() != null) {
            selectedTimeZone = getIntent().getStringExtra("time_zone");
        }
        timeZoneList = TimeZone.getTimeZoneData();
        if (!TextUtils.isEmpty(selectedTimeZone)) {
            // Index i in TimeZone.TIMEZONE_DATA is used as the adapter position, so this depends
            // on getTimeZoneData listing zones in the same order. The first match wins.
            for (int i = 0; i < TimeZone.TIMEZONE_DATA.length; i++) {
                if (TimeZone.TIMEZONE_DATA[i].equals(selectedTimeZone)) {
                    timeZoneAdapter.setSelectedPos(i);
                    break;
                }
            }
        }
        // The entries reach the adapter only through this addData call.
        timeZoneAdapter.addData(timeZoneList);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_add_device_time_zone));
    }

    @Override
    public void processLogic() {
        initData();
    }

    @Override
    public void setListener() {
        rvTimeZone.setLayoutManager(new LinearLayoutManager(mContext));
        // Built with the list held at this point. initData later adds the entries and may set the
        // selected row.
        timeZoneAdapter = new TimeZoneAdapter(this, R.layout.item_time_zone, timeZoneList);
        timeZoneAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        rvTimeZone.setAdapter(timeZoneAdapter);
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_time_zone_select;
    }
}
