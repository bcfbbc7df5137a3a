/*
 * Stand-in for the base fragment of the qing "mvpart" MVP library (an outside library no registry
 * serves): inflates the layout, binds views with ButterKnife and runs the same hooks as
 * QvActivity; loading and messages go through the host QvActivity.
 */
package com.qing.mvpart.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class QvFragment<P extends IPresenter> extends Fragment implements IView {
    protected P mPresenter;
    protected Context mContext;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void setListener();

    public abstract void processLogic();

    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = createPresenter();
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView(savedInstanceState);
        setListener();
        processLogic();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mPresenter.onDestroy();
        unbinder.unbind();
        super.onDestroyView();
    }

    public P getP() {
        return mPresenter;
    }

    private QvActivity<?> host() {
        return (QvActivity<?>) getActivity();
    }

    @Override
    public void showLoading() {
        host().showLoading();
    }

    @Override
    public void showLoading(boolean cancelable) {
        host().showLoading(cancelable);
    }

    @Override
    public void hideLoading() {
        host().hideLoading();
    }

    @Override
    public void showMessage(int resId) {
        host().showMessage(resId);
    }

    @Override
    public void showMessage(String message) {
        host().showMessage(message);
    }

    @Override
    public void showError(int code, int resId) {
        showError(code, getString(resId));
    }

    public void startActivity(Class cls) {
        host().startActivity(cls);
    }

    public void startActivity(Class cls, QvActivity.IntentCallBack callBack) {
        host().startActivity(cls, callBack);
    }

    /**
     * Starts the screen plainly, without the host's extras.
     */
    public void startTargetActivity(Class cls) {
        startActivity(new Intent(mContext, cls));
    }

    /**
     * Back goes first to this fragment's own back stack; true when it was used.
     */
    public boolean onBackPressed() {
        FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }
}
