/*
 * Gives fragments the same reporting as the activities: error codes are turned into text by
 * DeviceHelper and toasted below the given content, while result codes are passed to showMessage.
 */
package com.taltalia.qvfun.publico.base;

import com.qing.mvpart.base.QvFragment;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvlib.util.QvHandleBackUtil;
import com.taltalia.qvlib.util.QvToastUtil;

public abstract class BaseFragment<P extends IPresenter> extends QvFragment<P> implements IView, QvHandleBackUtil.HandleBackInterface {

    @Override
    public void showError(int code, String content) {
        String sdkResult = DeviceHelper.getInstance().getSdkResult(code, false);
        String msg = content + "\n" + sdkResult;
        QvToastUtil.showS(msg);
    }

    @Override
    public void showResult(int code) {
        String sdkResult = DeviceHelper.getInstance().getSdkResult(code);
        showMessage(sdkResult);
    }
}
