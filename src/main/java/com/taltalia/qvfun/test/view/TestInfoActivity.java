/*
 * Debug screen showing push mode, token availability, service address and a scrolling log of ping
 * results, with actions to test or switch the service address, send a log report and toggle a
 * persisted debug flag. createPresenter supplies the presenter, processLogic asks it to fill the
 * fields, and clicks and checkbox changes delegate to it. onDestroy stops any running ping test so
 * its subscription does not outlive the screen.
 */
package com.taltalia.qvfun.test.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.core.QvCore;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.database.AppDatabase;
import com.taltalia.qvfun.main.view.LoadingActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.share.ShareUtil;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.test.contract.TestInfoContract;
import com.taltalia.qvfun.test.model.TestInfoModel;
import com.taltalia.qvfun.test.presenter.TestInfoPresenter;
import com.taltalia.qvweb.publico.utils.SpUtil;

public class TestInfoActivity extends TitlebarBaseActivity<TestInfoContract.Presenter> implements TestInfoContract.View {

    public static final int REQUEST_MAIL = 4;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.tv_push_mode)
    TextView tvPushMode;
    @BindView(R.id.tv_token)
    TextView tvToken;
    @BindView(R.id.cb_debug_mode)
    CheckBox cbDebugMode;
    @BindView(R.id.sv_info)
    ScrollView scInfo;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    /**
     * Collects ping output line by line; emptied when showServiceTestInfo is called with reset
     * true.
     */
    private StringBuilder stringBuilderServiceInfo = new StringBuilder();

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar("Debug");
    }

    @Override
    protected void onDestroy() {
        getP().serviceTest(false);
        super.onDestroy();
    }

    @OnClick({R.id.ll_service, R.id.bt_send_log})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.ll_service:
                String[] items = new String[]{"Switch","Test"};
                // Item index 0 is "Switch" and index 1 is "Test".
                new AlertDialog.Builder(mContext).setItems(items, (dialogInterface, i) -> {
                        if (i == 1) {
                            getP().serviceTest(true);
                        }
                        else {
                            // Switching is refused while logged in; only a hint is shown.
                            if (AppVariates.isLoginSuccess){
                                showSnackBar(R.string.key_switch_service_hint);
                            }
                            else {
                                showServiceSwitch();
                            }
                        }
                    }).show();
                break;
            case R.id.bt_send_log: getP().sendLog(); break;
        }
    }

    private void showServiceSwitch() {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle("Switch service");
        dialog.setEditHintText("address");
        // On confirm, the stored server address, saved user name, password and cached data are
        // wiped, the trimmed new address is saved, and the loading screen is started before the
        // process is killed so the app starts over with the new address.
        dialog.setPositiveClickListener(R.string.key_dialog_confirm,() -> {
            //清除缓存数据
            QvCore.getInstance().clearLocalServerAddress();
            //清除登录用户名
            SpUtil.getInstance().setNoLoginUserName("");
            // Fully qualified because the imported SpUtil is a different class; the service
            // address is stored in this one, which the presenter reads.
            com.taltalia.qvfun.publico.util.SpUtil.getInstance().setAppServiceIp(dialog.getEditText().trim());
            AppInfo.getInstance().clearPassword();
            AppDatabase.deleteAllCacheData();
            startActivity(new Intent(mContext, LoadingActivity.class));
            android.os.Process.killProcess(android.os.Process.myPid());
        });
        dialog.show();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().queryInfo();
    }

    @Override
    public void sendLog(Intent intent) {
        ShareUtil.getInstance().shareFile(intent,this);
    }

    @Override
    public void setListener() {
        super.setListener();
        // The saved state is set before the listener is attached, so this initial setChecked does
        // not write the flag back or show the snackbar.
        cbDebugMode.setChecked(getP().getDebugMode());
        cbDebugMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            getP().setDebugMode(isChecked);
            showSnackBar("Restart the application to take effect");
        });
    }

    @Override
    public void showPushMode(int mode) {
        // Mode 0 shows "GT", 1 shows "FCM", and any other value shows "unknown".
        switch (mode){
            case 0:
                tvPushMode.setText("GT");
                break;
            case 1:
                tvPushMode.setText("FCM");
                break;
            default:
                tvPushMode.setText("unknown");
                break;
        }
    }

    @Override
    public void showServiceInfo(String host, String port) {
        String info = "Default";
        // If either host or port is null, "Default" is shown.
        if (host != null && port != null)
            info = host + " : " + port;
        tvService.setText(info);
    }

    @Override
    public void showServiceTestInfo(String info, boolean reset) {
        // With reset true the buffer is emptied first, so "start" replaces all earlier output.
        if (reset) stringBuilderServiceInfo.delete(0,stringBuilderServiceInfo.length());
        stringBuilderServiceInfo.append(info).append("\n");
        tvInfo.setText(stringBuilderServiceInfo.toString());
        // Posted so the scroll runs after layout has measured the new text height; scInfo is
        // checked because unbind nulls it.
        tvInfo.post(() -> {
            if (scInfo != null) {
                scInfo.smoothScrollTo(0, tvInfo.getHeight());
            }
        });
    }

    @Override
    public void showToken(String token) {
        // Only whether a token exists is shown, never the token itself.
        tvToken.setText(TextUtils.isEmpty(token) ? "null" : "available");
    }

    @Override
    public TestInfoContract.Presenter createPresenter() {
        return new TestInfoPresenter(new TestInfoModel(),this);
    }

}
