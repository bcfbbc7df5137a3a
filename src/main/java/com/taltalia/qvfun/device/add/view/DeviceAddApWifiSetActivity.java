/*
 * Shows progress while the device is configured through its hotspot, with the presenter driving
 * every step. processLogic starts the configuration and onDestroy stops it. In between, the
 * presenter calls back with status codes, countdown numbers, success, network error or missing
 * permission. Status text builds up in sbConfigInfo. The animation switches between a
 * configuration animation and a query animation, and isConfig records which one is loaded. Back
 * and the title bar's right button both open the cancel dialog. The next button becomes clickable
 * only after a failure or end status, and then starts reconfiguration.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.contract.DeviceAddApWifiSetContract;
import com.taltalia.qvfun.device.add.model.DeviceAddApWifiSetModel;
import com.taltalia.qvfun.device.add.presenter.DeviceAddAPWifiSetPresenter;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;

public class DeviceAddApWifiSetActivity extends BaseDeviceAddActivity<DeviceAddApWifiSetContract.Presenter> implements DeviceAddApWifiSetContract.View {
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.iv_icon)
    LottieAnimationView ivIcon;
    @BindView(R.id.ll_add_fail_hint)
    LinearLayout llAddFailHint;
    @BindView(R.id.tv_net_error)
    TextView tvNetError;

    /**
     * Holds the status text shown in tvStatus. It is rebuilt for codes 1 to 4 and added to for
     * code -1.
     */
    private StringBuilder sbConfigInfo = new StringBuilder();
    /**
     * true means the configuration animation is loaded, and false means the query animation is
     * loaded. Starting at true lets the first setQueryIcon call load its animation at once.
     */
    private boolean isConfig = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar(false);
        setRightBackBtn();
        // The cancel button asks for confirmation the same way the back key does, instead of
        // closing straight away.
        mTitlebar.getRightImageButton().setOnClickListener(v -> showCancelAddDialog());
        // Taps do nothing until resetNext makes the button clickable after a failure or end
        // status.
        btNext.setClickable(false);
    }

    @Override
    public void onBackPressed() {
        showCancelAddDialog();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Configuration begins as soon as the base logic has run, with no user action.
        getP().configStart();
    }

    @Override
    protected void onDestroy() {
        // Stops the configuration the presenter started, so it does not keep running after this
        // screen closes.
        getP().configStop();
        super.onDestroy();
    }

    @Override
    public DeviceAddApWifiSetContract.Presenter createPresenter() {
        return new DeviceAddAPWifiSetPresenter(new DeviceAddApWifiSetModel(), this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_ap_wifi_set;
    }

    /**
     * UI表现：更新配网进度
     *
     * @param configStatus 配网过程状态  1-wifi连接中 2-配网信息发送中 3-等待设备上线 4-绑定设备中
     *                     -1-配网失败 -2-配网结束（不追加提示）
     */
    @Override
    public void showConfigStatus(boolean queryDeviceInfo, int configStatus) {
        // Codes 1 to 4 empty the buffer first, so only the current step's line is shown. Code -1
        // adds to the last step's text, and code -2 leaves it unchanged. For example, code 4
        // followed by -1 shows the binding text, two spaces, and then the fail text.
        if(configStatus != -1 && configStatus != -2){
            sbConfigInfo.delete(0 , sbConfigInfo.length());
        }
        switch (configStatus){
            case 1:
                sbConfigInfo.append(getString(R.string.key_device_config_status_connect));
                setConfigIcon();
                break;
            case 2:
                sbConfigInfo.append("\n").append(getString(R.string.key_device_config_status_send_data));
                setConfigIcon();
                break;
            case 3:
                sbConfigInfo.append("\n").append(getString(R.string.key_device_add_wait_device_online));
                setQueryIcon();
                break;
            case 4:
                sbConfigInfo.append("\n").append(getString(R.string.key_binding));
                setQueryIcon();
                break;
            case -1:
                sbConfigInfo.append("  ").append(getString(R.string.key_fail));
                resetNext();
                setFailIcon();
                break;
            case -2:
                resetNext();
                setFailIcon();
                break;
        }
        // Any other code still rewrites tvStatus with the current buffer but changes no icon or
        // button.
        tvStatus.setText(sbConfigInfo.toString());
    }

    @Override
    public void showCountdownInfo(int num) {
        // The countdown replaces the next button's label until resetNext sets the reconfigure
        // text.
        btNext.setText(String.valueOf(num));
    }

    @Override
    public void showConfigSuccess(Class nextActivity) {
        // Finishes after starting the next screen, so back does not return to this progress
        // screen.
        startActivity(nextActivity);
        finish();
    }

    @Override
    public void showOrHideNetError(boolean isVisible) {
        // The network error hint can appear only while the status text is visible. Once
        // setFailIcon has hidden tvStatus, the hint stays hidden.
        if (tvStatus.getVisibility() == View.VISIBLE) {
            tvNetError.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } else {
            tvNetError.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoPermission() {
        MyDialog2 dialog2 = new MyDialog2(mContext);
        dialog2.setTitle(R.string.key_request_permission_failure);
        dialog2.setMessage(R.string.key_permission_message_permission_failed);
        dialog2.setPositiveClickListener(R.string.key_setting, () -> {
            dialog2.dismiss();
            try {
                // ACTION_MANAGE_WRITE_SETTINGS exists only from API 23. On older systems the
                // dialog just closes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    startActivity(intent);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        });
        dialog2.setNegativeClickListener(R.string.key_cancel, dialog2::dismiss);
        dialog2.show();
    }

    @Override
    public void showNetworkError() {
        // Posts to the UI thread, so callers on other threads can use it.
        runOnUiThread(() -> {
            // Sends the user back to the hotspot connection screen and closes this one.
            startActivity(DeviceAddApWifiConActivity.class);
            finish();
        });
    }

    @OnClick({R.id.bt_next})
    public void onNextClick() {
        reconfigure();
    }

    /**
     * Stops and hides the animation and hides both status texts, leaving only the failure hint
     * visible.
     */
    private void setFailIcon() {
        ivIcon.pauseAnimation();
        ivIcon.setVisibility(View.GONE);
        llAddFailHint.setVisibility(View.VISIBLE);
        tvStatus.setVisibility(View.GONE);
        tvNetError.setVisibility(View.GONE);
    }

    /**
     * Skips reloading when the config animation is already loaded and ivIcon.isAnimating() is true.
     */
    private void setConfigIcon() {
        if (isConfig) {
            if(ivIcon.isAnimating()){
                return;
            }
        }
        isConfig = true;
        // The device category chooses the animation. Categories -100 and 2 share one animation, 12
        // and 13 each have their own, and any other value uses the default.
        switch (deviceAddInfo.getDeviceConfigInfo().getCategory()){
            case -100:
            case 2:
                ivIcon.setAnimation(R.raw.lottie_ids_ap_config);
                break;
            case 12:
                ivIcon.setAnimation(R.raw.lottie_box_ap_config);
                break;
            case 13:
                ivIcon.setAnimation(R.raw.lottie_ods_ap_config);
                break;
            default:
                ivIcon.setAnimation(R.raw.lottie_iot_ap_config);
                break;
        }
        llAddFailHint.setVisibility(View.GONE);
        tvStatus.setVisibility(View.VISIBLE);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.playAnimation();
    }

    private void resetNext() {
        btNext.setClickable(true);
        btNext.setText(R.string.key_reconfigure);
    }

    private void setQueryIcon() {
        // Skips reloading while the query animation is already playing. For example, codes 3 and
        // then 4 load it once, and 4 leaves it running.
        if (!isConfig) {
            if(ivIcon.isAnimating()){
                return;
            }
        }
        isConfig = false;
        llAddFailHint.setVisibility(View.GONE);
        tvStatus.setVisibility(View.VISIBLE);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setAnimation(deviceAddInfo.getLottieQueryRes());
        ivIcon.playAnimation();
    }
}
