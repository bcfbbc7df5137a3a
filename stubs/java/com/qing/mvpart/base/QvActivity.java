/*
 * Stand-in for the base activity of the qing "mvpart" MVP library (an outside library no registry
 * serves): runs the screen's set-up hooks in order, binds views with ButterKnife, colours the
 * status bar with ImmersionBar, registers with EventBus on request, and offers loading, message,
 * keyboard, navigation-bar and start helpers.
 */
package com.qing.mvpart.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class QvActivity<P extends IPresenter> extends AppCompatActivity implements IView {
    protected P mPresenter;
    protected Activity mContext;
    private Unbinder unbinder;
    private Dialog loadingDialog;
    private boolean darkFont;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void setListener();

    public abstract void processLogic();

    /**
     * Runs first; false stops the rest of the set-up (the screen is finishing).
     */
    protected boolean onPreStart() {
        return true;
    }

    public boolean useEventBus() {
        return false;
    }

    /**
     * A colour resource for the status bar; 0 keeps the theme's.
     */
    protected int getStatusBarColor() {
        return 0;
    }

    protected boolean isDarkFont() {
        return darkFont;
    }

    protected void setDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (!onPreStart()) {
            return;
        }
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        ImmersionBar bar = ImmersionBar.with(this).statusBarDarkFont(isDarkFont()).fitsSystemWindows(true);
        if (getStatusBarColor() != 0) {
            bar.statusBarColor(getStatusBarColor());
        }
        bar.init();
        // onPreStart may have made the presenter already.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView(savedInstanceState);
        setListener();
        processLogic();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    public P getP() {
        return mPresenter;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showLoading() {
        showLoading(false);
    }

    @Override
    public void showLoading(boolean cancelable) {
        showLoadingDialog(cancelable, false);
    }

    /**
     * The same loading, over the whole screen (status bar hidden), for landscape views.
     */
    protected void showFullScreenLoading() {
        showLoadingDialog(false, true);
    }

    private void showLoadingDialog(boolean cancelable, boolean fullScreen) {
        if (isFinishing()) {
            return;
        }
        hideLoading();
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(new ProgressBar(this));
        loadingDialog.setCancelable(cancelable);
        if (fullScreen) {
            loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(int code, int resId) {
        showError(code, getString(resId));
    }

    public void hideSoftInput() {
        View focus = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * The callback, if any, runs once the window has been laid out without the bar.
     */
    public void hideNavigationBar(Runnable callBack) {
        setBarHide(BarHide.FLAG_HIDE_NAVIGATION_BAR, callBack);
    }

    public void showNavigationBar(Runnable callBack) {
        setBarHide(BarHide.FLAG_SHOW_BAR, callBack);
    }

    private void setBarHide(BarHide barHide, Runnable callBack) {
        ImmersionBar.with(this).hideBar(barHide).init();
        if (callBack != null) {
            getWindow().getDecorView().post(callBack);
        }
    }

    /**
     * Every start by class goes through here, so a subclass can add extras to all of them.
     */
    protected Intent createIntent(Class cls) {
        return new Intent(this, cls);
    }

    public void startActivity(Class cls) {
        startActivity(createIntent(cls));
    }

    public void startActivity(Class cls, IntentCallBack callBack) {
        Intent intent = createIntent(cls);
        callBack.onStart(intent);
        startActivity(intent);
    }

    public void startActivityForResult(Class cls, int requestCode) {
        startActivityForResult(createIntent(cls), requestCode);
    }

    public void startActivityForResult(Class cls, int requestCode, IntentCallBack callBack) {
        Intent intent = createIntent(cls);
        callBack.onStart(intent);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Fills the intent (extras, flags) just before it is started.
     */
    public interface IntentCallBack {
        void onStart(Intent intent);
    }
}
