/*
 * Lets the user pick how to add a device and returns the choice to the calling screen as an
 * activity result. A choice returns RESULT_CANCELED with a "type_add" extra: -1 for direct, 1 for
 * hotspot and 2 for voice. Back and the title bar's back button return RESULT_OK with no data. The
 * direct option is visible only when getAddType() is 0.
 */
package com.taltalia.qvfun.device.add.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

public class DeviceAddConfigWayActivity extends BaseDeviceAddActivity {
    @BindView(R.id.ov_voice)
    MyOptionView ovVoice;
    @BindView(R.id.ov_direct)
    MyOptionView ovDirect;
    @BindView(R.id.ov_ap)
    MyOptionView ovAp;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_add_device));
        mTitlebar.getLeftImageButton().setOnClickListener(v -> onBackPressed());
        // When getAddType() is not 0, the direct option is hidden, so -1 cannot be returned.
        ovDirect.setVisibility(getAddType() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK with no extra, which lets the caller tell it apart from a choice.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @OnClick({R.id.ov_ap, R.id.ov_direct, R.id.ov_voice})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ov_direct:
                // A direct choice returns -1 under RESULT_CANCELED, so the caller must read
                // "type_add" from a cancelled result.
                intent.putExtra("type_add", -1);
                break;
            case R.id.ov_ap:
                intent.putExtra("type_add", 1);
                break;
            case R.id.ov_voice:
                intent.putExtra("type_add", 2);
                break;
        }
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public IPresenter createPresenter() {
        // Returns no presenter, because this screen only passes back the choice.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_config_way;
    }
}
