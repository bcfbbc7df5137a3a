/*
 * Stand-in for the view side of the qing "mvpart" MVP library (an outside library no registry
 * serves): what a presenter may ask of any screen.
 */
package com.qing.mvpart.mvp;

import android.app.Activity;

public interface IView {
    void showLoading();

    void showLoading(boolean cancelable);

    void hideLoading();

    void showMessage(int resId);

    void showMessage(String message);

    void showResult(int code);

    void showError(int code, String content);

    void showError(int code, int resId);

    Activity getActivity();
}
