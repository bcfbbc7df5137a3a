/*
 * Shows a fixed grid of room groups built locally, with no presenter or model. There are two
 * groups of type 10 and five of type 11. Pull-to-refresh only shows the spinner briefly. Tapping a
 * group opens SmartLightManagerActivity with the group's name as the title and its position plus
 * one as the room number.
 */
package com.taltalia.qvfun.smart.view;

import android.os.Bundle;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.SmartController;
import com.taltalia.qvfun.smart.adapter.SmartLightAdapter;
import com.taltalia.qvlib.util.QvRxJavaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能照明 - 分组界面
 * 用于显示所有的控制组
 */
public class SmartLightRoomActivity extends TitlebarBaseDeviceActivity {
    @BindView(R.id.gv_main) GridView gvMain;
    @BindView(R.id.srl_main) SwipeRefreshLayout srlMain;

    private List<SmartController> controllerList = new ArrayList<>();
    private SmartLightAdapter smartLightAdapter;

    @Override
    public IPresenter createPresenter() {
        // No presenter is created because this screen makes no requests.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_smart_light_room;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_smart));

        smartLightAdapter = new SmartLightAdapter(controllerList, mContext);
        gvMain.setAdapter(smartLightAdapter);
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Names get the loop index appended, giving "... 1" and "... 2". The types select the room
        // icons in the adapter.
        for (int i = 1; i <= 2; i++) {
            SmartController controller = new SmartController();
            controller.setName(getString(R.string.key_smart_living_room) + " " + i);
            controller.setType(10);
            controllerList.add(controller);
        }
        for (int i = 1; i <= 5; i++) {
            SmartController controller = new SmartController();
            controller.setName(getString(R.string.key_smart_bed_room) + " " + i);
            controller.setType(11);
            controllerList.add(controller);
        }

        // The list is filled after the adapter is attached, so the grid must be told to refresh.
        smartLightAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListener() {
        super.setListener();
        srlMain.setOnRefreshListener(() -> QvRxJavaUtils.Wait(1, () -> {
            // Checked because the delayed callback can run after the bound views have been
            // cleared.
            if (srlMain != null) {
                srlMain.setRefreshing(false);
            }
        }));
        gvMain.setOnItemClickListener((parent, view, position, id) -> {
            startActivity(SmartLightManagerActivity.class, intent -> {
                intent.putExtra("intent_info_title", controllerList.get(position).getName());
                // Positions 0 and 1, the two type-10 groups, become rooms 1 and 2. Positions 2 to
                // 6, the five type-11 groups, become rooms 3 to 7.
                intent.putExtra("intent_info_area", position + 1);
            });
        });
    }
}
