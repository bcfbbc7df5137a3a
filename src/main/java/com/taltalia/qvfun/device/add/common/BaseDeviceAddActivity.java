/*
 * Base for each screen of the device-add flow. It reads the add info and add type from the
 * launching intent, then runs the parent's onCreate. createIntent copies both values, plus the uid
 * when info is present, into every intent it builds, so the next screen of this base reads the
 * same values. Presenters get them back through getDeviceAddInfo and getAddType. Helpers cover the
 * only-configure-Wi-Fi mode, restarting configuration and a dialog that confirms cancelling the
 * add.
 */
package com.taltalia.qvfun.device.add.common;

import android.content.Intent;
import android.os.Bundle;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.view.DeviceAddResetActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.MyDialog2;

/**
 * @Description: 操作设备添加的Activity基类
 */
public abstract class BaseDeviceAddActivity<P extends IDeviceAddPresenter> extends TitlebarBaseActivity<P> implements IDeviceAddView {

    protected DeviceAddInfo deviceAddInfo;
    protected int addType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the values are already set if the parent's setup asks for
        // them, for example a presenter whose constructor reads them from this view.
        deviceAddInfo = getIntent().getParcelableExtra("device_add_info");
        // Defaults to 0 when the extra is missing; isOnlyConfigWifi treats 2 as the configure-only
        // mode.
        addType = getIntent().getIntExtra("intent_device_add_type", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Intent createIntent(Class clazz) {
        Intent intent = new Intent(BaseDeviceAddActivity.this, clazz);
        intent.putExtra("device_add_info", deviceAddInfo);
        intent.putExtra("intent_device_add_type", addType);
        // The uid is added only when info exists, so a missing info object is never dereferenced.
        if (deviceAddInfo != null) {
            intent.putExtra("intent_device_uid", deviceAddInfo.getUid());
        }
        return intent;
    }

    @Override
    public DeviceAddInfo getDeviceAddInfo() {
        return deviceAddInfo;
    }

    @Override
    public int getAddType() {
        return addType;
    }

    /**
     * 是否只配网
     *
     * @return 只配网时为 true
     */
    protected boolean isOnlyConfigWifi() {
        return addType == 2;
    }

    /**
     * 重新配网
     */
    protected void reconfigure() {
        startActivity(DeviceAddResetActivity.class);
        // Finishes this screen after starting the reset screen, so back navigation does not return
        // here.
        finish();
    }

    /**
     * 显示取消添加弹窗
     */
    protected void showCancelAddDialog() {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setMessage(getString(R.string.key_device_add_cancel));
        // Confirming dismisses the dialog and leaves through backToMain; the negative button only
        // dismisses.
        dialog.setPositiveClickListener(getString(R.string.key_dialog_confirm), () -> {
            dialog.dismiss();
            backToMain();
        });
        dialog.setNegativeClickListener(getString(R.string.key_cancel), dialog::dismiss);
        dialog.show();
    }

    public interface Interceptor {
        Intent onInterceptor(Intent intent);
    }
}
