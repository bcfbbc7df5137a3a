/*
 * Runs the launch screen: it either forwards an incoming alarm message to a call or preview
 * screen, or checks storage permission and then starts the presenter's loading sequence.
 * onPreStart runs first. If the intent carries an alarm of a handled event type, it stores the
 * message, posts a task that opens the target screen and finishes, and onStart then skips the
 * permission check. Otherwise onStart asks for external storage permission. On success it records
 * the largest visible window size and calls the presenter's start; on refusal it shows a settings
 * dialog whose callback asks again. The presenter reports back through showLoadingComplete, and
 * login-state events are forwarded to it through EventBus.
 */
package com.taltalia.qvfun.main.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.contract.LoadingContract;
import com.taltalia.qvfun.main.model.LoadingModel;
import com.taltalia.qvfun.main.presenter.LoadingPresenter;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.common.AppConfig;
import com.taltalia.qvfun.publico.entity.MessageLoginState;
import com.taltalia.qvfun.publico.sdk.AlarmHelper;
import com.taltalia.qvfun.publico.sdk.SdkManager;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvfun.push.PushHelper;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvfun.push.view.PushCallActivity;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadingActivity extends BaseActivity<LoadingContract.Presenter> implements LoadingContract.View {

    @BindView(R.id.ll_background)
    LinearLayout llBackground;

    /**
     * The settings dialog currently shown after a refused permission, or null. The null check in
     * both failure callbacks stops repeated refusals from stacking dialogs, and onStop dismisses
     * it and resets it to null so the next onStart can show a new one.
     */
    private Dialog dialogPermission;
    /**
     * Cached so createPresenter returns the same presenter instance on every call.
     */
    private LoadingPresenter loadingPresenter = null;
    /**
     * Set only when onPreStart decides to forward an alarm; a non-null value makes onStart skip
     * the permission check.
     */
    private AlarmMessageInfo alarmMessageInfo = null;

    /**
     * Retries until the permission is granted: each failure callback shows a settings dialog whose
     * action calls this method again, and only onRequestPermissionSuccess moves on.
     */
    private void checkPermission() {
        QvPermissionUtils.externalStorage(this, new QvPermissionUtils.RequestPermission() {
            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
                if (null == dialogPermission) {
                    dialogPermission = QvPermissionUtils.showSettingDialog2(LoadingActivity.this, () -> {
                        checkPermission();
                    });
                }
            }

            @Override
            public void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions) {
                if (null == dialogPermission) {
                    dialogPermission = QvPermissionUtils.showSettingDialog2(LoadingActivity.this, () -> {
                        checkPermission();
                    });
                }
            }

            @Override
            public void onRequestPermissionSuccess() {
                // The screen size is recorded before the presenter starts loading, so the stored
                // values are updated before the next screen opens.
                checkPhoneScreenSize();
                getP().start();
            }
        });
    }

    private void checkPhoneScreenSize() {
        // Posted to llBackground so the measurement runs after the view is attached and laid out.
        // It runs inside the callback given to hideNavigationBar. The stored height and width only
        // ever grow: with 1920 stored and a new reading of 1800, the stored value stays 1920.
        llBackground.post(() -> hideNavigationBar(() -> {
            // 记录窗口可见区域的最大高度和宽度
            Rect rect = new Rect();
            llBackground.getWindowVisibleDisplayFrame(rect);
            LogUtil.i("high = " + rect.bottom + " width = " + rect.right);
            if (rect.bottom > SpUtil.getInstance().getAppIsScreenSizeHigh()) {
                SpUtil.getInstance().setAppIsScreenSizeHigh(rect.bottom);
            }

            if (rect.right > SpUtil.getInstance().getAppIsScreenSizeWidth()) {
                SpUtil.getInstance().setAppIsScreenSizeWidth(rect.right);
            }
        }));
    }

    @Override
    public int getLayoutId() {
        //修改状态栏字体颜色
        setDarkFont(true);
        return R.layout.activity_loading;
    }

    @Override
    protected void onDestroy() {
        // Called with a null callback, because nothing needs to be measured while the activity is
        // being destroyed.
        hideNavigationBar(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageLoginState messageLoginState) {
        LogUtil.i("onMessageReceive");
        // Only the boolean login flag from the event is passed on; the presenter decides what to
        // do with it.
        getP().onLoginStateChange(messageLoginState.isLogin());
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected boolean onPreStart() {
        // Assigned first because both the alarm path and the normal path rely on the presenter;
        // createPresenter returns the cached instance if one already exists.
        mPresenter = createPresenter();
        // This local variable hides the field; the field is set only at the point where a forward
        // is actually scheduled.
        AlarmMessageInfo alarmMessageInfo = getIntent().getParcelableExtra("alarm_message_info");
        if (alarmMessageInfo != null) {
            Intent intent = null;
            boolean isShowPush = false;
            LogUtil.i("start show push");
            // Clears every posted notification before the alarm is handled.
            PushHelper.CancelAllNotify(this);

            // Only events 38 and 19 set isShowPush. Any other event, or event 38 with state 1,
            // falls through to the task-root check below as if no alarm were present.
            switch (alarmMessageInfo.getAlarmEvent()) {
                case 38:
                    if (alarmMessageInfo.getState() == 1) {
                        break;
                    }
                    // The extra defaults to true when missing, so an alarm is auto-accepted and
                    // recorded only when the intent explicitly says it was not received while
                    // locked.
                    boolean isInLock = getIntent().getBooleanExtra("intent_in_lock", true);
                    intent = new Intent(this,PushCallActivity.class);
                    if (!isInLock) {
                        AlarmHelper.getInstance().addAcceptRecord(alarmMessageInfo);
                        intent.putExtra("auto_accept_indoor_call", true);
                    }

                    isShowPush = true;
                    break;
                case 19:
                    boolean lockState = getIntent().getBooleanExtra("intent_in_lock", true);
                    if (!lockState) {
                        AlarmHelper.getInstance().addAcceptRecord(alarmMessageInfo);
                    }
                    // The lock state selects the target: PushCallActivity when locked or unknown,
                    // the preview screen when explicitly unlocked.
                    intent = new Intent(this, lockState? PushCallActivity.class:AppConfig.ACTIVITY_PREVIEW);
                    isShowPush = true;
                    break;
                default:
                    break;
            }

            if (isShowPush) {
                this.alarmMessageInfo = alarmMessageInfo;
                final Intent tempIntent = intent;
                // Posted to the decor view so the launch runs on a later main-thread pass. The
                // extras are copied from this activity's intent at that point, and finish follows
                // startActivity so the loading screen does not stay in the back stack.
                getWindow().getDecorView().post(() -> {
                    tempIntent.putExtra("intent_in_background", getIntent().getBooleanExtra("intent_in_background", false));
                    tempIntent.putExtra("alarm_message_info", alarmMessageInfo);
                    startActivity(tempIntent);
                    finish();
                });
                // Returns before the task-root check, so a forwarded alarm never triggers the
                // early finish below.
                return true;
            }
        }
        // 主页已经启动了，那么就关闭这个activity
        if (!isTaskRoot()&& SdkManager.getInstance().isInitState()) {
            finish();
            return false;
        }
        return true;
    }


    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i("onStart");
        // 如果是显示推送消息界面，那不检查相册权限
        if (alarmMessageInfo != null) {
            return;
        }
        // 检查权限
        checkPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i("onStop");
        if (dialogPermission != null) {
            dialogPermission.dismiss();
            dialogPermission = null;
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public LoadingContract.Presenter createPresenter() {
        // Lazily creates the presenter with a new LoadingModel and this view.
        if (loadingPresenter == null) {
            loadingPresenter = new LoadingPresenter(new LoadingModel(), this);
        }
        return loadingPresenter;
    }

    @Override
    public void showLoadingComplete(Class<?> cls) {
        // When another activity is already below this one in the task, it only closes and does not
        // open cls.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        startActivity(new Intent(this, cls));
        finish();
    }

}
