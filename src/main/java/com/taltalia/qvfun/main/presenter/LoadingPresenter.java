/*
 * Each signal sets its own flag and calls checkComplete, which opens MainTabActivity only when
 * both flags are set and a view is attached.
 */
package com.taltalia.qvfun.main.presenter;

import com.taltalia.qvfun.main.contract.LoadingContract;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.base.QvBasePresenter;
import com.taltalia.qvlib.util.LogUtil;

/**
 * Opens the main tabs once both have happened, in either order: the permission was granted and
 * the SDK start reported its login (logged in or not; the main tabs handle both).
 */
public class LoadingPresenter extends QvBasePresenter<LoadingContract.Model, LoadingContract.View> implements LoadingContract.Presenter {
    private boolean started = false;
    private boolean loginStateKnown = false;

    public LoadingPresenter(LoadingContract.Model model, LoadingContract.View view) {
        super(model, view);
    }

    @Override
    public void start() {
        started = true;
        checkComplete();
    }

    @Override
    public void onLoginStateChange(boolean isLogin) {
        LogUtil.i("onLoginStateChange: " + isLogin);
        loginStateKnown = true;
        checkComplete();
    }

    private void checkComplete() {
        // The flags are never reset, so any later call after both are set asks the view again;
        // with no view attached the call is dropped.
        if (started && loginStateKnown && isViewAttached()) {
            getV().showLoadingComplete(MainTabActivity.class);
        }
    }
}
