/*
 * Runs main tab startup checks: shows a lock-screen display permission dialog on MIUI 9 or newer
 * until the user's choice is stored, gates anonymous init behind policy acceptance, and passes
 * user and flag access through to the model.
 */
package com.taltalia.qvfun.main.presenter;

import com.taltalia.qvfun.main.contract.MainTabContract;
import com.taltalia.qvfun.publico.base.QvBasePresenter;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvlib.util.LogUtil;
import com.wuhenzhizao.titlebar.statusbar.OSUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MainTabPresenter extends QvBasePresenter<MainTabContract.Model, MainTabContract.View> implements MainTabContract.Presenter {

    public MainTabPresenter(MainTabContract.Model model, MainTabContract.View view) {
        super(model, view);
    }

    /*
       miui 根据版本升级获取属性值
     */
    private int checkMIUIVersion() {

        // Runs getprop for the MIUI version name and drops its first character, e.g. "V12" becomes
        // 12; an IOException returns 0, which fails the version test in checkPermission.
        String MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name";
        String MIUI_VERSION = "";
        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + MIUI_VERSION_NAME_KEY);
            //输入流
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            MIUI_VERSION = line.substring(1);
            LogUtil.i("MIUI=" + line + " MIUINum" + MIUI_VERSION);
            input.close();
        } catch (IOException e) {
            return 0;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return Integer.valueOf(MIUI_VERSION);
    }

    @Override
    public void checkPermission() {
        boolean miiuDisplayPermissionCheck = getM().getLockDisplayPermissionCheckState();

        LogUtil.i("miui system  DisplayPermission is checked ="+miiuDisplayPermissionCheck);

        // Short-circuit order: the stored flag is checked first and MIUI next, so the getprop
        // process starts only on MIUI devices not yet marked.
        if (!miiuDisplayPermissionCheck && OSUtils.isMiui() && checkMIUIVersion() >= 9) {
            getV().showLockDisplayPermissionDialog();
        }
    }

    @Override
    public User getUser() {
        return getM().getUser();
    }

    @Override
    public void noLoginInit() {
        // Until the policy is accepted, only the policy is shown: no loading indicator and no init
        // request.
        if (!SpUtil.getInstance().isAppAcceptPolicy()) {
            getV().showAppPolicy();
            return;
        }
        getV().showLoading();
        getM().noLoginInit(getSimpleLoadListener(code -> {
            // Code 0 reports the login status change; any other code goes to showResult.
            if (code == 0) {
                getV().showLoginStatusChange();
            } else {
                getV().showResult(code);
            }
        }));
    }

    @Override
    public void setLockDisplayPermissionCheckState(boolean isChecked) {
        // checkPermission reads this stored flag later; true stops the dialog from showing again.
        getM().setLockDisplayPermissionCheckState(isChecked);
    }
}
