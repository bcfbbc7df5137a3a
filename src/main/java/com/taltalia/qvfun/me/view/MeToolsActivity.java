/*
 * Tools screen with two entries and no bound fields; its clicks arrive through
 * MeToolsActivity_ViewBinding. LAN preview opens DeviceSearchActivity with search mode 1. Wi-Fi
 * configuration first goes through QvPermissionUtils.launchCamera for the camera, then opens
 * ScannerActivity with device-add type 2.
 */
package com.taltalia.qvfun.me.view;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.view.DeviceSearchActivity;
import com.taltalia.qvfun.main.view.ScannerActivity;
import com.taltalia.qvfun.me.contract.MeToolsContract;
import com.taltalia.qvfun.me.model.MeToolsModel;
import com.taltalia.qvfun.me.presenter.MeToolsPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvlib.util.QvPermissionUtils;

/**
 * 工具
 */
public class MeToolsActivity extends TitlebarBaseActivity<MeToolsContract.Presenter> implements MeToolsContract.View {

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_tools;
    }

    @Override
    public MeToolsContract.Presenter createPresenter() {
        return new MeToolsPresenter(new MeToolsModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_tool));
    }

    /**
     * Both ids must match the views that the binding class gives listeners.
     */
    @OnClick({R.id.ov_lan_preview, R.id.ov_config_wifi})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ov_lan_preview:
                // The extra intent_search_mode is set to 1 for this entry.
                startActivity(DeviceSearchActivity.class, intent
                        -> intent.putExtra("intent_search_mode", 1));
                break;
            // The scanner opens from the callback passed to launchCamera, not directly.
            case R.id.ov_config_wifi:
                //权限申请主要判断关于摄像头方面的
                QvPermissionUtils.launchCamera(mContext, () ->
                        startActivity(ScannerActivity.class,
                                intent -> intent.putExtra("intent_device_add_type"
                                        , 2)));
                break;
        }
    }
}
