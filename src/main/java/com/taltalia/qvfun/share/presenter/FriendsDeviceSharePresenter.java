/*
 * Lists the friends a device is shared with and lets the user rename or remove one, reloading the
 * list after a successful change. Edits go through getSimpleLoadListener, whose callback receives
 * a result code that is treated as success only when it is 0, while list loads turn the refresh
 * indicator on and off.
 */
package com.taltalia.qvfun.share.presenter;

import android.text.TextUtils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.common.BaseDeviceSharePresenter;
import com.taltalia.qvfun.share.contract.FriendsDeviceShareContract;

public class FriendsDeviceSharePresenter extends BaseDeviceSharePresenter<FriendsDeviceShareContract.Model, FriendsDeviceShareContract.View>
        implements FriendsDeviceShareContract.Presenter{

    public FriendsDeviceSharePresenter(FriendsDeviceShareContract.Model m, FriendsDeviceShareContract.View v) {
        super(m, v);
    }

    @Override
    public void getShareList() {
        getV().showRefresh(true);
        getM().getShareList(result -> {
            if (!isViewAttached()) return;
            if (result.retSuccess()) {
                getV().showShareList(result.getResult());
            }else {
                getV().showResult(result.getCode());
            }
            // The indicator is cleared after either branch, but not when the view has already
            // detached, because of the early return above.
            getV().showRefresh(false);
        });
    }

    @Override
    public void modifyRemark(User user, String value) {
        // An empty or null remark is rejected before any model call, so no loading state appears.
        if (TextUtils.isEmpty(value)) {
            getV().showMessage(R.string.key_input_empty);
            return;
        }

        getV().showLoading();
        getM().modifyRemark(user, value, getSimpleLoadListener(code -> {
            if (code == 0) {
                getV().showRemarkModifySuccess();
                this.getShareList();
            }else {
                getV().showResult(code);
            }
        }));
    }

    @Override
    public void removeShare(User user) {
        getV().showLoading();
        getM().removeShare(user, getSimpleLoadListener(code -> {
            // The code is passed to showResult even on success, and only code 0 triggers a reload.
            getV().showResult(code);
            if (code == 0) {
                this.getShareList();
            }
        }));
    }
}
