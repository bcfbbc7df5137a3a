/*
 * Stand-in for the model side of the qing "mvpart" MVP library (an outside library no registry
 * serves).
 */
package com.qing.mvpart.mvp;

public interface IModel {
    void onDestroy();
}
