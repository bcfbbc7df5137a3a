/*
 * Drives a friends-share screen that lists share entries and lets the user rename a friend or
 * remove an entry, reloading the list after each change. One mode flag, set through setMode, picks
 * which model call supplies the list and which call performs a removal, so setMode should run
 * before the first load. List loads turn the refresh indicator on and off, while edits show a
 * loading state and wrap their follow-up in getSuccessSimpleLoadListener.
 */
package com.taltalia.qvfun.share.presenter;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.publico.base.QvBasePresenter;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.contract.FriendsAllShareContract;
import com.taltalia.qvfun.share.entity.ShareInfo;

import java.util.List;

public class FriendsAllSharePresenter extends QvBasePresenter<FriendsAllShareContract.Model, FriendsAllShareContract.View>
        implements FriendsAllShareContract.Presenter{

    /**
     * Defaults to false, so until setMode(true) the list comes from getShareFormList and removal
     * goes through deleteDevice.
     */
    private boolean isManager;

    public FriendsAllSharePresenter(FriendsAllShareContract.Model m, FriendsAllShareContract.View v) {
        super(m, v);
    }

    @Override
    public void getShareList() {
        getV().showRefresh(true);
        LoadListener<List<ShareInfo>> loadListener = result -> {
            // A result that arrives after the view has detached is dropped, so no view method runs
            // for a closed screen.
            if (!isViewAttached()) return;
            getV().showRefresh(false);
            // On failure only the code is shown; the list already on screen is left unchanged.
            if (!result.retSuccess()) {
                getV().showResult(result.getCode());
                return;
            }
            getV().showShareList(result.getResult());
        };
        if (isManager) {
            getM().getShareToList(loadListener);
        }else {
            getM().getShareFormList(loadListener);
        }
    }

    @Override
    public void modifyRemark(User user, String value) {
        getV().showLoading();
        getM().modifyRemark(user, value, getSuccessSimpleLoadListener(code -> {
            getV().showRemarkModifySuccess();
            getShareList();
        }));
    }

    @Override
    public void removeShare(ShareInfo shareInfo) {
        getV().showLoading();
        if (isManager) {
            getM().removeShare(shareInfo, getSuccessSimpleLoadListener(code -> getShareList()));
        }else {
            getM().deleteDevice(shareInfo.getDevice(), getSuccessSimpleLoadListener(code -> getShareList()));
        }
    }

    @Override
    public void acceptShare(ShareInfo shareInfo) {
        //DO NOTHING
    }

    @Override
    public void setMode(boolean isManager) {
        this.isManager = isManager;
    }

}
