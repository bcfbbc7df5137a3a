/*
 * Stand-in for the presenter side of the qing "mvpart" MVP library (an outside library no
 * registry serves).
 */
package com.qing.mvpart.mvp;

public interface IPresenter {
    void onDestroy();
}
