/*
 * Do-nothing retry callback: reports zero attempts and ignores every retry index.
 */
package com.taltalia.openapi.base;

public class CheckSimpleCallBack implements CheckCallBack.OnRetryCallBack {
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void onRetry(int index) {

    }
}
