/*
 * Bridges RxJava callbacks to an MVP presenter's view. On subscribe it registers the Disposable,
 * can drop the work when the network is down, and can show a loading view. Error and completion
 * hide that view again before the overridable hooks run. All view calls go through isViewAttached,
 * so a null presenter or a detached view silently shows nothing. Subclasses override onMyNext,
 * onMyComplete and the two onMyError overloads rather than the Observer methods.
 */
package com.taltalia.qvfun.publico.util;

import android.text.TextUtils;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.R;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Observer that adds its subscription to the given disposables, optionally checks the network
 * first and shows the presenter's loading view, and shows error texts: a device or server error
 * (ExtError) by its code, any other error by the fixed failure text or its message.
 */
public class MyObserver<T> implements Observer<T> {
    /**
     * May be null, in which case the subscription is not tracked for later disposal.
     */
    private CompositeDisposable mDisposables;
    private BasePresenter mPresenter;
    private boolean bCheckNet;
    private boolean bNeedShowLoading;
    /**
     * When non-empty, it replaces the exception message for non-ExtError failures.
     */
    private String failMsg;

    /**
     * Every shorter constructor chains down to the five-argument one. The defaults are no
     * disposables, no presenter, no network check, no loading view and an empty failMsg.
     */
    public MyObserver() {
        this(null);
    }

    public MyObserver(CompositeDisposable disposables) {
        this(disposables, null);
    }

    public MyObserver(CompositeDisposable disposables, BasePresenter presenter) {
        this(disposables, presenter, false, false);
    }

    public MyObserver(CompositeDisposable disposables, BasePresenter presenter, boolean checkNet, boolean needShowLoading) {
        this(disposables, presenter, checkNet, needShowLoading, "");
    }

    public MyObserver(CompositeDisposable disposables, BasePresenter presenter, boolean checkNet, boolean needShowLoading, String failMsg) {
        mDisposables = disposables;
        mPresenter = presenter;
        bCheckNet = checkNet;
        bNeedShowLoading = needShowLoading;
        this.failMsg = failMsg;
    }

    /**
     * Guards every view call, so a screen that was closed mid-request gets no messages.
     */
    private boolean isViewAttached() {
        return mPresenter != null && mPresenter.isViewAttached();
    }

    private void hideLoading() {
        if (bNeedShowLoading && isViewAttached()) {
            mPresenter.getV().hideLoading();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Added before the network check, so even a disposable dropped at once is still tracked.
        if (mDisposables != null) mDisposables.add(d);
        // Without a network the work is dropped before it starts.
        if (bCheckNet && !QvNetUtil.isNetworkConnected(QvBaseApp.getInstance())) {
            // Disposed before the hook runs; loading is never shown in this path, so no
            // hideLoading is needed.
            d.dispose();
            onNetworkUnavailable();
            return;
        }
        if (bNeedShowLoading && isViewAttached()) {
            mPresenter.getV().showLoading();
        }
    }

    @Override
    public void onNext(T t) {
        // onNext does not hide loading, so the view stays up until onComplete or onError.
        onMyNext(t);
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("MyObserver onError: " + e);
        // Loading is hidden before any error text is shown, and whether or not the view shows the
        // text.
        hideLoading();
        // The cast picks the ExtError overload at compile time. A subclass that overrides only
        // onMyError(Throwable) therefore never sees ExtError failures.
        if (e instanceof EmitterUtils.ExtError) {
            onMyError((EmitterUtils.ExtError) e);
        } else {
            onMyError(e);
        }
    }

    @Override
    public void onComplete() {
        hideLoading();
        onMyComplete();
    }

    public void onMyNext(T t) {
    }

    public void onMyError(Throwable e) {
        // failMsg wins over the exception message. If both are empty or null, nothing is shown.
        String msg = TextUtils.isEmpty(failMsg) ? e.getMessage() : failMsg;
        if (isViewAttached() && !TextUtils.isEmpty(msg)) {
            mPresenter.getV().showMessage(msg);
        }
    }

    public void onMyError(EmitterUtils.ExtError extError) {
        if (isViewAttached()) {
            // The text comes from BasePresenterUtil.getShowMsg for the error's code, and it is
            // shown even when failMsg is set.
            mPresenter.getV().showMessage(BasePresenterUtil.getShowMsg(QvBaseApp.getInstance(), extError));
        }
    }

    public void onNetworkUnavailable() {
        if (isViewAttached()) {
            mPresenter.getV().showMessage(R.string.key_network_unavailable);
        }
    }

    public void onMyComplete() {
    }
}
