/*
 * Stand-in for the base model of the qing "mvpart" MVP library (an outside library no registry
 * serves): models that hold nothing to release keep this onDestroy.
 */
package com.qing.mvpart.mvp;

public class BaseModel implements IModel {
    public BaseModel() {
    }

    @Override
    public void onDestroy() {
    }
}
