/*
 * Screen that asks for a device's add status and redraws itself for each answer reported through
 * its view-callback methods. processLogic starts the query with getP().queryStatus(). showQuerying
 * plays a looping animation, and each other show method swaps the hint text, the bottom button's
 * label and click action, and the status images. The shared deviceAddInfo supplies the animation
 * resource and the config info whose category picks the device-type icon. Choosing a config way
 * goes through a result-returning screen with request code 0, which onActivityResult handles.
 */
package com.taltalia.qvfun.device.add.view;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.contract.DeviceAddStatusQueryContract;
import com.taltalia.qvfun.device.add.model.DeviceAddStatusQueryModel;
import com.taltalia.qvfun.device.add.presenter.DeviceAddStatusQueryPresenter;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;

public class DeviceAddStatusQueryActivity extends BaseDeviceAddActivity<DeviceAddStatusQueryContract.Presenter> implements DeviceAddStatusQueryContract.View {

    /**
     * The Lottie view also serves as a plain image holder: showCannotAddView cancels its animation
     * and loads the type icon into it.
     */
    @BindView(R.id.iv_status) LottieAnimationView ivStatus;
    @BindView(R.id.tv_querying) TextView tvQuerying;
    @BindView(R.id.tv_hint) TextView tvHint;
    @BindView(R.id.bt_bottom) Button btBottom;
    @BindView(R.id.tv_reset_hint) TextView tvResetHint;
    @BindView(R.id.iv_status_status) ImageView ivStatusStatus;
    @BindView(R.id.iv_device_type_icon) ImageView ivDeviceTypeIcon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_status_query;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 pairs with showChooseConfigWay. Any result code other than 0 closes this
        // screen, while 0 reads the chosen way from the "type_add" extra, which defaults to 0 when
        // absent.
        if (requestCode == 0) {
            if (resultCode != 0) {
                finish();
            } else {
                Intent intent = data;
                // A null result intent is only logged, which leaves the config default and add
                // type unchanged.
                if (intent == null) {
                    LogUtil.e("data is null!");
                    return;
                }
                int type = intent.getIntExtra("type_add", 0);
                deviceAddInfo.getDeviceConfigInfo().setConfigDefault(type);
                getP().setAddType();
            }
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // The status query starts only after the base class's processLogic has run.
        getP().queryStatus();
    }

    @Override
    public void showBindSuccess(boolean success) {
        // On success the flow moves to the config screen and this one is closed, so back does not
        // return here. On failure backToMain() is called instead.
        if (success) {
            startActivity(DeviceAddConfigActivity.class);
            finish();
        } else {
            backToMain();
        }
    }

    @Override
    public void showChooseConfigWay() {
        startActivityForResult(DeviceAddConfigWayActivity.class, 0);
    }

    @Override
    public void showDeviceAddAble() {
        tvQuerying.setVisibility(View.GONE);
        tvHint.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.device_add_status_status_online).into(ivStatusStatus);
        tvHint.setText(R.string.key_add_device_add_directly);
        // Passing null binds without a password; showPasswordError is the path that retries with
        // one the user types.
        btBottom.setOnClickListener(v -> getP().bindDevice(null));
        btBottom.setVisibility(View.VISIBLE);
        tvResetHint.setVisibility(View.GONE);
        // showDeviceType(true) hides the Lottie view and shows the status badge and type icon in
        // its place.
        showDeviceType(true);
        Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(ivDeviceTypeIcon);
    }

    @Override
    public void showDeviceAdded() {
        tvHint.setText(R.string.key_device_exist);
        showCannotAddView();
    }

    @Override
    public void showDeviceBound() {
        tvHint.setText(R.string.key_sdk_device_bind_by_others);
        showCannotAddView();
    }

    @Override
    public void showDeviceNeverOnline() {
        // Only a dialog is shown here; the hint, button and animation are left as they were.
        MyDialog2.Builder.GenerateInfoDialog(this, R.string.key_sdk_device_never_online).show();
    }

    @Override
    public void showDeviceOffline(boolean needReset) {
        Glide.with(this).load(R.drawable.device_add_status_status_offline).into(ivStatusStatus);
        showDeviceType(true);
        Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(ivDeviceTypeIcon);
        // With needReset the config-device flag is set, then the reset screen replaces this one.
        if (needReset) {
            deviceAddInfo.setConfigDevice(true);
            startActivity(DeviceAddResetActivity.class);
            finish();
        } else {
            tvQuerying.setVisibility(View.GONE);
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(R.string.key_device_offline);
            btBottom.setText(R.string.key_confirm);
            // In the offline case the button only closes the screen, so no binding is offered.
            btBottom.setOnClickListener(v -> finish());
            btBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDeviceOnline(boolean needReset) {
        Glide.with(this).load(R.drawable.device_add_status_status_online).into(ivStatusStatus);
        tvQuerying.setVisibility(View.GONE);
        tvHint.setVisibility(View.VISIBLE);
        tvHint.setText(R.string.key_add_device_online);
        // Every show method sets its own listener on the shared button, replacing the previous
        // one, so only the most recent state's action runs.
        btBottom.setOnClickListener(v -> getP().bindDevice(null));
        btBottom.setVisibility(View.VISIBLE);
        btBottom.setText(R.string.key_add);
        // The reset link appears only when needReset is true, and tapping it calls
        // checkDeviceAddType(true).
        tvResetHint.setVisibility(needReset ? View.VISIBLE : View.GONE);
        tvResetHint.setOnClickListener(v -> getP().checkDeviceAddType(true));
        showDeviceType(true);
        Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(ivDeviceTypeIcon);
    }

    @Override
    public void showPasswordError() {
        showMessage(R.string.key_sdk_password_error);
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle(R.string.key_enter_password);
        dialog.setEtInputMaxLength(16);
        dialog.setShowOrHideEdit(true);
        dialog.setEditHintText(R.string.key_password_length_hint);
        dialog.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
            String s = dialog.getEditText();
            // Empty input returns without dismissing, so the dialog stays open until text is
            // entered.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            dialog.dismiss();
            getP().bindDevice(s);
        });
        dialog.show();
    }

    @Override
    public void showQueryFail() {
        tvHint.setText(R.string.key_ret_connect_service_fail);
        tvHint.setVisibility(View.VISIBLE);
        tvQuerying.setVisibility(View.GONE);
        Glide.with(this).load(R.drawable.device_add_status_status_offline).into(ivStatusStatus);
        btBottom.setText(R.string.key_retry);
        btBottom.setOnClickListener(v -> getP().queryStatus());
        btBottom.setVisibility(View.VISIBLE);
        showDeviceType(true);
        Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(ivDeviceTypeIcon);
    }

    @Override
    public void showQuerying() {
        tvQuerying.setVisibility(View.VISIBLE);
        tvHint.setVisibility(View.GONE);
        btBottom.setVisibility(View.GONE);
        tvResetHint.setVisibility(View.GONE);
        ivStatus.setAnimation(deviceAddInfo.getLottieQueryRes());
        // INFINITE keeps the query animation looping until another state hides the view or
        // showCannotAddView cancels it.
        ivStatus.setRepeatCount(ValueAnimator.INFINITE);
        ivStatus.playAnimation();
        showDeviceType(false);
    }

    /**
     * Maps the config info's category to a type icon. For example, category 9 gives the ipc
     * drawable and 12 gives the box drawable. A null config info is logged, and both that case and
     * any unlisted category, such as 14, fall through to the online status drawable.
     */
    public int getDeviceAddTypeIcon(DeviceConfigInfo deviceConfigInfo) {
        if (deviceConfigInfo != null) {
            switch (deviceConfigInfo.getCategory()){
                case 0:
                case 1:
                case 3:
                case 4:
                    return R.drawable.device_add_status_type_iot;
                case -100:
                case 2:
                    return R.drawable.device_add_status_type_ids;
                case 5:
                case 11:
                    return R.drawable.device_add_status_type_xvr;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    return R.drawable.device_add_status_type_ipc;
                case 12:
                    return R.drawable.device_add_status_type_box;
                case 13:
                    return R.drawable.device_add_status_type_ods;

            }
        } else {
            LogUtil.i("device category is null");
        }
        return R.drawable.device_add_status_online;
    }

    @Override
    public DeviceAddStatusQueryContract.Presenter createPresenter() {
        return new DeviceAddStatusQueryPresenter(new DeviceAddStatusQueryModel(), this);
    }

    /**
     * Shared ending for the added and bound states; the caller sets the hint text first. The
     * button only closes the screen. The looping animation is stopped before the static type icon
     * is loaded into the same view, so the icon replaces the animation.
     */
    private void showCannotAddView() {
        tvQuerying.setVisibility(View.GONE);
        tvHint.setVisibility(View.VISIBLE);
        btBottom.setText(R.string.key_confirm);
        btBottom.setOnClickListener(v -> finish());
        btBottom.setVisibility(View.VISIBLE);
        showDeviceType(false);
        ivStatus.cancelAnimation();
        Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(ivStatus);
    }

    /**
     * INVISIBLE rather than GONE keeps the Lottie view's layout space while the badge and type
     * icon show. With show false, the badge and icon are GONE and the Lottie view is visible.
     */
    private void showDeviceType(boolean show) {
        ivStatus.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        ivDeviceTypeIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        ivStatusStatus.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
