/*
 * Runs the voice-based Wi-Fi setup screen of the add-device flow. processLogic switches voice
 * configuration on in the presenter, and onDestroy switches it off. In between, the presenter
 * drives the screen through showConfigStatus (steps -1, 0, 1 and 2), showCountdownInfo and
 * showConfigSuccess. The Lottie icon swaps between a per-category "config" animation and a "query"
 * animation, with isConfig recording which one was last loaded. A volume helper created in
 * setListener shows a hint while media volume is below half of its maximum, and onDestroy
 * unregisters it, so setListener must have run first.
 */
package com.taltalia.qvfun.device.add.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.contract.DeviceAddVoiceWifiSetContract;
import com.taltalia.qvfun.device.add.model.DeviceAddVoiceWifiSetModel;
import com.taltalia.qvfun.device.add.presenter.DeviceAddVoiceWifiSetPresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvVolumeUtil;

public class DeviceAddVoiceWifiSetActivity extends BaseDeviceAddActivity<DeviceAddVoiceWifiSetContract.Presenter> implements DeviceAddVoiceWifiSetContract.View {
    @BindView(R.id.tv_volume_hint) TextView tvVolumeHint;
    @BindView(R.id.tv_status) TextView tvStatus;
    @BindView(R.id.bt_next) Button btNext;
    @BindView(R.id.config_hint) TextView configHint;
    @BindView(R.id.bt_voice_send_success) Button btVoiceSendSuccess;
    @BindView(R.id.bt_voice_send_fail) TextView btVoiceSendFail;
    @BindView(R.id.iv_icon) LottieAnimationView ivIcon;
    @BindView(R.id.ll_add_fail_hint) LinearLayout llAddFailHint;

    /**
     * Created in setListener and registered there, then unregistered in onDestroy.
     */
    private QvVolumeUtil volumeHelper;
    /**
     * Holds the status text. Every step except -1 clears it first, so a failure appends to the
     * previous step's text: after step 1 the text is "\n<wait online>", and step -1 turns it into
     * "\n<wait online>  <fail>".
     */
    private StringBuilder sbConfigInfo = new StringBuilder();
    /**
     * True while the config animation is the last one loaded, false for the query one. Together
     * with isAnimating(), it lets each icon setter skip reloading an animation that is already
     * playing.
     */
    private boolean isConfig = true;

    private void setConfigIcon() {
        // Skips reloading when the config animation is already the current one and ivIcon.isAnimating()
        // reports true, so repeated step 0 callbacks do not restart it.
        if (isConfig && ivIcon.isAnimating()) return;
        isConfig = true;
        // Categories -100 and 2 share the IDS animation, 12 and 13 each have their own, and any
        // other category falls back to the IoT animation.
        switch (deviceAddInfo.getDeviceConfigInfo().getCategory()) {
            case -100:
            case 2:
                ivIcon.setAnimation(R.raw.lottie_ids_voice_config);
                break;
            case 12:
                ivIcon.setAnimation(R.raw.lottie_box_voice_config);
                break;
            case 13:
                ivIcon.setAnimation(R.raw.lottie_ods_voice_config);
                break;
            default:
                ivIcon.setAnimation(R.raw.lottie_iot_voice_config);
        }
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.playAnimation();
    }

    /**
     * Leaves isConfig unchanged. Because the animation is paused, isAnimating() is false, so the
     * next setConfigIcon or setQueryIcon call reloads and plays its animation.
     */
    private void setFailIcon() {
        ivIcon.pauseAnimation();
        ivIcon.setVisibility(View.GONE);
    }

    /**
     * Mirrors setConfigIcon's guard. The query animation resource is supplied by deviceAddInfo
     * rather than chosen by category here.
     */
    private void setQueryIcon() {
        if (!isConfig && ivIcon.isAnimating()) return;
        isConfig = false;
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setAnimation(deviceAddInfo.getLottieQueryRes());
        ivIcon.playAnimation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_voice_wifi_set;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar(false);
        setRightBackBtn();
        // The title bar's right button and the back key both open the same cancel dialog.
        mTitlebar.getRightImageButton().setOnClickListener(view -> showCancelAddDialog());

        // The grouping differs from setConfigIcon's: here 2 and 13 share texts and -100 has its
        // own, while the animation groups -100 with 2.
        switch (deviceAddInfo.getDeviceConfigInfo().getCategory()) {
            case 2:
            case 13:
                configHint.setText(R.string.key_add_vdp_device_voice_hint);
                btVoiceSendFail.setText(R.string.key_add_vdp_device_voice_connect_fail);
                break;
            case -100:
                configHint.setText(R.string.key_add_all_vdp_device_voice_hint);
                btVoiceSendFail.setText(R.string.key_add_all_vdp_device_voice_connect_fail);
                break;
            case 12:
                configHint.setText(R.string.key_add_box_device_voice_hint);
                btVoiceSendFail.setText(R.string.key_add_box_device_voice_connect_fail);
                break;
            default:
                configHint.setText(R.string.key_add_device_voice_hint);
                btVoiceSendFail.setText(R.string.key_add_device_voice_connect_fail);
        }
        // Starts unclickable. Only step -1 of showConfigStatus makes it clickable, labelled as
        // "reconfigure".
        btNext.setClickable(false);
    }

    @Override
    public void onBackPressed() {
        showCancelAddDialog();
    }

    @Override
    protected void onDestroy() {
        // Stops voice configuration before the base class tears down the activity.
        getP().voiceConfigSwitch(false);
        volumeHelper.unregisterReceiver();
        super.onDestroy();
    }

    @OnClick({R.id.bt_next, R.id.bt_voice_send_success, R.id.bt_voice_send_fail})
    public void onViewClicked(View view) {
        // bt_next calls reconfigure, the success button reports to the presenter, and the fail
        // button moves on to the reset screen and closes this one.
        switch (view.getId()) {
            case R.id.bt_next:
                reconfigure();
                break;
            case R.id.bt_voice_send_success:
                getP().sendVoiceSuccess();
                break;
            case R.id.bt_voice_send_fail:
                startActivity(DeviceAddResetActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Voice configuration starts only after the base class has finished its own processLogic.
        getP().voiceConfigSwitch(true);
    }

    @Override
    public void setListener() {
        super.setListener();

        volumeHelper = new QvVolumeUtil(this);
        volumeHelper.setVolumeChangeListener(currentVolume -> {
            int maxVolume = volumeHelper.getMaxMusicVolume();
            LogUtil.i("onVolumeChanged current: " + currentVolume + "  max: " + maxVolume);
            // The hint shows when current * 2 < max, that is, below half volume. With max 15,
            // current 7 gives 14 < 15, so it is visible; current 8 gives 16, so it is invisible.
            // INVISIBLE keeps its space, and once step 1 sets the hint GONE the check is skipped,
            // so volume changes never bring it back.
            if (tvVolumeHint.getVisibility() != View.GONE) tvVolumeHint.setVisibility((currentVolume * 2 < maxVolume) ? View.VISIBLE : View.INVISIBLE);
        });
        int currentVolume = volumeHelper.getCurrentMusicVolume();
        int maxVolume = volumeHelper.getMaxMusicVolume();
        LogUtil.i("currentVolume: " + currentVolume + "  maxVolume: " + maxVolume);
        // Applies the same rule once to the volume at setup, before any change event arrives.
        if (tvVolumeHint.getVisibility() != View.GONE) tvVolumeHint.setVisibility((currentVolume * 2 < maxVolume) ? View.VISIBLE : View.INVISIBLE);

        // Registered after the listener is attached, so the first broadcast already reaches it.
        volumeHelper.registerReceiver();
    }

    @Override
    public void showConfigStatus(boolean isConfigStart, int step) {
        // Step -1 keeps the old text so "fail" is appended to it. Any other step value, including
        // unknown ones, clears the buffer.
        if (step != -1) sbConfigInfo.delete(0, sbConfigInfo.length());
        // An unknown step matches no case, so nothing changes except that tvStatus is set to an
        // empty string.
        switch (step) {
            case -1:
                setFailIcon();
                sbConfigInfo.append("  ").append(getString(R.string.key_fail));
                configHint.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
                btNext.setText(R.string.key_reconfigure);
                btNext.setVisibility(View.VISIBLE);
                btNext.setClickable(true);
                btVoiceSendSuccess.setVisibility(View.GONE);
                btVoiceSendFail.setVisibility(View.GONE);
                llAddFailHint.setVisibility(View.VISIBLE);
                break;
            case 0:
                setConfigIcon();
                sbConfigInfo.append(getString(R.string.key_device_config_status_send_data));
                configHint.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                btNext.setVisibility(View.GONE);
                btVoiceSendSuccess.setVisibility(View.VISIBLE);
                btVoiceSendFail.setVisibility(View.VISIBLE);
                llAddFailHint.setVisibility(View.GONE);
                break;
            case 1:
                setQueryIcon();
                // Setting the hint GONE here turns off both volume checks for the rest of the
                // screen's life.
                tvVolumeHint.setVisibility(View.GONE);
                sbConfigInfo.append("\n").append(getString(R.string.key_device_add_wait_device_online));
                configHint.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                btNext.setVisibility(View.VISIBLE);
                btVoiceSendSuccess.setVisibility(View.GONE);
                btVoiceSendFail.setVisibility(View.GONE);
                llAddFailHint.setVisibility(View.GONE);
                break;
            case 2:
                setQueryIcon();
                sbConfigInfo.append("\n").append(getString(R.string.key_binding));
                configHint.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                btNext.setVisibility(View.VISIBLE);
                btVoiceSendSuccess.setVisibility(View.GONE);
                btVoiceSendFail.setVisibility(View.GONE);
                llAddFailHint.setVisibility(View.GONE);
                break;
        }
        // Runs for every step, even though tvStatus is hidden in steps -1 and 0.
        tvStatus.setText(sbConfigInfo.toString());
    }

    @Override
    public void showConfigSuccess(Class t) {
        startActivity(t);
        finish();
    }

    @Override
    public DeviceAddVoiceWifiSetContract.Presenter createPresenter() {
        return new DeviceAddVoiceWifiSetPresenter(new DeviceAddVoiceWifiSetModel(), this);
    }

    @Override
    public void showCountdownInfo(int num) {
        // The countdown number replaces btNext's label. In steps 1 and 2, btNext is visible to
        // show it.
        btNext.setText(String.valueOf(num));
    }
}
