/*
 * Backs the screen for finding a user and sharing a device with them. queryUser maps the model's
 * result code to not found, found or a generic error. addShare refuses the signed-in user, grants
 * full powers every day at all hours, and then asks the model to add the share. showMore and
 * registerInvite send the same shareMore request and differ only in which view method receives the
 * result.
 */
package com.taltalia.qvfun.share.presenter;

import com.taltalia.openapi.QvShareSDK;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.common.BaseDeviceSharePresenter;
import com.taltalia.qvfun.share.contract.FriendsDeviceShareSearchContract;

public class FriendsDeviceShareSearchPresenter extends BaseDeviceSharePresenter<FriendsDeviceShareSearchContract.Model, FriendsDeviceShareSearchContract.View>
        implements FriendsDeviceShareSearchContract.Presenter{

    public FriendsDeviceShareSearchPresenter(FriendsDeviceShareSearchContract.Model m, FriendsDeviceShareSearchContract.View v) {
        super(m, v);
    }

    @Override
    public void showMore() {
        getV().showLoading();
        getM().shareMore(result -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (result.retSuccess()) {
                getV().showShareMode(result.getResult());
            }else {
                getV().showResult(result.getCode());
            }
        });
    }

    @Override
    public void registerInvite() {
        getV().showLoading();
        getM().shareMore(result -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (result.retSuccess()) {
                getV().showRegisterInvite(result.getResult());
            }else {
                getV().showResult(result.getCode());
            }
        });
    }

    @Override
    public void queryUser(String keyword) {
        getV().showLoading();
        getM().queryUser(keyword, result -> {
            if (!isViewAttached()) return;
            getV().hideLoading();

            switch (result.getCode()) {
                // user not found
                case -10009:
                    getV().showUserNotFind(keyword);
                    break;
                case 0:
                    getV().showUserFind(result.getResult());
                    break;
                // Every code other than -10009 and 0 ends up here.
                default:
                    getV().showResult(result.getCode());
                    break;
            }
        });
    }

    @Override
    public void addShare(User user) {
        // When no user is stored the self check is skipped and the share goes ahead.
        if (AppVariates.getUser()!= null && AppVariates.getUser().getId().equals(user.getId())) {
            getV().showShareSelf();
            return;
        }
        // The passed user is changed in place: all powers, the seven day indices 0 to 6 and a
        // period covering the whole day replace any values the caller set.
        user.setPowers(QvShareSDK.ALL_POWERS);
        user.setWeekdays("0,1,2,3,4,5,6");
        user.setPeriods("00:00:00-23:59:59");
        getV().showLoading();
        getM().addShare(user, getSimpleLoadListener(code -> {

            // 100151013 is treated as success as well
            if (code == 0 || code == 100151013)
                getV().showAddShareSuccess();
            else
                getV().showResult(code);
        }));
    }
}
