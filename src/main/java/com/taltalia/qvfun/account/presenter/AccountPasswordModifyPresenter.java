/*
 * Validates a password-change form, asks the model to change the password and, on success, writes
 * the new password into both the logged-in user object and AppInfo. Validation stops at the first
 * failed check and shows a single message. The model is called only when every check passes and a
 * user is present.
 */
package com.taltalia.qvfun.account.presenter;

import android.text.TextUtils;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.contract.AccountPasswordModifyContract;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvlib.util.QvTextUtil;

public class AccountPasswordModifyPresenter extends BasePresenter<AccountPasswordModifyContract.Model,AccountPasswordModifyContract.View>  implements AccountPasswordModifyContract.Presenter{
  public AccountPasswordModifyPresenter(AccountPasswordModifyContract.Model m, AccountPasswordModifyContract.View v) {
    super(m, v);
  }

  @Override
  public void passwordModify(String oldPassword, String newPassword, String confirmPassword) {
    if (TextUtils.isEmpty(oldPassword)){
      getV().showMessage(R.string.key_password_cannot_empty);
      return;
    }

    if (TextUtils.isEmpty(newPassword)){
      getV().showMessage(R.string.key_password_cannot_empty);
      return;
    }

    if (TextUtils.isEmpty(confirmPassword)){
      getV().showMessage(R.string.key_password_cannot_empty);
      return;
    }
    // The match check comes before the format and length checks, so a mismatched pair never
    // reaches them.
    if (!newPassword.equals(confirmPassword)){
      getV().showMessage(R.string.key_password_mismatch);

      return;
    }

    if (!QvTextUtil.checkPassword(newPassword)) {
      getV().showMessage(R.string.key_password_format_error);
      return;
    }

    // Runs after QvTextUtil.checkPassword. A 5-character password that passes that check is still
    // rejected here with the 6–16 message, while lengths of 6 and 16 are both accepted.
    if (newPassword.length()<6||newPassword.length()>16){
      getV().showMessage(R.string.key_password_6_16_character);
      return;
    }
    if (AppVariates.getUser() == null){
      getV().showMessage(R.string.key_modify_fail);
      return;
    }
    // Loading is shown before the asynchronous call. The callback guards every view call with
    // isViewAttached because the screen may be gone by the time the result arrives.
    getV().showLoading();
    getM().passwordModify(oldPassword, newPassword, result -> {
      if (isViewAttached()){
        getV().hideLoading();
      }
      if (result != 0){
        if (isViewAttached()) {
          getV().showResult(result);
        }
        return;
      }
      // The user object and AppInfo are updated even when the view has been detached, so the
      // stored password follows the result and not the screen's lifetime.
      AppVariates.getUser().setPassword(newPassword);
      AppInfo.getInstance().setPassword(newPassword);
      AppInfo.getInstance().update();
      if (!isViewAttached()){
        return;
      }
      getV().showModifySuccess();
    });
  }
}
