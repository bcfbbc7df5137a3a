/*
 * Handles a device's unlock settings: quick (no-password) unlock, biometric unlock, changing the
 * password and checking it. Enabling either quick or biometric unlock goes through
 * updateUnlockStatus, which turns the other one off, so these paths never leave both on. On a
 * device that is not shared, turning quick unlock off and toggling biometric unlock each require a
 * password check through DeviceHelper first. currentCheckPasswordFunction records which flow last
 * asked for a check, and onPasswordCheck reads it afterwards. Every setting change is written to
 * the model and mirrored to the view together.
 */
package com.taltalia.qvfun.device.manage.presenter;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceUnlockConfigContract;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.util.SystemUtil;
import com.taltalia.qvlib.util.QvBiometricUtil;

public class DeviceUnlockConfigPresenter
    extends BaseDevicePresenter<DeviceUnlockConfigContract.Model, DeviceUnlockConfigContract.View>
    implements DeviceUnlockConfigContract.Presenter {

  /**
   * Values stored in currentCheckPasswordFunction.
   */
  private static final int FUNCTION_MODIFY_PASSWORD = 0;
  private static final int FUNCTION_QUICK           = 1;
  private static final int FUNCTION_BIOLOGICAL      = 2;

  /**
   * Holds 0, FUNCTION_MODIFY_PASSWORD, until a flow sets it.
   */
  private int currentCheckPasswordFunction;

  /**
   * Field initializers run after super(m, v) returns, so getV() is already set here. The view's
   * activity must be a FragmentActivity, or this cast throws.
   */
  private final QvBiometricUtil qvBiometricUtil =
      new QvBiometricUtil((FragmentActivity) getV().getActivity());

  public DeviceUnlockConfigPresenter(
      DeviceUnlockConfigContract.Model m, DeviceUnlockConfigContract.View v) {
    super(m, v);
  }

  @Override
  public void queryCurrentState() {
    // Rows: 0 is always shown. Row 1 needs no-login-share support on a bound device that is not
    // shared. Row 2 needs QR-code unlock support and unlock permission. Row 3 is always hidden.
    getV().showOrHideView(0, true);
    getV().showQuickUnlockStatus(getDevice().isDeviceSwitchStateNoPasswordUnlock());
    getV()
        .showOrHideView(
            1,
            getDevice().getDeviceAbility().isSupportNoLoginShare()
                && !getDevice().isShareDevice()
                && getDevice().isBindDevice());
    getV()
        .showOrHideView(
            2,
            getDevice().getDeviceAbility().isSupportQrCodeUnlock()
                && getDevice().getDevicePermissionInfo().allowUnlock());
    getV().showOrHideView(3, false);
    getV().showBiologicalStatus(getDevice().isDeviceSwitchStateBiologicalUnlock());
  }

  @Override
  public void switchQuickUnlockStatus() {
    // If quick unlock is off, it is turned on and biometric unlock is turned off. If it is on and
    // the device is shared, it is turned off directly. If it is on and the device is not shared,
    // it is turned off only after the password check.
    if (!getDevice().isDeviceSwitchStateNoPasswordUnlock()) {
      // After quick unlock is enabled, the stored unlock password is cleared
      getDevice().setUnlockPassword("");
      updateUnlockStatus(true, false);
    } else if (getDevice().isShareDevice()) {
      getM().setQuickUnlockStatus(false);
      getV().showQuickUnlockStatus(false);
    } else {
      currentCheckPasswordFunction = FUNCTION_QUICK;
      // The lambda that turns quick unlock off runs from the listener built by
      // getSimpleLoadListener once the check completes.
      DeviceHelper.getInstance()
          .checkUnlockPasswordDefault(
              ((BaseActivity) getV().getActivity()),
              getDevice(),
              getSimpleLoadListener(
                  code -> {
                    getM().setQuickUnlockStatus(false);
                    getV().showQuickUnlockStatus(false);
                  }));
    }
  }

  @Override
  public void switchBiologicalUnlockStatus() {
    // Shared devices skip the password check and go straight to the toggle.
    if (!getDevice().isShareDevice()) {
      currentCheckPasswordFunction = FUNCTION_BIOLOGICAL;
      DeviceHelper.getInstance()
          .checkUnlockPasswordDefault(
              ((BaseActivity) getV().getActivity()),
              getDevice(),
              getSimpleLoadListener(code -> startSwitchBiologicalUnlockStatus()));
    } else {
      startSwitchBiologicalUnlockStatus();
    }
  }

  private void startSwitchBiologicalUnlockStatus() {
    boolean deviceSwitchStateBiologicalUnlock = getDevice().isDeviceSwitchStateBiologicalUnlock();
    // Enabling requires a biometric verification: success turns biometric on and quick unlock off,
    // while failure or lockout only shows a message. Disabling happens at once, with no
    // verification.
    if (!deviceSwitchStateBiologicalUnlock) {
      SystemUtil.requestBiologicalVerify(
          qvBiometricUtil,
          false,
          new SystemUtil.BiometricVerifyCallBack() {
            @Override
            public void onSuccess() {
              updateUnlockStatus(false, true);
            }

            @Override
            public void onFail(String string) {
              getV().showMessage(string);
            }

            @Override
            public void onTextClick() {}

            @Override
            public void onLockout(int errorCode) {
              getV().showMessage(errorCode);
            }
          });
    } else {
      getM().setBiologicalUnlockStatus(false);
      getV().showBiologicalStatus(false);
    }
  }

  /**
   * Model and view are updated together for each flag; for example (true, false) turns quick
   * unlock on and biometric unlock off.
   */
  private void updateUnlockStatus(boolean isQuickUnlock, boolean isBiologicalUnlock) {
    getM().setQuickUnlockStatus(isQuickUnlock);
    getV().showQuickUnlockStatus(isQuickUnlock);

    getM().setBiologicalUnlockStatus(isBiologicalUnlock);
    getV().showBiologicalStatus(isBiologicalUnlock);
  }

  @Override
  public void modifyPassword() {
    currentCheckPasswordFunction = FUNCTION_MODIFY_PASSWORD;
    // Here the view itself is cast to BaseActivity, so the view must be one. The callback opens
    // the modify-password screen whenever it runs while the view is attached.
    DeviceHelper.getInstance()
        .checkUnlockPasswordDefault(
            ((BaseActivity) getV()),
            getDevice(),
            (LoadListener<Boolean>) result -> {
              if (!isViewAttached()) return;
              getV().showModifyPassword();
            });
  }

  @Override
  public void checkPassword(String password) {
    // Without no-login-share support, the password is compared locally against the device auth
    // code. With it, the device checks the password.
    if (!getDevice().getDeviceAbility().isSupportNoLoginShare()) {
      // Compare directly with the local device password
      boolean b = DeviceHelper.getInstance().compareDevicePassword(getDevice().getAuthCode(), password);
      if (b) {
        getM().setQuickUnlockStatus(true);
        getV().showQuickUnlockStatus(true);
      } else {
        getV().showPasswordError();
      }
    } else {
      // Let the device verify the unlock password
      getV().showLoading();
      getM()
          .checkUnlockPassword(
              password,
              result -> {
                if (!isViewAttached()) return;
                getV().hideLoading();
                // A failed request shows its code; a successful request whose result is false
                // shows a password error instead.
                if (!result.retSuccess()) {
                  getV().showResult(result.getCode());
                  return;
                }

                if (result.getResult()) {
                  getM().setQuickUnlockStatus(true);
                  getV().showQuickUnlockStatus(true);
                } else {
                  getV().showPasswordError();
                }
              });
    }
  }

  @Override
  public void onPasswordCheck() {
    // Re-runs the quick-unlock toggle only when the last recorded check was for password
    // modification, which includes the initial value 0.
    if (currentCheckPasswordFunction == FUNCTION_MODIFY_PASSWORD) {
      switchQuickUnlockStatus();
    }
  }
}
