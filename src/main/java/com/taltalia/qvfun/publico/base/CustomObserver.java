/*
 * RxJava observer that ties a request to a presenter's view. On subscribe it registers the
 * disposable with the presenter and shows a loading indicator. On completion or error it hides the
 * indicator and shows a success or failure message. With no presenter, or once the view is
 * detached, the callbacks only log. Subclasses can override onCustomNext and onCustomError to
 * handle the data.
 */
package com.taltalia.qvfun.publico.base;

import android.text.TextUtils;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.widget.XRefreshView.utils.LogUtils;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeoutException;

public class CustomObserver<T> implements Observer<T> {
    private BasePresenter mPresenter;
    private CompositeDisposable mDisposables;
    private boolean bCheckNet;
    private boolean bNeedShowLoading;

    private String successMsg = null;
    private String failMsg = null;

    /**
     * The constructor chain fills in defaults: checkNet and needShowLoading are true, and the
     * success and failure messages are empty. The no-argument form has no presenter, so it neither
     * tracks the disposable nor touches any view.
     */
    public CustomObserver() {
        this(null);
    }

    public CustomObserver(BasePresenter presenter) {
        this(presenter, true);
    }

    public CustomObserver(BasePresenter presenter, boolean needShowLoading) {
        this(presenter, true, needShowLoading);
    }

    public CustomObserver(BasePresenter presenter, boolean checkNet, boolean needShowLoading) {
        this(presenter, checkNet, needShowLoading, "");
    }

    public CustomObserver(BasePresenter presenter, String successMsg) {
        this(presenter, true, true, successMsg);
    }

    public CustomObserver(BasePresenter presenter, boolean checkNet, boolean needShowLoading, String successMsg) {
        this(presenter, checkNet, needShowLoading, successMsg, "");
    }

    public CustomObserver(BasePresenter presenter, boolean checkNet, boolean needShowLoading, String successMsg, String failMsg) {
        mPresenter = presenter;
        initDisposables(presenter);
        this.bCheckNet = checkNet;
        this.bNeedShowLoading = needShowLoading;
        this.successMsg = successMsg;
        this.failMsg = failMsg;
    }

    /**
     * Adding to the presenter's CompositeDisposable lets that composite dispose this subscription
     * together with its others; without a presenter the subscription is not tracked.
     */
    private void initDisposables(BasePresenter presenter) {
        if (presenter != null) {
            mDisposables = presenter.getDisposable();
        }
    }

    private void hideLoading() {
        if (!bNeedShowLoading) return;
        if (mPresenter != null && mPresenter.isViewAttached()) {
            mPresenter.getV().hideLoading();
        }
    }

    private void showLoading() {
        if (!bNeedShowLoading) return;
        if (mPresenter != null && mPresenter.isViewAttached()) {
            mPresenter.getV().showLoading();
        }
    }

    @Override
    public void onComplete() {
        LogUtils.i("CustomObserver: onComplete");
        hideLoading();
    }

    public void onCustomError(Throwable e) {
        if (mPresenter != null && mPresenter.isViewAttached()) {
            if (bNeedShowLoading) mPresenter.getV().hideLoading();
            // A timeout with no message of its own replaces failMsg with the localised timeout
            // text. Otherwise the configured failMsg wins, falling back to the exception message;
            // for example, failMsg "" with message "refused" shows "refused". The choice is
            // written back to failMsg, so it stays for later errors on this instance, and nothing
            // is shown when both are empty.
            if (e.getMessage() == null && e instanceof TimeoutException) {
                failMsg = QvBaseApp.getInstance().getString(R.string.key_connect_timeout);
            }
            failMsg = TextUtils.isEmpty(failMsg) ? e.getMessage() : failMsg;
            if (TextUtils.isEmpty(failMsg)) return;
            mPresenter.getV().showMessage(failMsg);
        }
    }

    /**
     * Only the success message is shown here; loading is hidden by onComplete, not by each item.
     */
    public void onCustomNext(T result) {
        if (mPresenter != null && mPresenter.isViewAttached()) {
            if (!TextUtils.isEmpty(successMsg)) {
                mPresenter.getV().showMessage(successMsg);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.d("CustomObserver: onError");

        e.printStackTrace();
        onCustomError(e);
    }

    @Override
    public void onNext(T result) {
        LogUtils.i("CustomObserver: onNext");
        onCustomNext(result);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        LogUtil.d("CustomObserver: onSubscribe");
        if (mDisposables != null) mDisposables.add(disposable);
        showLoading();
    }
}
