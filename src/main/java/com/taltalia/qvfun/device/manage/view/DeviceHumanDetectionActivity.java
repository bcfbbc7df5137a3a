/*
 * Shows and changes two switches of a device: human detection and human tracing. The presenter is
 * built in createPresenter and from then on drives the screen by calling the three show methods.
 * Taps on either text only ask the presenter to flip that switch, and the new state comes back
 * through those same show methods rather than being set here.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceHumanDetectionContract;
import com.taltalia.qvfun.device.manage.model.DeviceHumanDetectionModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceHumanDetectionPresenter;
import com.taltalia.qvfun.publico.util.SystemUtil;

//人形检测
public class DeviceHumanDetectionActivity extends BaseDeviceActivity<DeviceHumanDetectionContract.Presenter> implements DeviceHumanDetectionContract.View {

    /**
     * Each text toggles its switch when tapped and shows the state as its end icon.
     */
    @BindView(R.id.tv_human_detection)
    TextView tvHumanDetection;
    @BindView(R.id.tv_human_trace)
    TextView tvHumanTrace;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_human_detection;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Only the title is set here; the switch states are filled in by the presenter.
        setTitlebar(getString(R.string.key_humanoid_detection));
    }

    /**
     * Both texts share one handler, bound by ButterKnife; the view id picks which switch the
     * presenter flips.
     */
    @OnClick({R.id.tv_human_detection, R.id.tv_human_trace})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_human_detection) {
            getP().humanDetectionSwitch();
        } else if (view.getId() == R.id.tv_human_trace) {
            getP().humanTraceSwitch();
        }
    }

    @Override
    public DeviceHumanDetectionContract.Presenter createPresenter() {
        // The presenter shows the stored state as soon as it is built.
        return new DeviceHumanDetectionPresenter(new DeviceHumanDetectionModel(), this);
    }

    @Override
    public void showHumanDetectionState(boolean open) {
        SystemUtil.setTextViewSwitchState(tvHumanDetection, open);
    }

    @Override
    public void showHumanTraceState(boolean open) {
        SystemUtil.setTextViewSwitchState(tvHumanTrace, open);
    }

    /**
     * GONE removes the tracing row from the layout, so no empty gap is left where it stood.
     */
    @Override
    public void showOrHideHumanTrace(boolean visible) {
        tvHumanTrace.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
