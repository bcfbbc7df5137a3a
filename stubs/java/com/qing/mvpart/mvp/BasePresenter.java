/*
 * Stand-in for the base presenter of the qing "mvpart" MVP library (an outside library no
 * registry serves): holds the model and the view, the view's context and the subscriptions that
 * end with the presenter.
 */
package com.qing.mvpart.mvp;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<M extends IModel, V extends IView> implements IPresenter {
    protected CompositeDisposable mDisposable = new CompositeDisposable();
    protected Context mContext;
    private M mModel;
    private V mView;

    public BasePresenter(M model, V view) {
        mModel = model;
        mView = view;
        // Set here, so subclasses may read strings from their field initialisers.
        mContext = view.getActivity();
    }

    public M getM() {
        return mModel;
    }

    public V getV() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    public CompositeDisposable getDisposable() {
        return mDisposable;
    }

    public String getString(int resId) {
        return mContext.getString(resId);
    }

    @Override
    public void onDestroy() {
        mDisposable.clear();
        mModel.onDestroy();
        mView = null;
    }
}
