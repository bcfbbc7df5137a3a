/*
 * Hosts the app's three bottom tabs (device list, messages, me) as fragments that are added once
 * and then hidden or shown, never replaced. switchFragment is the single path for changing tabs:
 * it repaints the tab bar through switchMenu, records currentFragmentNum and runs the fragment
 * transaction. Clicks, launch and new intents, login callbacks and state restore all go through
 * it. On start, processLogic either opens the login screen or runs the version check and the
 * presenter's permission check. The privacy policy screen is opened for a result, and its result
 * code decides whether no-login setup runs or the app exits.
 */
package com.taltalia.qvfun.main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.main.common.MainBaseFragment;
import com.taltalia.qvfun.main.contract.MainTabContract;
import com.taltalia.qvfun.main.contract.MainTabInterface;
import com.taltalia.qvfun.main.model.MainTabModel;
import com.taltalia.qvfun.main.presenter.MainTabPresenter;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.BaseFragment;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.sdk.AlarmHelper;
import com.taltalia.qvfun.publico.sdk.DeviceShareManager;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvHandleBackUtil;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvlib.util.QvWifiUtil;

/**
 * 打开app进入的主界面, 主要实现了底部按钮切换的功能
 */
public class MainTabActivity extends BaseActivity<MainTabContract.Presenter> implements MainTabContract.View,
    MainTabInterface {

    /**
     * Tab button for the device list; onClick matches its id and switchMenu swaps its top icon and
     * text color.
     */
    @BindView(R.id.main_iv_device)
    TextView tvDevice;

    @BindView(R.id.main_iv_callLog)
    TextView tvDiaInfo;

    @BindView(R.id.main_iv_me)
    TextView tvMe;

    /**
     * Used only in onResume on Android Q, where it takes focus without showing the keyboard while
     * the share check runs.
     */
    @BindView(R.id.et_test)
    EditText etTest;

    /**
     * Tab numbers kept in currentFragmentNum and saved across recreation; 0, the field's default,
     * matches none of them and means no tab has been chosen yet.
     */
    private static final int DEVICE_FRAGMENT = 1;
    private static final int MESSAGE_FRAGMENT = 2;
    private static final int ME_FRAGMENT = 3;
    private static final String SAVE_CURRENT_FRAGMENT = "current_fragment";
    private int currentFragmentNum;

    /**
     * Fragment shown now, which switchFragment hides before showing another; it stays null until
     * the first switch on a fresh launch.
     */
    private BaseFragment currentFragment;
    private MainBaseFragment deviceFragment; // 设备列表fragment
    private MainBaseFragment messageFragment; // 信息列表fragment
    private MainBaseFragment meFragment; // 我的信息列表fragment
    /**
     * Request code for the privacy policy screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_POLICY = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    public MainTabPresenter createPresenter() {
        return new MainTabPresenter(new MainTabModel(), this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        FragmentManager fragmentManager = null;
        // After recreation the fragment manager already holds the old fragments under the
        // class-name tags switchFragment gave them, so they are reused instead of adding a second
        // copy of each.
        if (savedInstanceState != null) {
            fragmentManager = getSupportFragmentManager();
            deviceFragment = (MainDeviceListFragment) fragmentManager.findFragmentByTag(MainDeviceListFragment.class
                .getName());
            messageFragment = (MainMessageListFragment) fragmentManager.findFragmentByTag(MainMessageListFragment.class
                .getName());
            meFragment = (MainMeFragment) fragmentManager.findFragmentByTag(MainMeFragment.class.getName());
            currentFragmentNum = savedInstanceState.getInt(SAVE_CURRENT_FRAGMENT);
        }

        // Any fragment not found, or all three on a fresh launch, is created here; none is added
        // to the manager until switchFragment first shows it.
        if (deviceFragment == null) {
            deviceFragment = new MainDeviceListFragment();
        }

        if (messageFragment == null) {
            messageFragment = new MainMessageListFragment();
        }

        if (meFragment == null) {
            meFragment = new MainMeFragment();
        }

        deviceFragment.setMainTabInterface(this);
        messageFragment.setMainTabInterface(this);
        meFragment.setMainTabInterface(this);

        // This only decides which fragment the following switchFragment call hides. For example, a
        // saved value of 3 makes the me fragment current, so it is hidden and the device tab
        // shown; on a fresh launch the value is 0, currentFragment stays null and nothing is
        // hidden.
        switch (currentFragmentNum) {
            case DEVICE_FRAGMENT:
                currentFragment = (BaseFragment) deviceFragment;
                break;
            case MESSAGE_FRAGMENT:
                currentFragment = (BaseFragment) messageFragment;
                break;
            case ME_FRAGMENT:
                currentFragment = (BaseFragment) meFragment;
                break;
            default:
                break;
        }
        // initView always ends with the device tab shown.
        switchFragment(deviceFragment, DEVICE_FRAGMENT);
    }

    @Override
    public void setBottomVisible(boolean bVisible) {
        // GONE removes the buttons from layout entirely; the fragments reach this method through
        // the MainTabInterface set on them in initView.
        tvDevice.setVisibility(bVisible ? View.VISIBLE : View.GONE);
        tvDiaInfo.setVisibility(bVisible ? View.VISIBLE : View.GONE);
        tvMe.setVisibility(bVisible ? View.VISIBLE : View.GONE);
    }

    @OnClick({ R.id.main_iv_me, R.id.main_iv_callLog, R.id.main_iv_device })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_iv_device:
                switchFragment(deviceFragment, DEVICE_FRAGMENT);
                break;
            case R.id.main_iv_callLog:
                switchFragment(messageFragment, MESSAGE_FRAGMENT);
                break;
            case R.id.main_iv_me:
                switchFragment(meFragment, ME_FRAGMENT);
                break;
            default:
                break;
        }
    }

    /**
     * The tab bar and currentFragmentNum are updated even when the early return is taken, so
     * tapping the visible tab again only repaints the bar.
     */
    private void switchFragment(BaseFragment fragment, int fragmentNum) {
        switchMenu(fragmentNum);
        currentFragmentNum = fragmentNum;
        if (currentFragment == fragment && currentFragment.isVisible()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        // The first display of a fragment adds it under its class name, the tag initView looks up
        // after recreation; later displays only unhide it.
        if (!fragment.isAdded()) {
            ft.add(R.id.main_content, fragment, fragment.getClass().getName());
        } else {
            ft.show(fragment);
        }
        // commit() schedules the transaction rather than running it now, but currentFragment is
        // updated at once so the next switch hides the right fragment.
        ft.commit();
        currentFragment = fragment;
    }

    @Override
    public void processLogic() {
        QvWifiUtil.getInstance().init(this);
        //推送通过正常登录过来
        Intent intent = getIntent();
        String toValue = intent.getStringExtra("toValue");
        // A launch from an alarm push opens the messages tab.
        if (!TextUtils.isEmpty(toValue) && "alarm".equals(toValue)) {
            switchFragment(messageFragment, MESSAGE_FRAGMENT);
        }

        // When login is required (not no-login mode), a saved user exists and no login has
        // succeeded yet, the login screen opens and the method returns before the version and
        // permission checks. With no saved user this branch is skipped and the checks run.
        if (!AppVariates.isNoLoginMode() && getAppUser() != null && !AppVariates.isLoginSuccess) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else {
            // The dialog ignores back and outside touches, so it stays until confirmed; confirming
            // starts the Play upgrade and, for a forced update, then ends the process.
            AppVersionManager.getInstance().checkNewVersion((forceUpdate, versionName, updateContent, updateUrl) -> {
                MyDialog2 dialog = new MyDialog2(mContext);
                dialog.setTitle(R.string.key_update_remind_title);
                // Falls back to the built-in text when the update carries no notes.
                dialog.setMessage(TextUtils.isEmpty(updateContent) ?
                    getString(R.string.key_update_remind_content) : updateContent);
                dialog.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
                    dialog.dismiss();
                    AppVersionManager.getInstance().upgradeWithPlay(mContext);
                    if (forceUpdate) {
                        System.exit(0);
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            });
        }
        // Runs only on the path where the login screen was not opened.
        getP().checkPermission();
    }

    @SuppressWarnings("deprecation")
    private void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public void showLockDisplayPermissionDialog() {
        // Confirm opens the app's settings page so the permission can be granted there; the other
        // button only tells the presenter to mark the check as done.
        MyDialog2 lockDialog = new MyDialog2(mContext);
        lockDialog.setMessage(R.string.key_miui_hint);
        lockDialog.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
            lockDialog.dismiss();
            getAppDetailSettingIntent(this);
        });
        lockDialog.setNegativeClickListener(R.string.key_set_miui, () -> {
            lockDialog.dismiss();
            getP().setLockDisplayPermissionCheckState(true);
        });
        lockDialog.show();
    }

    @Override
    public void loginRequest() {
        // After a login request the user is returned to the device tab.
        switchFragment(deviceFragment, DEVICE_FRAGMENT);
    }

    /**
     * setCompoundDrawables draws each icon within its own bounds, so every icon is first given
     * bounds of its minimum size; without setBounds they would have empty bounds and not appear.
     */
    private void setDefaultView() {
        Drawable drawableDevice = getResources().getDrawable(R.drawable.main_btn_device);
        Drawable drawableCallLog = getResources().getDrawable(R.drawable.main_btn_calllog);
        Drawable drawableAddFriends = getResources().getDrawable(R.drawable.main_btn_me);
        drawableDevice.setBounds(0, 0, drawableDevice.getMinimumWidth(), drawableDevice.getMinimumHeight());
        drawableCallLog.setBounds(0, 0, drawableCallLog.getMinimumWidth(), drawableCallLog.getMinimumHeight());
        drawableAddFriends.setBounds(0, 0, drawableAddFriends.getMinimumWidth(), drawableAddFriends.getMinimumHeight());
        tvDevice.setCompoundDrawables(null, drawableDevice, null, null);
        tvDevice.setTextColor(getResources().getColor(R.color.color_bottom_tab_text_normal));
        tvDiaInfo.setCompoundDrawables(null, drawableCallLog, null, null);
        tvDiaInfo.setTextColor(getResources().getColor(R.color.color_bottom_tab_text_normal));
        tvMe.setCompoundDrawables(null, drawableAddFriends, null, null);
        tvMe.setTextColor(getResources().getColor(R.color.color_bottom_tab_text_normal));
    }

    /**
     * Resets all three buttons and then highlights only the chosen one, so exactly one tab is
     * marked; an unknown number leaves all three unselected.
     */
    private void switchMenu(int fragmentNum) {
        setDefaultView();
        switch (fragmentNum) {
            case DEVICE_FRAGMENT:
                Drawable drawableDeviceSelected = getResources().getDrawable(R.drawable.main_btn_device_select);
                drawableDeviceSelected.setBounds(0, 0, drawableDeviceSelected.getMinimumWidth(),
                    drawableDeviceSelected.getMinimumHeight());

                tvDevice.setCompoundDrawables(null, drawableDeviceSelected, null, null);
                tvDevice.setTextColor(getResources().getColor(R.color.color_bottom_tab_text));
                break;

            case MESSAGE_FRAGMENT:
                Drawable drawableCallLogSelected = getResources().getDrawable(R.drawable.main_btn_calllog_select);
                drawableCallLogSelected.setBounds(0, 0, drawableCallLogSelected.getMinimumWidth(),
                    drawableCallLogSelected.getMinimumHeight());

                tvDiaInfo.setCompoundDrawables(null, drawableCallLogSelected, null, null);
                tvDiaInfo.setTextColor(getResources().getColor(R.color.color_bottom_tab_text));
                break;

            case ME_FRAGMENT:
                Drawable drawableMeSelected = getResources().getDrawable(R.drawable.main_btn_me_select);
                drawableMeSelected.setBounds(0, 0, drawableMeSelected.getMinimumWidth(),
                    drawableMeSelected.getMinimumHeight());

                tvMe.setCompoundDrawables(null, drawableMeSelected, null, null);
                tvMe.setTextColor(getResources().getColor(R.color.color_bottom_tab_text));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("onActivityResult: " + requestCode + " " + resultCode);
        // For the policy screen, result code 0 (RESULT_CANCELED, which PrivacyPolicyActivity
        // returns when the user agrees) runs the no-login setup; any other code, such as RESULT_OK
        // from disagreeing, exits the app unless all-auth mode is on.
        switch (requestCode) {
            case REQUEST_CODE_POLICY:
                if (resultCode == 0) {
                    getP().noLoginInit();
                } else {
                    if (!AppVariates.isAllAuthMode()) {
                        QvBaseApp.exit();
                    }
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles intents delivered to the running instance. The user-info refresh is independent;
        // an alarm push then opens messages and returns, so intent_login is ignored on that same
        // intent.
        if (intent.getBooleanExtra("intent_login_status_change", false)) {
            showLoginStatusChange();
        }
        //推送通过正常登录过来
        String toValue = intent.getStringExtra("toValue");
        if (!TextUtils.isEmpty(toValue) && "alarm".equals(toValue)) {
            switchFragment(messageFragment, MESSAGE_FRAGMENT);
            return;
        }
        boolean isLogin = intent.getBooleanExtra("intent_login", false);
        if (isLogin) {
            switchFragment(deviceFragment, DEVICE_FRAGMENT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On Android Q the share check is deferred with post(), so it runs after the focus request
        // on the keyboard-less field; focus is then cleared and the keyboard hidden. Other
        // versions run it at once, and the alarm task check runs on every resume.
        if (QvSystemUtil.IsAndroidQ()) {
            // 禁用EditText弹出键盘
            etTest.setShowSoftInputOnFocus(false);
            etTest.requestFocus();
            etTest.post(() -> {
                DeviceShareManager.getInstance().checkShareInfo(mContext); // 接受设备分享任务
                // 清除焦点并隐藏软键盘
                etTest.clearFocus();
                hideSoftInput();
            });
        } else {
            DeviceShareManager.getInstance().checkShareInfo(mContext); // 接受设备分享任务
        }
        AlarmHelper.getInstance().checkAcceptTask(); //接收报警相关任务
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is the number initView reads back after recreation.
        outState.putInt(SAVE_CURRENT_FRAGMENT, currentFragmentNum);
    }

    @Override
    public void noLoginInit() {
        getP().noLoginInit();
    }

    @Override
    public void showVisionUpdateDialog() {
        // Unlike the dialog in processLogic, confirming here always ends the process after opening
        // the store, with no forced-update flag.
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle(R.string.key_update_remind_title);
        dialog.setMessage(R.string.key_update_remind_content);
        dialog.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
            dialog.dismiss();
            goToGooglePlay();
            System.exit(0);
        });
        dialog.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失
        dialog.setCancelable(false);//设置点击返回键Dialog不消失
        dialog.show();
    }

    @Override
    public void showLoginStatusChange() {
        // Each tab fragment that exists is asked to reload user info; after initView all three
        // exist, whether shown or hidden.
        LogUtil.i("updateUserInfo");
        if (deviceFragment != null) {
            deviceFragment.updateUserInfo();
        }
        if (messageFragment != null) {
            messageFragment.updateUserInfo();
        }
        if (meFragment != null) {
            meFragment.updateUserInfo();
        }
    }

    @Override
    public void showAppPolicy() {
        // The result returns through onActivityResult under REQUEST_CODE_POLICY.
        startActivityForResult(PrivacyPolicyActivity.class, REQUEST_CODE_POLICY);
    }

    /**
     * Prefers the Play Store app; when no activity in that package can handle the market link, the
     * same listing opens as a web URL instead.
     */
    public void goToGooglePlay() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //指定由Google Play应用打开
        intent.setPackage("com.android.vending");
        //设置uri
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        //跳转之前判断google market是否存在
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        }
        //最后启动并跳转到Google Play
        startActivity(intent);
    }

    private User getAppUser() {
        return getP().getUser();
    }

    @Override
    public void onBackPressed() {
        // When QvHandleBackUtil.handleBackPress returns false, the task is sent to the background
        // instead of finishing, so this activity and its fragments stay alive.
        if (!QvHandleBackUtil.handleBackPress(this)) {
            moveTaskToBack(false);
        }
    }

}
