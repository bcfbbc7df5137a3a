/*
 * Drives a screen that changes a device password, with the validation rules and hint text chosen
 * by a modify type read from the intent. Two input checks each update a flag: one on the
 * new/confirm pair and one on the old field. The confirm button is enabled only while both flags
 * are true, and pressing it hands the old and new text to the presenter. Device-change events for
 * this device are remembered and forwarded to a listener that can be registered later. On success
 * the screen opens device sharing, returns to the main screen for the initial-setup type, or
 * finishes with RESULT_OK.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceVerificationCodeModifyContract;
import com.taltalia.qvfun.device.manage.model.DeviceVerifyCodeModifyModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceVerifyCodeModifyPresenter;
import com.taltalia.qvfun.publico.common.InputCheckHelper;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.view.MyPasswordEditView;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvSoftKeyBoardListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceVerificationCodeModifyActivity extends BaseDeviceActivity<DeviceVerificationCodeModifyContract.Presenter>
        implements DeviceVerificationCodeModifyContract.View {
    /**
     * Intent extra keys read in processLogic. The modify type defaults to TYPE_DEVICE when the
     * extra is absent, and the share flag defaults to false.
     */
    public static final String INTENT_MODIFY_TYPE = "intent_modify_type";
    public static final String INTENT_IS_SHARE_DEVICE = "intent_is_share_device";
    public static final int TYPE_DEVICE = 0;
    public static final int TYPE_UNLOCK = 1;
    public static final int TYPE_INIT = 3;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.cev_old)
    MyCheckEditView cevOld;
    @BindView(R.id.cev_new)
    MyPasswordEditView cevNew;
    @BindView(R.id.cev_confirm)
    MyPasswordEditView cevConfirm;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.sv_window)
    ScrollView svWindow;
    /**
     * Registered through setDeviceStateChangeListener, so it may still be null when a
     * device-change event arrives.
     */
    private DeviceVerificationCodeModifyContract.DeviceStateChangeListener listener;
    /**
     * Validity of the new/confirm pair (statusNew) and of the old field (statusOld); checkStatus
     * needs both to be true.
     */
    private boolean statusNew;
    private boolean statusOld;
    /**
     * True only for TYPE_INIT, where it sends both the back press and a successful change to the
     * main screen.
     */
    private boolean isInit;
    /**
     * Records that a change event for this device arrived since the last confirm tap, so a
     * listener registered afterwards still gets onChange.
     */
    private boolean isDeviceChangeMessage;
    int modifyType;
    private boolean isShareDevice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dev_verification_code_modify;
    }

    @Override
    public void initView(Bundle bundle) {
        // Starts disabled because both status flags start false; only checkStatus turns it back
        // on.
        btConfirm.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        if (isInit) {
            backToMain();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.bt_confirm, R.id.ll_background})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_background:
                hideSoftInput();
                break;
            case R.id.bt_confirm:
                // Clears any earlier event so that only events arriving after this request are
                // replayed to a newly registered listener.
                isDeviceChangeMessage = false;
                getP().modify(cevOld.getInputText(), cevNew.getInputText());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(MessageDeviceChangeEvent event) {
        LogUtil.i("onDeviceChangeMessage");
        String uid = device.getCid();
        // Events for other devices are ignored; the match is on the current device's cid.
        if (uid.equals(event.getUid())) {
            isDeviceChangeMessage = true;
            if (listener != null) {
                listener.onChange();
            }
        }
    }
    private void checkStatus() {
        btConfirm.setEnabled(statusOld && statusNew);
    }


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void processLogic() {
        super.processLogic();

        modifyType = getIntent().getIntExtra(INTENT_MODIFY_TYPE, TYPE_DEVICE);
        isShareDevice = getIntent().getBooleanExtra(INTENT_IS_SHARE_DEVICE, false);
        getP().setDevice(modifyType);

        // Shared callback for the new/confirm check. Each report overwrites statusNew and
        // re-evaluates the button.
        InputCheckHelper.OnCheckListener listener = status -> {
            this.statusNew = status;
            checkStatus();
        };
        switch (modifyType) {
            case TYPE_UNLOCK:
                InputCheckHelper.setDeviceUnlockPasswordCheck(device, cevNew, cevConfirm, listener);
                tvHint.setText(R.string.key_modify_unlock_password);
                break;
            case TYPE_INIT:
                isInit = true;
                InputCheckHelper.setDevicePasswordCheck(device, cevNew, cevConfirm, listener);
                tvHint.setText(R.string.key_init_pwd_hint);
                break;
            // Covers TYPE_DEVICE and any type value that is not TYPE_UNLOCK or TYPE_INIT.
            default:
                InputCheckHelper.setDevicePasswordCheck(device, cevNew, cevConfirm, listener);
                tvHint.setText(R.string.key_change_password);
                break;
        }

        // The title bar is transparent except in the initial-setup flow, which gets a right-side
        // back button instead.
        setTransparentTitleBar(!isInit);
        if (isInit) {
            setRightBackBtn();
        }
    }

    @Override
    public void setDeviceStateChangeListener(DeviceVerificationCodeModifyContract.DeviceStateChangeListener listener) {
        this.listener = listener;
        // Replays a change event that arrived while no listener was set, because
        // onDeviceChangeMessage could only record it then.
        if (isDeviceChangeMessage) {
            listener.onChange();
        }
    }

    @Override
    public DeviceVerificationCodeModifyContract.Presenter createPresenter() {
        return new DeviceVerifyCodeModifyPresenter(new DeviceVerifyCodeModifyModel(), this);
    }

    @Override
    public void setListener() {
        super.setListener();
        // While the soft keyboard is shown, the scroll view moves down by its own height so the
        // lower fields and button come into view; when the keyboard hides, it returns to the top.
        QvSoftKeyBoardListener.SetListener(this, (isShow, height) -> {
            if (isShow) {
                svWindow.smoothScrollTo(0, svWindow.getHeight());
            } else {
                svWindow.smoothScrollTo(0, 0);
            }
        });
    }

    @Override
    public void showModifySuccess() {
        showMessage(R.string.key_modify_success);
        // Sharing takes priority over the initial-setup route when both flags are set.
        if (isShareDevice) {
            DeviceHelper.getInstance().startShareDevice(this, device.getCid());
            finish();
        } else if (isInit) {
            backToMain();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void showOrHideOldPassword(boolean isVisible) {
        cevOld.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            InputCheckHelper.setNotEmptyCheck(cevOld, status -> {
                this.statusOld = status;
                checkStatus();
            });
        } else {
            // With the old field hidden there is nothing to check. checkStatus is not called here,
            // so the button only updates on the next new-password report.
            this.statusOld = true;
        }
    }
}
