/*
 * Base for the app's MVP activities. On creation it initialises the SDK manager and supplies a
 * status bar colour with dark icons. It reports error and result codes as text looked up through
 * DeviceHelper. It can also shift a chosen view while the soft keyboard is shown. The
 * AutoMoveHelper is created lazily by setTopMoveView and released in onDestroy, so its lifetime
 * follows the activity.
 */
package com.taltalia.qvfun.publico.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qing.mvpart.base.QvActivity;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.SdkManager;
import com.taltalia.qvfun.publico.util.AutoMoveHelper;
import com.taltalia.qvfun.publico.util.SnackBarUtil;
import com.taltalia.qvlib.util.QvSoftKeyBoardListener;
import com.taltalia.qvlib.util.QvToastUtil;

public abstract class BaseActivity<P extends IPresenter> extends QvActivity<P> implements IView {
    private AutoMoveHelper autoMoveHelper;

    protected void backToMain() {
        Intent intent = new Intent(BaseActivity.this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.colorPrimary;
    }

    @Override
    protected boolean isDarkFont() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called on every activity creation, after the base class has finished its own onCreate.
        SdkManager.getInstance().init();
    }

    @Override
    public void processLogic() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (autoMoveHelper != null) {
            autoMoveHelper.release();
            autoMoveHelper = null;
        }
    }

    /**
     * Only the first call has effect; later calls keep the existing helper and its view. The
     * keyboard listener moves the view up when the keyboard shows and back down when it hides.
     */
    protected void setTopMoveView(View ly) {
        if (autoMoveHelper == null) {
            autoMoveHelper = new AutoMoveHelper(ly);
            QvSoftKeyBoardListener.SetListener(this, (isShow, keyboardHeight) -> {
                if (isShow) {
                    autoMoveHelper.moveTop();
                } else {
                    autoMoveHelper.moveBottom();
                }
            });
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void showError(int code, String content) {
        // The given content comes first and the code's text follows on a second line, in one short
        // toast.
        String sdkResult = DeviceHelper.getInstance().getSdkResult(code, false);
        String msg = content + "\n" + sdkResult;
        QvToastUtil.showS(msg);
    }

    @Override
    public void showResult(int code) {
        String sdkResult = DeviceHelper.getInstance().getSdkResult(code);
        showMessage(sdkResult);
    }

    protected void showSnackBar(View view, int messageId) {
        String message = getString(messageId);
        SnackBarUtil.Show(view, message);
    }

    protected void showSnackBar(View view, String message) {
        SnackBarUtil.Show(view, message);
    }

    protected void backToMain(final IntentCallBack callBack) {
        // The intent comes from createIntent, so a subclass that overrides it adds its extras, and
        // the callback can still change the intent before launch; this activity then finishes.
        Intent intent = createIntent(MainTabActivity.class);
        callBack.onStart(intent);
        startActivity(intent);
        finish();
    }
}
