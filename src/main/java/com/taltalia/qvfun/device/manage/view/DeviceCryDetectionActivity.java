/*
 * Shows the cry detection settings: a text switch to turn detection on or off, and a six-step
 * sensitivity bar with its label, both shown only while detection is on. Taps on the switch and
 * touches on the bar go to the presenter. The presenter reports back through showCryDetectionState
 * with the on state and a 1-based sensitivity.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceCryDetectionContract;
import com.taltalia.qvfun.device.manage.model.DeviceCryDetectionModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceCryDetectionPresenter;
import com.taltalia.qvfun.publico.entity.MotionDetectionSensitivitySeekbar;
import com.taltalia.qvfun.publico.util.SystemUtil;

import java.util.ArrayList;

//声音检测
public class DeviceCryDetectionActivity extends BaseDeviceActivity<DeviceCryDetectionContract.Presenter> implements DeviceCryDetectionContract.View {

    @BindView(R.id.tv_cry_detection)
    TextView tvCryDetection;
    @BindView(R.id.tv_cry_detection_sensitivity)
    TextView tvCryDetectionSensitivity;
    @BindView(R.id.sb_sensitivity)
    MotionDetectionSensitivitySeekbar sbSensitivity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_cry_detection;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_cry_detection));
        // One label per bar position, "1" to "6"; position 0 carries label "1".
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("1");
        arrayList.add("2");
        arrayList.add("3");
        arrayList.add("4");
        arrayList.add("5");
        arrayList.add("6");
        sbSensitivity.initData(arrayList);
    }

    @OnClick(R.id.tv_cry_detection)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_cry_detection) {
            getP().cryDetectionSwitch();
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
    }

    @Override
    public DeviceCryDetectionContract.Presenter createPresenter() {
        return new DeviceCryDetectionPresenter(new DeviceCryDetectionModel(), this);
    }

    @Override
    public void setListener() {
        super.setListener();
        // The bar's progress goes to the presenter unchanged on each touch response, and the
        // isTouch flag is not read.
        sbSensitivity.setResponseOnTouch((progress, isTouch) -> getP().setSensitivity(progress));
    }

    @Override
    public void showCryDetectionState(boolean isOpen, int sensitivityProgress) {
        SystemUtil.setTextViewSwitchState(tvCryDetection, isOpen);
        // The label and the bar are hidden together with GONE while detection is off, so the
        // layout closes up.
        tvCryDetectionSensitivity.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        sbSensitivity.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        // The presenter's sensitivity is 1-based and bar positions are 0-based; sensitivity 3
        // gives progress 2, the position labelled "3".
        sbSensitivity.setProgress(sensitivityProgress - 1);
    }
}
