/*
 * Application subclass that sets up shared services when the process starts and reacts when the
 * app moves between foreground and background. onCreate sets SDK flags, runs SdkInit and
 * initQvLib, registers with EventBus, configures DBFlow with an SQLCipher open helper, and points
 * the version manager at the saved or default server. One QvClickFilter is shared by onCreate,
 * onActivityStarted and onActivityStopped to limit how often the SDK reconnects when the app comes
 * back to the foreground. Alarm messages posted on EventBus arrive in onMessageReceive and are
 * handed to PushHelper.
 */
package com.taltalia.qvfun.publico;

import a.n.SdkInit;

import android.app.Activity;
import android.text.TextUtils;

import com.taltalia.core.QvCore;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.database.AppDatabase;
import com.taltalia.qvfun.database.SQLCipherHelperImpl;
import com.taltalia.qvfun.publico.common.AppConfig;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.qvfun.publico.sdk.DeviceShareManager;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.taltalia.qvfun.push.PushHelper;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvlib.QvLibCore;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.helper.QvAppReportHelper;
import com.taltalia.qvlib.util.QvClickFilter;
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvlib.util.QvTextUtil;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class App extends QvBaseApp {
    /**
     * Window of 5 * 60 * 1000 = 300000 ms. onCreate and each move to the background call filter()
     * to set the mark, and only a false result on return to the foreground triggers a reconnect.
     */
    private QvClickFilter filterReconnect = new QvClickFilter(5 * 60 * 1000);

    /**
     * Called from onCreate after SdkInit.init. It sets up the key store, the qvlib core with the
     * application id, log reporting, permission dialog texts and text length limits.
     */
    private void initQvLib() {
        QvEncryptKeyStoreUtil.initKeyStore();
        QvLibCore.getInstance().init("com.example.homeapp");
        // The header is built inside a lambda, so the account, server IP and push mode are read
        // each time the helper calls it rather than fixed at start-up. The debug flag comes from
        // SpUtil.
        QvAppReportHelper.getInstance().initLogUtil(SpUtil.getInstance().isAppDebugMode(),
                () -> "编译时间 " + new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINA).format(new Date(1639128087663L)) + "\n" +
                        "App application id: com.example.homeapp\n" +
                        "App Version Code: 5\n" +
                        "账号信息 " + AppInfo.getInstance().getUsername() + "\n" +
                        "当前连接的服务器 " + SpUtil.getInstance().getAppServiceIp() + "\n" +
                        "当前的推送模式 " + SpUtil.getInstance().getAppPushMode());
        // Routes every call made through the publico LogUtil into qvlib's LogUtil, so both loggers
        // end up in one output. The wtf variants are sent to w.
        LogUtil.customLogger = new LogUtil.CustomLogger() {
            @Override
            public void d(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.d(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.e(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.i(tag, msg);
            }

            @Override
            public void v(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.v(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.w(tag, msg);
            }

            @Override
            public void wtf(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.w(tag, msg);
            }

            // The Throwable overloads append th.toString() directly to msg with no separator. For
            // example, msg "load " with a bare IOException gives "load java.io.IOException". A
            // null th throws NullPointerException.
            @Override
            public void d(String tag, String msg, Throwable th) {
                com.taltalia.qvlib.util.LogUtil.d(tag, msg + th.toString());
            }

            @Override
            public void e(String tag, String msg, Throwable th) {
                com.taltalia.qvlib.util.LogUtil.e(tag, msg + th.toString());
            }

            @Override
            public void i(String tag, String msg, Throwable th) {
                com.taltalia.qvlib.util.LogUtil.i(tag, msg + th.toString());
            }

            @Override
            public void v(String tag, String msg, Throwable th) {
                com.taltalia.qvlib.util.LogUtil.v(tag, msg + th.toString());
            }

            @Override
            public void w(String tag, String msg, Throwable th) {
                com.taltalia.qvlib.util.LogUtil.w(tag, msg + th.toString());
            }

            @Override
            public void wtf(String tag, String msg, Throwable th) {
                com.taltalia.qvlib.util.LogUtil.w(tag, msg + th.toString());
            }

            @Override
            public void w(String tag, Throwable th) {
                com.taltalia.qvlib.util.LogUtil.w(tag, th.toString());
            }

            @Override
            public void wtf(String tag, Throwable th) {
                com.taltalia.qvlib.util.LogUtil.w(tag, th.toString());
            }
        };
        // Five string resource ids for the dialog QvPermissionUtils shows when a permission is
        // refused, passed in the order its init expects.
        QvPermissionUtils.init(
                R.string.key_permission_title_permission_failed,
                R.string.key_permission_message_permission_failed,
                R.string.key_permission_resume,
                R.string.key_cancel,
                R.string.key_setting
        );
        // Global length limits read by QvTextUtil: usernames up to 40, and passwords from 4 to 16.
        QvTextUtil.USERNAME_MAX_LENGTH = 40;
        QvTextUtil.PASSWORD_MAX_LENGTH = 16;
        QvTextUtil.PASSWORD_MIN_LENGTH = 4;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before SdkInit.init, so anything that reads this flag during that call already sees
        // it.
        SDKConfig.AUTH_MANAGER_V2 = true;
        // Turns on HTTP and SDK logging before the SDKs below are initialised, so their start-up
        // is logged too.
        LogShown();
        SdkInit.init(this);
        initQvLib();
        SDKConfig.SUPPORT_AUTO_LAN_CONNECT = true;
        SDKConfig.DEV_MODE = true;
        DeviceList.receiveDevPwd();
        // After this, onMessageReceive receives each AlarmMessageInfo posted to the default bus.
        EventBus.getDefault().register(this);
        // Configures DBFlow before the version and share managers start.
        initDBflow();
        AppVersionManager.getInstance().setDebugMode(true);
        String ip = SpUtil.getInstance().getAppServiceIp();
        // A saved server IP is used first; when it is null or empty, AppConfig.SERVER_ADDRESS is
        // used instead. Port 1443 and build number "5" go with it; the same 5 appears as the
        // version code in the log header.
        AppVersionManager.getInstance().init(
                this, TextUtils.isEmpty(ip) ? AppConfig.SERVER_ADDRESS : ip, 1443,
                0, String.valueOf(5));

        filterReconnect.filter(); // 此处用不到boolean返回值，这样调一下相当于把当前时间作为标记点
        DeviceShareManager.getInstance().init(this);
    }

    /**
     * On the first visible activity, the reconnect is requested first. MessageNetworkChange(true)
     * is posted afterwards through QvRxJavaUtils.Wait(1, …), so subscribers hear of it only after
     * reconnect() has been called.
     */
    @Override
    protected void onActivityStarted(Activity activity) {
        if (activityCount == 1) { // 从后台到前台
            if (!filterReconnect.filter()) { // 连翻多次，距离上一次重连超过5分钟，重连一次
                QvOpenSDK.getInstance().reconnect();
                QvRxJavaUtils.Wait(1, () -> EventBus.getDefault().post(new MessageNetworkChange(true)));
            }
        }
    }

    @Override
    protected void onActivityStopped(Activity activity) {
        // Resetting the mark here makes the five-minute window count from the moment the last
        // activity stops, not from the last reconnect.
        if (activityCount == 0) { // 从前台到后台，将被频率控制系统计时
            filterReconnect.filter();
        }
    }

    /**
     * 初始化数据库
     */
    public void initDBflow() {
        // Registers AppDatabase with an open-helper factory that returns SQLCipherHelperImpl, so
        // DBFlow opens this database through that helper. The second FlowManager.init applies this
        // configuration.
        FlowManager.init(this);
        FlowConfig.Builder builder = FlowConfig.builder(this);
        DatabaseConfig.Builder builderDatabaseConfig = new DatabaseConfig.Builder(AppDatabase.class);
        builderDatabaseConfig.openHelper((databaseDefinition, helperListener) -> new SQLCipherHelperImpl(databaseDefinition, helperListener));
        builder.addDatabaseConfig(builderDatabaseConfig.build());
        FlowManager.init(builder.build());
    }

    /**
     * Enables HTTP logging and log output in QvCore and QvOpenSDK. onCreate calls this before any
     * SDK setup.
     */
    public void LogShown() {
        SDKConfig.DEBUG_HTTP = true;
        QvCore.getInstance().setLogShown(true);
        QvOpenSDK.getInstance().showSDKLog(true);
    }

    /**
     * Runs on the main thread for each AlarmMessageInfo posted to the default EventBus and passes
     * it, with the application, to PushHelper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(AlarmMessageInfo myMessage) {
        com.taltalia.qvlib.util.LogUtil.i("onMessageReceive");
        PushHelper.HandlePush(myMessage, this);
    }
}
