/*
 * Shows the device-reset step of device adding, and only lets the user move on once the phone's
 * location service and location permission are in place. The presenter built in createPresenter is
 * started from processLogic and drives the screen through the view callbacks: showHint picks the
 * animation and text, showChooseConfigWay opens the config-way chooser for a result, and
 * showCheckSuccess moves on to the router info screen. The next button checks location first. When
 * it is off, the button sends the user to the Google Play location dialog or to the system
 * settings, and only then asks for permission and calls the presenter's next(). Results from the
 * chooser, the "not reset" hint page and the settings screens all come back through
 * onActivityResult.
 */
package com.taltalia.qvfun.device.add.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.contract.DeviceAddResetContract;
import com.taltalia.qvfun.device.add.model.DeviceAddResetModel;
import com.taltalia.qvfun.device.add.presenter.DeviceAddResetPresenter;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvWifiUtil;
import com.taltalia.qvlib.util.ScreenUtil;

@SuppressLint("NonConstantResourceId")
public class DeviceAddResetActivity extends BaseDeviceAddActivity<DeviceAddResetContract.Presenter> implements DeviceAddResetContract.View {
    /**
     * These are the request codes used with startActivityForResult; onActivityResult switches on
     * them and also on a literal 10 that no constant here names.
     */
    private static final int REQUEST_CODE_CONFIG = 0;
    private static final int REQUEST_CODE_HINT = 1;
    private static final int REQUEST_CODE_LOCATION_OPEN_SETTING = 2;//打开系统设置定位服务

    @BindView(R.id.bt_next) Button btNext;
    @BindView(R.id.tv_not_reset) TextView tvNotReset;
    @BindView(R.id.iv_hint_img) LottieAnimationView ivHintImg;
    @BindView(R.id.tv_hint_txt) TextView tvHintTxt;
    @BindView(R.id.sv_hint) ScrollView svHint;
    @BindView(R.id.ll_location_hint) LinearLayout llLocationHint;
    @BindView(R.id.sv_hint_txt) ScrollView svHintTxt;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CONFIG:
                // A cancel from the config-way chooser that carries data stores its "type_add"
                // extra (0 when absent) as the default config. Any other result code closes this
                // screen as well.
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (data == null) {
                        LogUtil.e("data is null!");
                        return;
                    }
                    int type = data.getIntExtra("type_add", 0);
                    deviceAddInfo.getDeviceConfigInfo().setConfigDefault(type);
                } else {
                    finish();
                }
                break;
            case REQUEST_CODE_HINT:
                // The hint page returns RESULT_OK once the user confirms, and that replays the
                // next-button flow. btNext is null-checked because unbind sets it to null.
                if (resultCode == Activity.RESULT_OK) {
                    if (btNext != null) btNext.performClick();
                }
                break;
            case REQUEST_CODE_LOCATION_OPEN_SETTING:
                // A return from system location settings is only acted on if the service is now
                // on; otherwise nothing changes and the user can press next again.
                if (QvWifiUtil.CheckLocationService()) {
                    showRequestLocationHint(false);
                    QvPermissionUtils.location(mContext, () -> getP().next());
                }
                break;
            // Code 10 results are logged. RESULT_OK hides the location hint and continues as if
            // the service were on, RESULT_CANCELED shows the hint, and other codes do nothing.
            case 10:
                LogUtil.i("location failed:" + resultCode);
                switch (resultCode) {
                    case RESULT_OK:
                        LogUtil.i("location request success");
                        showRequestLocationHint(false);
                        QvPermissionUtils.location(mContext, () -> getP().next());
                        break;
                    case RESULT_CANCELED:
                        LogUtil.i("location request cancel");
                        showRequestLocationHint(true);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.bt_next, R.id.tv_not_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                //获取设置的手机定位状态
                boolean isLocate = QvWifiUtil.CheckLocationService();
                // With the location service off, the Google Play dialog is used when available.
                // Otherwise a confirm dialog opens system settings under
                // REQUEST_CODE_LOCATION_OPEN_SETTING, so that onActivityResult re-checks on
                // return.
                if (!isLocate) {
                    LogUtil.i("location failed");
                    if (QvWifiUtil.isGooglePlayServiceAvailable(this)) {
                        //google定位
                        QvWifiUtil.DisplayLocationSettingsRequest(this);
                    } else {
                        //普通定位
                        MyDialog2.Builder.ShowCommonDialog(this, R.string.key_device_add_open_location, () -> {
                            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(i, REQUEST_CODE_LOCATION_OPEN_SETTING);
                        });
                    }
                } else {
                    // Any earlier location hint is hidden first. next() is passed as the callback
                    // of the location permission request rather than called directly.
                    showRequestLocationHint(false);
                    QvPermissionUtils.location(mContext, () -> getP().next());
                }
                break;
            case R.id.tv_not_reset:
                // The hint page's RESULT_OK comes back to onActivityResult under
                // REQUEST_CODE_HINT.
                startActivityForResult(DeviceAddResetHintActivity.class, REQUEST_CODE_HINT);
                break;
            default:
                break;
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().init();
    }

    @Override
    public void setListener() {
        setRightBackBtn();
    }

    @Override
    public void showHint(int connectWay) {
        // -100 shows only the svHint scroll view and hides the not-reset link, skipping the
        // animation and text setup entirely.
        if (connectWay == -100) {
            svHint.setVisibility(View.VISIBLE);
            tvNotReset.setVisibility(View.INVISIBLE);
            return;
        }

        // For every other value both the text scroller and the animation become visible before the
        // per-type content is chosen.
        svHintTxt.setVisibility(View.VISIBLE);
        ivHintImg.setVisibility(View.VISIBLE);
        switch (connectWay) {
            // 0 and 1 loop the IoT reset animation and keep both the link and the layout's own
            // hint text.
            case 0:
            case 1:
                ivHintImg.setAnimation(R.raw.lottie_iot_reset);
                ivHintImg.setRepeatCount(ValueAnimator.INFINITE);
                ivHintImg.playAnimation();
                break;
            case 2:
            case 13:
                ivHintImg.setAnimation(R.raw.lottie_ids_reset);
                // A repeat count of 0 plays the animation once instead of looping it.
                ivHintImg.setRepeatCount(0);
                ivHintImg.playAnimation();
                tvNotReset.setVisibility(View.INVISIBLE);
                // Replaces btNext's layout params with fresh wrap-content ones plus a 100dp top
                // margin, so any other params set in the layout are dropped.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = ScreenUtil.dip2px(this, 100);
                btNext.setLayoutParams(layoutParams);

                String notResetPath = getString(R.string.key_device_add_hint_vdp); //string.xml常量
                // indexOf gives -1 when a word is missing, and setSpan would reject a negative
                // start, hence the >= 0 guards below. The end offsets 6 and 7 are the lengths of
                // "online" and "offline". For a text like "Tap online", the span covers 4..10 and
                // the word is drawn as the online icon.
                int Onoffline = notResetPath.indexOf("online"); //获取图片的位置
                int Onoffline1 = notResetPath.indexOf("offline"); //获取图片的位置
                //获取两张显示的图片
                ImageSpan imgSpan = new ImageSpan(this, R.drawable.device_add_hint_online);
                ImageSpan imgSpan1 = new ImageSpan(this, R.drawable.device_add_hint_offline);
                //在string位置替换为图片显示
                SpannableString string = new SpannableString(notResetPath);
                if (Onoffline >= 0)
                    string.setSpan(imgSpan, Onoffline, Onoffline + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (Onoffline1 >= 0)
                    string.setSpan(imgSpan1, Onoffline1, Onoffline1 + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvHintTxt.setText(string);
                break;
            case 12:
                ivHintImg.setAnimation(R.raw.lottie_box_reset);
                ivHintImg.setRepeatCount(ValueAnimator.INFINITE);
                ivHintImg.playAnimation();
                tvHintTxt.setText(R.string.key_add_device_box_boot_prompt);
                tvNotReset.setVisibility(View.INVISIBLE);
                break;
            // Any other type shows the monitor hint text with the looping IoT animation and hides
            // the link.
            default:
                tvHintTxt.setText(R.string.key_device_reset_hint_monitor);
                tvNotReset.setVisibility(View.INVISIBLE);
                ivHintImg.setAnimation(R.raw.lottie_iot_reset);
                ivHintImg.setRepeatCount(ValueAnimator.INFINITE);
                ivHintImg.playAnimation();
                break;
        }
    }

    @Override
    public void showCheckSuccess() {
        startActivity(DeviceAddRouterInfoActivity.class);
    }

    @Override
    public void showChooseConfigWay() {
        startActivityForResult(DeviceAddConfigWayActivity.class, REQUEST_CODE_CONFIG);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public DeviceAddResetContract.Presenter createPresenter() {
        return new DeviceAddResetPresenter(new DeviceAddResetModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_reset;
    }

    /**
     * true shows the location hint row; false uses GONE, so the row also takes no layout space.
     */
    private void showRequestLocationHint(boolean isShow) {
        llLocationHint.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
