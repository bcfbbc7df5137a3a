/*
 * Turns the camera capture screen into the start of adding a device. A decoded QR string reaches
 * onDecode either from the live preview or from a gallery image decoded off the main thread in
 * scanResult. onDecode passes it to DeviceHelper.dealWithQrInfo, whose callback opens the next add
 * step, hands a share payload to DeviceShareManager, or resumes scanning. The addType read from
 * the launching intent is copied into every intent built by createIntent, and it also picks the
 * title, whether the LAN search link shows, and the screen opened by startTargetActivity.
 * isPausing and isShowLight are shared by the lifecycle callbacks and the torch and image-decode
 * handlers.
 */
package com.taltalia.qvfun.main.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.QrCodeParseUtils;
import com.google.zxing.client.android.ScannerConfig;
import com.gyf.immersionbar.ImmersionBar;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.view.DeviceAddResetActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddStatusQueryActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddTypeSelectActivity;
import com.taltalia.qvfun.device.add.view.DeviceInfoInputActivity;
import com.taltalia.qvfun.device.add.view.DeviceSearchActivity;
import com.taltalia.qvfun.publico.common.AppConfig;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.DeviceShareManager;
import com.taltalia.qvfun.publico.util.DeviceTypeUtil;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvToastUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 二维码扫描
 */
public class ScannerActivity extends CaptureActivity {
    static {
        // These ScannerConfig values are set once, when the class loads, before any instance
        // exists; the log callback sends decoder messages to LogUtil with an empty tag.
        ScannerConfig.IS_VIBRATE = true;
        ScannerConfig.IS_PLAY_BEEP = true;
        ScannerConfig.FRAME_BOTTOM = 3;
        QrCodeParseUtils.setLogCallBack(message -> LogUtil.i("" ,message));
    }

    /**
     * Launch mode from the "intent_device_add_type" extra: 0 when the extra is absent, and 2
     * selects the Wi-Fi/reset flow; it is forwarded unchanged to every screen opened through
     * createIntent.
     */
    private int addType;
    private ImmersionBar immersionBar;
    private ImageView ivLight;
    /**
     * Torch state as last requested by the light button; onPause resets it to false so the icon
     * shows the light as off after a pause.
     */
    private boolean isShowLight;
    private ProgressDialog mProgressDialog;
    /**
     * True between onPause and onResume; scanResult's callbacks check it and return early for a
     * result that arrives while the activity is paused.
     */
    private boolean isPausing = false;
    private TextView tvLan;

    /**
     * Request code 2 is the one onActivityResult matches to send the picked image Uri into
     * scanResult.
     */
    private void choosePhoto() {
        Intent intentPhoto = new Intent(Intent.ACTION_PICK, null);
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        intentPhoto.setDataAndType(uri, "image/*");
        startActivityForResult(intentPhoto, 2);
    }

    /**
     * Each follow-up screen receives the current addType so it knows which add flow it belongs to.
     */
    private Intent createIntent(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("intent_device_add_type", addType);
        return intent;
    }

    /**
     * The dialog is created lazily, only once; it can be cancelled with back but not by touching
     * outside it.
     */
    private void initProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.CustomDialog);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    private void showLightStatus() {
        ivLight.setImageResource(isShowLight ? R.drawable.icon_light_open : R.drawable.icon_light_close);
    }

    /**
     * Used when dealWithQrInfo asks for a dialog; scanning stays stopped until the user confirms,
     * and then the preview restarts with no delay (0 ms).
     */
    private void showNotDeviceDialog() {
        MyDialog2 dialog = new MyDialog2(this);
        dialog.setTitle(getString(R.string.key_add_device_qr_error));
        dialog.setMessage(getString(R.string.key_add_device_qr_error_prompt));
        dialog.setCancelable(false);
        dialog.setPositiveClickListener(getString(R.string.key_dialog_confirm), () -> {
            dialog.dismiss();
            restartPreviewAfterDelay(0L);
        });
        dialog.show();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scanner;
    }

    @Override
    protected int getPreviewViewId() {
        return R.id.preview_view;
    }

    @Override
    protected int getViewfinderViewId() {
        return R.id.viewfinder_view;
    }

    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Returns early when no data intent comes back; only request code 2 is handled here, and any
     * other code reaches only the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        if (requestCode == 2) {
            Uri uri = data.getData();
            scanResult(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setBeepManageRes(R.raw.beep);

        super.onCreate(savedInstanceState);
        immersionBar = ImmersionBar.with(this).
                statusBarDarkFont(false, 0.2f);

        // Below API 23 the bar is set to fit system windows; from API 23 on, that call is skipped.
        if (Build.VERSION.SDK_INT < 23) {
            immersionBar.fitsSystemWindows(true);
        }
        immersionBar.init();
        CommonTitleBar titleBar = findViewById(R.id.publico_titlebar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        TextView tv = titleBar.getCenterTextView();
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setText(R.string.key_scan_qr_code);
        titleBar.getLeftImageButton().setImageResource(R.drawable.publico_selector_btn_white);

        titleBar.getLeftImageButton().setOnClickListener(v -> finish());
        ivLight = findViewById(R.id.iv_light);
        // Flips the requested torch state and updates the icon to match it.
        ivLight.setOnClickListener(v -> {
            isShowLight = !isShowLight;
            setTorch(isShowLight);
            showLightStatus();
        });
        tvLan = findViewById(R.id.tv_lan);
        tvLan.setOnClickListener(v -> {
            startActivity(createIntent(DeviceSearchActivity.class));
        });
        findViewById(R.id.iv_picture).setOnClickListener(v -> choosePhoto());
        findViewById(R.id.tv_manual).setOnClickListener(v -> {
            // With exactly one supported device config, manual entry skips the type picker and
            // opens the info form with that config preloaded; with any other count, the user picks
            // a type first.
            if (AppConfig.APP_DEVICE_CONFIG_SUPPORT.length == 1) {
                Intent intent = createIntent(DeviceInfoInputActivity.class);
                intent.putExtra("device_config_info",
                        DeviceTypeUtil.getInstance().getDeviceConfigInfo(AppConfig.APP_DEVICE_CONFIG_SUPPORT[0]));
                startActivity(intent);
            } else {
                Class<?> clazz = DeviceAddTypeSelectActivity.class;
                startActivity(createIntent(clazz));
            }
        });
        // Read after the click listeners are set, but those lambdas read addType only when
        // clicked, so they see this value. Title: 0 shows "add device", 2 shows the Wi-Fi title
        // and hides the LAN link, and any other value keeps the scan title.
        addType = getIntent().getIntExtra("intent_device_add_type", 0);
        if(addType != 0) {
            if(addType == 2) {
                tv.setText(R.string.key_me_wifi);
                tvLan.setVisibility(View.GONE);
            } else {
                tv.setText(R.string.key_scan_qr_code);
            }
        } else {
            tv.setText(R.string.key_add_device);
        }

        // 获取最新设备配置信息
        DeviceTypeUtil.getInstance().getDeviceConfigListInfo(ret -> LogUtil.i("update ret: " + (ret.getCode())));
    }

    @Override
    protected void onDecode(String result) {
        LogUtil.i("onDecode: " + result);
        // TextUtils.isEmpty covers both null and "", so either one shows the failure toast and
        // restarts the preview after 1000 ms.
        if (TextUtils.isEmpty(result)) {
            QvToastUtil.showS(R.string.key_scan_fail);
            restartPreviewAfterDelay(1000);
            return;
        }

        // Device-add info opens the next step and closes the scanner; share info goes to
        // DeviceShareManager with this activity as context, and then the scanner closes.
        DeviceHelper.dealWithQrInfo(result, new DeviceHelper.QrInfoCallBack() {
            @Override
            public void findDeviceAddInfo(DeviceAddInfo deviceAddInfo) {
                startTargetActivity(deviceAddInfo);
            }

            @Override
            public void findDeviceShareInfo(DeviceShareInfo deviceShareInfo) {
                DeviceShareManager.getInstance().dealWithDeviceShareInfo(ScannerActivity.this, deviceShareInfo);
                finish();
            }

            @Override
            public void noFind(boolean showDialog) {
                // noFind either blocks on the error dialog or quietly retries after 1000 ms, as
                // the helper decides.
                if(showDialog) {
                    showNotDeviceDialog();
                } else {
                    restartPreviewAfterDelay(1000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPausing = true;
        // The torch flag and its icon are reset here so the button shows off after the pause.
        isShowLight = false;
        showLightStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPausing = false;
    }

    /**
     * 解析图片二维码
     */
    public void scanResult(Uri uri) {
        // The spinner shows first; decoding runs on the io scheduler, and the text comes back on
        // the main thread, where onNext hands it to onDecode like a camera result.
        showLoading();
        Observable.create((ObservableOnSubscribe<String>) e -> {
            String content = QrCodeParseUtils.syncDecodeQRCode(ScannerActivity.this, uri);
            e.onNext(content);
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                // A decoded result that arrives while paused is ignored.
                if (isPausing)
                    return;
                hideLoading();
                onDecode(s);
            }

            @Override
            public void onError(Throwable e) {
                // Failures while paused are ignored as well; otherwise the error is logged, a
                // failure toast shows, and the spinner is hidden.
                if (isPausing)
                    return;
                LogUtil.printStackTrace(e);
                Toast.makeText(ScannerActivity.this, ScannerActivity.this.getString(R.string.key_scan_fail), Toast.LENGTH_SHORT).show();
                hideLoading();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Calls made while the dialog is already showing do nothing; setContentView comes after
     * show(), once the dialog has been created, so the custom layout replaces the default progress
     * view.
     */
    public void showLoading() {
        initProgressDialog();
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    /**
     * addType 2 opens the reset screen, and any other value opens the status-query screen; the
     * parsed info travels under "device_add_info", and the scanner finishes so back does not
     * return to it.
     */
    protected void startTargetActivity(DeviceAddInfo deviceAddInfo){
        Class<?> clazz = DeviceAddStatusQueryActivity.class;
        if(addType == 2) {
            clazz = DeviceAddResetActivity.class;
        }
        Intent intent = createIntent(clazz);
        intent.putExtra("device_add_info", deviceAddInfo);
        startActivity(intent);
        finish();
    }
}
